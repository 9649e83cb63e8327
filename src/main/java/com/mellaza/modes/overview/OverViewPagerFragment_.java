/*
 * Extends OverViewFragment with argument reading, view lookup and listener wiring for the overview
 * pager screen, using the AndroidAnnotations API. During onCreate the fragment registers itself
 * with its own view-change notifier and copies the bundle arguments into inherited fields before
 * the base onCreate runs. After the view is created that notifier calls onViewChanged, which looks
 * up the toolbar, header, pager, tabs, action button and barrier by id, wires the action button
 * and then calls initialize. onDestroyView drops every view reference so a later view is looked up
 * fresh. The delete and report dialogs are passed to the main thread before the inherited versions
 * run.
 */
package com.mellaza.modes.overview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewpager.widget.ViewPager;

import com.mellaza.MellaZa_;
import com.mellaza.R;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.search.SearchModel;
import com.mellaza.appcontext.OfferFilter;
import com.mellaza.views.buttons.MellaZaButton;
import com.mellaza.views.layouts.DepartureArrivalLayout;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class OverViewPagerFragment_ extends OverViewFragment implements HasViews,  OnViewChangedListener {
    private View rootView;

    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<>();
    @Override public void onCreate(Bundle savedInstanceState) {

        // This fragment's notifier is swapped in only while dependencies are injected, so the
        // registration in injectDependencies lands on viewBinder; the previous notifier is put
        // back afterwards.
        OnViewChangedNotifier previousComponent = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // Runs before super.onCreate, so offer, search model, filter, mode and the application
        // instance are already set when the base class's onCreate runs.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousComponent);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        app = MellaZa_.getInstance();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the base class returned no view of its own.
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_over_view_pager, container, false);
        }
        return rootView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and calls initialize after the base
        // onViewCreated.
        viewBinder.notifyViewChanged(this);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that internalFindViewById returns null between views instead of searching a
        // detached hierarchy.
        rootView = null;
        toolBar = null;
        headerView = null;
        viewPager = null;
        tabLayout = null;
        actionButton = null;
        barrier = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only request code 1 is handled; other results reach just the base
                // implementation.
                onEditResult(resultCode);
                break;
        }
    }



    private void readArguments() {
        Bundle args = getArguments();
        // With no arguments bundle nothing is read, and setModeFromIndex and onStandaloneChanged
        // are not called at all.
        if (args != null) {
            if (args.containsKey("key_offer")) {
                this.offer = (Offer) args.getParcelable("key_offer");
            }
            if (args.containsKey("key_search_model")) {
                this.searchModel = (SearchModel) args.getParcelable("key_search_model");
            }
            if (args.containsKey("key_search_filter")) {
                this.userModel = (OfferFilter) args.getParcelable("key_search_filter");
            }
            // A missing pager-state key selects mode index 0, and a missing editing key passes
            // null rather than false to onStandaloneChanged.
            setModeFromIndex(args.containsKey("key_overview_pager_state") ? args.getInt("key_overview_pager_state") : 0);
            onStandaloneChanged(args.containsKey("key_is_editing") ? (Boolean) args.getSerializable("key_is_editing") : null);
        }
    }

    @Override public <T extends View> T internalFindViewById(int id) {
        View view = rootView;
        // Returns null before onCreateView and after onDestroyView, so every lookup in
        // onViewChanged yields null then.
        return view == null ? null : view.findViewById(id);
    }

    @Override public void onViewChanged(HasViews ___target) {
        // Each lookup is null when the layout has no view with that id; the fields are assigned
        // even then.
        toolBar = (Toolbar) ___target.internalFindViewById(R.id.toolbar);
        headerView = (DepartureArrivalLayout) ___target.internalFindViewById(R.id.departureArrivalToolbarView);
        viewPager = (ViewPager) ___target.internalFindViewById(R.id.viewPager);
        tabLayout = (TabLayout) ___target.internalFindViewById(R.id.tabLayout);
        actionButton = (MellaZaButton) ___target.internalFindViewById(R.id.actionButton);
        barrier = (Barrier) ___target.internalFindViewById(R.id.barrier);
        Button _actionButton = actionButton;
        // The click handler is attached only when the action button exists, but initialize on the
        // following line runs either way.
        if (_actionButton != null) {
            _actionButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    onActionButtonClick();
                }
            });
        } initialize();
    }

    @Override public void showDeleteDialog() {
        // Queues the inherited dialog call onto the main thread with no delay, so this method may
        // be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override public void run() {
                OverViewPagerFragment_.super.showDeleteDialog();
            }
        }, 0L);
    }

    @Override public void showReportDialog() {
        // Posted to the main thread in the same way as the delete dialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override public void run() {
                OverViewPagerFragment_.super.showReportDialog();
            }
        }, 0L);
    }
}
