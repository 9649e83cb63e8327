/*
 * Connects MyCapBaseFragment to the main MyCap layout. onCreate injects the application instance
 * and registers this fragment for view callbacks. onCreateView inflates the main layout, unless
 * the parent already returns a view. onViewCreated then triggers onViewChanged, which fills the
 * profile, name and toolbar fields, connects the offers, contacts and groups buttons to their
 * navigation methods and sets up the toolbar. onDestroyView clears the root view and those fields.
 */
package com.mellaza.modes.mycap.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellaza.MellaZa_;
import com.mellaza.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class MyCapMainFragment_
    extends MyCapBaseFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier fragmentInjector = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> componentsByClass = new HashMap<>();

    private View rootView;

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
        profileImageView = viewFinder.internalFindViewById(R.id.profileImageView);
        nameTextView = viewFinder.internalFindViewById(R.id.nameTextView);
        toolbar = viewFinder.internalFindViewById(R.id.toolbar);
        View view_offersButton = viewFinder.internalFindViewById(R.id.offersButton);
        View view_contactsButton = viewFinder.internalFindViewById(R.id.contactsButton);
        View view_groupsButton = viewFinder.internalFindViewById(R.id.groupsButton);
        // Each button is looked up separately, and a button not found in the layout is skipped
        // rather than wired.
        if (view_offersButton!= null) {
            view_offersButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    navigateToOffers();
                }

            }
            );
        }
        if (view_contactsButton!= null) {
            view_contactsButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    navigateToContacts();
                }

            }
            );
        }
        if (view_groupsButton!= null) {
            view_groupsButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    navigateToGroups();
                }

            }
            );
        }
        // This must stay after the toolbar lookup above, because setupToolbar reads the toolbar
        // through a getter that throws while the field is null.
        setupToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around injectDependencies, so its static register call
        // attaches this fragment to its own notifier. Restoring the previous one leaves the
        // current notifier as it was before.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(fragmentInjector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_cap_main, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Once these are nulled, the base getters throw for these views until onViewChanged runs
        // again for a new view.
        profileImageView = null;
        nameTextView = null;
        toolbar = null;
    }

    @Override
    public < T extends View > T internalFindViewById(int viewId) {
        // A null root view yields null for every lookup, so onViewChanged would leave the fields
        // null and wire no buttons.
        return ((rootView == null)?null:rootView.findViewById(viewId));
    }

}
