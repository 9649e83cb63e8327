/*
 * DateRangeView subclass that inflates the date selection layout into itself and copies five
 * children into inherited fields: two containers, a text view and two input buttons. This happens
 * when onFinishInflate is called, for example by the layout inflater after building this view from
 * XML. Inflation comes first, then the notifier calls onViewChanged to do the lookups, and only
 * then does DateRangeView's onFinishInflate run.
 */
package com.mellaza.views.modes.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.buttons.MellaZaInputButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfferDateSelectionView_
        extends DateRangeView
        implements HasViews, OnViewChangedListener
{


    /**
     * Guards so the layout is inflated and the fields looked up once, even if onFinishInflate is
     * called again.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public OfferDateSelectionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies();
    }

    /**
     * Registers this view only on its own viewInjector by swapping it in as the current shared
     * notifier and restoring the previous one right after.
     */
    private void injectDependencies() {
        OnViewChangedNotifier beforeViewComponents = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(beforeViewComponents);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.earliestDateContainer = (LinearLayout) finder.internalFindViewById(com.mellaza.R.id.earliestDateContainer);
        this.earliestDateTextView = (TextView) finder.internalFindViewById(com.mellaza.R.id.earliestDateTextView);
        this.earliestDateButton = (MellaZaInputButton) finder.internalFindViewById(com.mellaza.R.id.earliestDateButton);
        this.latestDateContainer = (LinearLayout) finder.internalFindViewById(com.mellaza.R.id.latestDateContainer);
        this.latestDateButton = (MellaZaInputButton) finder.internalFindViewById(com.mellaza.R.id.latestDateButton);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), com.mellaza.R.layout.view_offer_date_selection, this);
            viewInjector.notifyViewChanged(this);
        }
        // Super runs last, after the fields are set, so DateRangeView's onFinishInflate can
        // already use them.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
