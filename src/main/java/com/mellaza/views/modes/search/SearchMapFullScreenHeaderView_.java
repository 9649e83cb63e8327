/*
 * Inflates the search map full-screen header layout into the SearchHeaderView and fills its view
 * fields from the inflated children. The constructor registers this view with its own notifier.
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged;
 * that method looks up each child by id and then wires the listeners through setupListeners. bind
 * and the getters are usable only after this sequence.
 */
package com.mellaza.views.modes.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;
import com.mellaza.views.buttons.ButtonRow;
import com.mellaza.views.buttons.CategoryButtonNoText;
import com.mellaza.views.buttons.MellaZaInputButton;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchMapFullScreenHeaderView_ extends SearchHeaderView implements HasViews, OnViewChangedListener {
    private boolean inflated_ = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SearchMapFullScreenHeaderView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initInjector();
    }

    private void initInjector() {
        // Swaps in this instance's notifier so the static register call attaches this listener to
        // it, then restores the previous notifier so other views' registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns every field that setupListeners and bind read before setupListeners is called;
        // that method would throw on any field still null.
        this.headerViewContainer = (LinearLayout) hasViews.internalFindViewById(ViewIds.headerViewContainer);
        this.headerView = (LinearLayout) hasViews.internalFindViewById(ViewIds.headerView);
        this.departureButton = (MellaZaInputButton) hasViews.internalFindViewById(ViewIds.departureButton);
        this.radiusContainer = (LinearLayout) hasViews.internalFindViewById(ViewIds.radiusContainer);
        this.pullDownIndicatorContainer = (ButtonRow) hasViews.internalFindViewById(ViewIds.pullDownIndicatorContainer);
        this.radiusTextView = (TextView) hasViews.internalFindViewById(ViewIds.radiusTextView);
        this.radiusSeekbar = (CrystalSeekbar) hasViews.internalFindViewById(ViewIds.radiusSeekbar);
        this.categoryContainer = (LinearLayout) hasViews.internalFindViewById(ViewIds.categoryContainer);
        this.passengerButton = (CategoryButtonNoText) hasViews.internalFindViewById(ViewIds.passengerButton);
        this.seatButton = (CategoryButtonNoText) hasViews.internalFindViewById(ViewIds.seatButton);
        this.cargoButton = (CategoryButtonNoText) hasViews.internalFindViewById(ViewIds.cargoButton);
        this.loadButton = (CategoryButtonNoText) hasViews.internalFindViewById(ViewIds.loadButton);
        this.toolBar = (Toolbar) hasViews.internalFindViewById(ViewIds.toolBar);
        this.listButton = (ImageButton) hasViews.internalFindViewById(ViewIds.listButton);
        setupListeners();
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the layout from being inflated and the fields reassigned a second time if
        // onFinishInflate runs again. inflate attaches the layout's views as children of this
        // view.
        if (!this.inflated_) {
            this.inflated_ = true;
            ViewGroup.inflate(getContext(), LayoutIds.searchMapFullScreenHeaderView, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
