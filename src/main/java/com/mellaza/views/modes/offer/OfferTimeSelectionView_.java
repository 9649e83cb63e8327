/*
 * TimeRangeView subclass that inflates the time selection layout into itself on its first
 * onFinishInflate. It then sets the inherited clock text view and range seek bar fields and
 * attaches the seek bar listener. Inflation, lookup and listener setup happen in that order
 * because the listener needs the seek bar to be found first.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfferTimeSelectionView_
        extends TimeRangeView
        implements HasViews, OnViewChangedListener
{


    /**
     * Prevents a second inflation and a second listener attachment if onFinishInflate runs again.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public OfferTimeSelectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies();
    }

    private void injectDependencies() {
        OnViewChangedNotifier beforeViewComponents = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(beforeViewComponents);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.clockTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.clockTextView);
        this.timeSeekBar = (CrystalRangeSeekbar) finder.internalFindViewById(com.mellaza.R.id.timeSeekBar);
        // Placed after the lookups, so timeSeekBar is already set when the listener is attached.
        attachSeekBarListener();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), com.mellaza.R.layout.view_offer_time_selection, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
