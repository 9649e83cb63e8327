/*
 * Extends SelectContactFragment to wire up its views and app reference through the
 * AndroidAnnotations OnViewChangedNotifier. onCreate registers this fragment as a listener and
 * sets app while its own notifier is current. onCreateView inflates the layout with data binding
 * unless the superclass already supplies a view. onViewCreated then fires onViewChanged, which
 * finds the toolbar, info layout and recycler view, hands over the binding and calls setupViews.
 * onDestroyView drops the root view, unbinds the binding and clears the view fields so none of
 * them outlive the view.
 */
package com.mellaza.modes.mycap.fragments.selectcontact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.MellaZa_;
import com.mellaza.R;
import com.mellaza.databinding.SelectContactFragmentBinding;
import com.mellaza.views.layouts.InfoLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class SelectContactFragment_ extends SelectContactFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectMap = new HashMap<>();
    /**
     * Holds the binding from onCreateView until onViewChanged copies it into the superclass field;
     * it stays null when the superclass returns its own view.
     */
    private ViewDataBinding binding7;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside inject attach to it,
        // and the previous notifier is restored once super.onCreate has run.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        this.contactsInfoLayout = (InfoLayout) finder.internalFindViewById(R.id.contactsInfoLayout);
        this.contactsRecyclerView = (RecyclerView) finder.internalFindViewById(R.id.contactsRecyclerView);
        this.binding = (SelectContactFragmentBinding) binding7;

        setupViews();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates with the activity's inflater rather than the one passed in, and does not
            // attach the view to container, since the fragment system adds it.
            binding7 = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_select_contact, container, false);
            rootView = binding7.getRoot();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        binding7.unbind();
        binding7 = null;
        this.toolbar = null;
        this.contactsInfoLayout = null;
        this.contactsRecyclerView = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        View view = rootView;
        if (view == null) {
            // There is no view before onCreateView or after onDestroyView, so every lookup in
            // those windows gives null.
            return null;
        }
        return (T) view.findViewById(viewId);
    }

    private void inject(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = MellaZa_.getInstance();
    }
}
