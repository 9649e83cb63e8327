/*
 * Builds a StationView in code instead of from XML. create constructs the view and calls
 * onFinishInflate by hand. That call inflates the station layout into the view, then fills
 * markerImageView and destinationTextView, the fields StationView reads, through an
 * AndroidAnnotations notifier owned by this instance.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.jetbrains.annotations.NotNull;

public final class InflatedStationView extends StationView implements HasViews, OnViewChangedListener {
    @NotNull
    public static StationView create(@NotNull Context context) {
        // Needed because nothing inflates this view from XML; without it the StationView getters
        // throw as soon as bindStation runs.
        InflatedStationView inflator = new InflatedStationView(context);
        inflator.onFinishInflate();
        return inflator;
    }

    public InflatedStationView(@NotNull Context context) {
        super(context);
        registerBinder();
    }

    private final void registerBinder() {
        // replaceNotifier returns the notifier it displaces, so binder is made current only long
        // enough to register this view, and then the previous notifier is restored.
        OnViewChangedNotifier bindingInjector = OnViewChangedNotifier.replaceNotifier(this.binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(bindingInjector);
    }

    @Override
    public void onViewChanged(@NotNull HasViews viewFinder) {
        this.markerImageView = (ImageView) viewFinder.internalFindViewById(ViewIds.markerImageView);
        this.destinationTextView = (TextView) viewFinder.internalFindViewById(ViewIds.destinationTextView);
    }

    private boolean inflated = false;

    // Inflates the layout once and then binds its views
    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            LinearLayout.inflate(getContext(), LayoutIds.stationLayout, this);
            // Runs onViewChanged, whose lookups only succeed after the layout above has been
            // inflated into this view.
            this.binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
