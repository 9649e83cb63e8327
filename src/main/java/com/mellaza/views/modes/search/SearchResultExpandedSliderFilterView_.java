/*
 * Inflates the expanded slider filter layout into a FilterSeekbarsView, binds its range seekbar,
 * two single seekbars and their text views, and then calls setupSeekbarListeners. Registration
 * happens in the constructor. Inflation and binding happen once, in onFinishInflate, which fires
 * the notifier that runs onViewChanged.
 */
package com.mellaza.views.modes.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultExpandedSliderFilterView_ extends FilterSeekbarsView implements HasViews, OnViewChangedListener {
    private boolean inflated_ = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SearchResultExpandedSliderFilterView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initInjector();
    }

    private void initInjector() {
        // Registers this listener on this instance's own notifier, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The time pair uses the range seekbar, the departure pair the min seekbar and the arrival
        // pair the max seekbar. All six fields are set before setupSeekbarListeners runs.
        this.timeTextView = (TextView) hasViews.internalFindViewById(ViewIds.sliderTitleTextView);
        this.timeSeekbar = (CrystalRangeSeekbar) hasViews.internalFindViewById(ViewIds.rangeSeekbar);
        this.departureRadiusTextView = (TextView) hasViews.internalFindViewById(ViewIds.minValueTextView);
        this.departureSeekbar = (CrystalSeekbar) hasViews.internalFindViewById(ViewIds.minSeekbar);
        this.arrivalRadiusTextView = (TextView) hasViews.internalFindViewById(ViewIds.maxValueTextView);
        this.arrivalSeekbar = (CrystalSeekbar) hasViews.internalFindViewById(ViewIds.maxSeekbar);
        setupSeekbarListeners();
    }

    @Override
    public void onFinishInflate() {
        // inflated_ makes inflation and field binding happen once, even if onFinishInflate is
        // called again.
        if (!this.inflated_) {
            this.inflated_ = true;
            LinearLayout.inflate(getContext(), LayoutIds.searchResultExpandedSliderFilterView, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
