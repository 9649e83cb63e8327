/*
 * Wires the views, the application and the layout binding into MyCapContactsFragment, and routes
 * its activity results. onCreate injects the application while this class's own
 * OnViewChangedNotifier is the current one, so the fragment registers with it. onCreateView
 * inflates the data-binding layout, and onViewCreated fires that notifier. onViewChanged then
 * looks the views up, hooks the add button and calls initViews. Results of request 1 go to
 * onContactSelected and those of request 2 to onFavoriteContactSelected.
 */
package com.mellaza.modes.mycap.fragments.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellaza.MellaZa_;
import com.mellaza.R;
import com.mellaza.databinding.MyCapContactsBinding;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCapContactsFragment_
    extends MyCapContactsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds only this fragment's listener and is fired in every onViewCreated, so after the view
     * is recreated the lookup and initViews run again.
     */
    private final OnViewChangedNotifier fragmentInjector = new OnViewChangedNotifier();

    private View rootView;

    /**
     * Set only when this class inflates the layout itself; it stays null if the parent's
     * onCreateView returns a view.
     */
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
        contactsInfoLayout = viewFinder.internalFindViewById(R.id.contactsInfoLayout);
        contactsRecyclerView = viewFinder.internalFindViewById(R.id.contactsRecyclerView);
        toolbar = viewFinder.internalFindViewById(R.id.toolbar);
        View view_addContactButton = viewFinder.internalFindViewById(R.id.addContactButton);
        if (view_addContactButton != null) {
            view_addContactButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    addContact();
                }

            }
            );
        }
        // The cast passes null through when the layout was not inflated here, so
        // contactsDataBinding is then null.
        contactsDataBinding = ((MyCapContactsBinding) binding);
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call inside injectDependencies goes to whichever notifier is
        // current, so this one is swapped in first and the previous one is restored afterwards,
        // leaving other registrations untouched.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(fragmentInjector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; only without one is the
        // fragment_my_cap_contacts binding inflated, with attachToParent false because the
        // fragment manager attaches the root.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_my_cap_contacts, container, false);
            rootView = binding.getRoot();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so the view, the binding and the found views are
        // dropped here and looked up again in the next onViewChanged.
        super.onDestroyView();
        rootView = null;
        binding.unbind();
        binding = null;
        contactsInfoLayout = null;
        contactsRecyclerView = null;
        toolbar = null;
    }

    @Override
    public < T extends View > T internalFindViewById(int viewId) {
        // Before onCreateView and after onDestroyView there is no root, so every lookup yields
        // null.
        return ((rootView == null)?null:rootView.findViewById(viewId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is neither checked nor passed on; request codes other than 1 and 2 are
        // ignored.
        switch (requestCode) {
            case 1:
                onContactSelected(data);
                break;
            case 2:
                onFavoriteContactSelected(data);
                break;
        }
    }

}
