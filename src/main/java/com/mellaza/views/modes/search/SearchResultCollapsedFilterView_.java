/*
 * Inflates the collapsed filter summary layout into a FilterSummaryView and assigns its text and
 * transport type button fields from the inflated children. The constructor hooks this view to its
 * own notifier. onFinishInflate inflates the layout once and fires that notifier, which runs
 * onViewChanged.
 */
package com.mellaza.views.modes.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;
import com.mellaza.views.buttons.TransportTypeButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultCollapsedFilterView_ extends FilterSummaryView implements HasViews, OnViewChangedListener {
    private boolean inflated_ = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SearchResultCollapsedFilterView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initInjector();
    }

    private void initInjector() {
        // The notifier swap scopes the registration to this instance and restores the previous
        // notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names and ids differ: timeTextView takes the filter title, startRadiusTextView the
        // subtitle and endRadiusTextView the count view. Unlike the other views here, nothing
        // further runs once the fields are assigned.
        this.timeTextView = (TextView) hasViews.internalFindViewById(ViewIds.filterTitleTextView);
        this.startRadiusTextView = (TextView) hasViews.internalFindViewById(ViewIds.filterSubtitleTextView);
        this.endRadiusTextView = (TextView) hasViews.internalFindViewById(ViewIds.filterCountTextView);
        this.carButton = (TransportTypeButton) hasViews.internalFindViewById(ViewIds.firstTransportTypeButton);
        this.truckButton = (TransportTypeButton) hasViews.internalFindViewById(ViewIds.secondTransportTypeButton);
        this.busButton = (TransportTypeButton) hasViews.internalFindViewById(ViewIds.thirdTransportTypeButton);
        this.trainButton = (TransportTypeButton) hasViews.internalFindViewById(ViewIds.fourthTransportTypeButton);
        this.shipButton = (TransportTypeButton) hasViews.internalFindViewById(ViewIds.fifthTransportTypeButton);
        this.planeButton = (TransportTypeButton) hasViews.internalFindViewById(ViewIds.sixthTransportTypeButton);
    }

    @Override
    public void onFinishInflate() {
        // Guarded by inflated_, so a repeated onFinishInflate neither inflates again nor reassigns
        // the fields.
        if (!this.inflated_) {
            this.inflated_ = true;
            LinearLayout.inflate(getContext(), LayoutIds.searchResultCollapsedFilterView, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
