/*
 * Connects MyCapGroupsFragment to its layout. onCreate injects the application instance and
 * registers this fragment for view callbacks. onCreateView inflates the groups layout through data
 * binding, unless the parent already returns a view. onViewCreated then triggers onViewChanged,
 * which looks up the views, wires the add-group button, hands the binding to the parent and calls
 * initViews. onDestroyView drops the root view, the binding and the view fields so none of them
 * outlive the view.
 */
package com.mellaza.modes.mycap.fragments.groups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellaza.MellaZa_;
import com.mellaza.R;
import com.mellaza.databinding.MyCapGroupsBinding;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class MyCapGroupsFragment_
    extends MyCapGroupsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier fragmentInjector = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> componentsByClass = new HashMap<>();

    private View rootView;

    private ViewDataBinding binding;

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MellaZa_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        groupsInfoLayout = viewFinder.internalFindViewById(R.id.groupsInfoLayout);
        groupsRecyclerView = viewFinder.internalFindViewById(R.id.groupsRecyclerView);
        toolbar = viewFinder.internalFindViewById(R.id.toolbar);
        View view_addGroupButton = viewFinder.internalFindViewById(R.id.addGroupButton);
        if (view_addGroupButton!= null) {
            view_addGroupButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    navigateToCreateGroup();
                }

            }
            );
        }
        // binding is only set when this class inflated the layout itself, and groupsDataBinding is
        // assigned before initViews so the parent can use it there.
        groupsDataBinding = ((MyCapGroupsBinding) binding);
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one, so the static
        // registerOnViewChangedListener call inside injectDependencies registers with it. The
        // previous notifier is put back afterwards, so later registrations elsewhere go to their
        // own notifier.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(fragmentInjector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_my_cap_groups, container, false);
            rootView = binding.getRoot();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        binding.unbind();
        binding = null;
        groupsInfoLayout = null;
        groupsRecyclerView = null;
        toolbar = null;
    }

    @Override
    public < T extends View > T internalFindViewById(int viewId) {
        // This returns null before onCreateView and after onDestroyView, which is why
        // onViewChanged checks the add button for null before attaching its listener.
        return ((rootView == null)?null:rootView.findViewById(viewId));
    }

}
