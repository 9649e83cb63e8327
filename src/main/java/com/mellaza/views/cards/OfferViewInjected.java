/*
 * Makes an OfferView ready to bind by inflating its card layout into itself and assigning the six
 * child views its bind helpers write to. The constructor only registers this instance on its own
 * notifier. create supplies the onFinishInflate call that a view built in code would not otherwise
 * receive; that call inflates once and makes the notifier invoke onViewChanged. Calling bind
 * before this has happened fails on a null field.
 */
package com.mellaza.views.cards;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfferViewInjected extends OfferView implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Guards the inflation so that a later onFinishInflate call reaches only the superclass and
     * the children are not added twice.
     */
    private boolean injected = false;

    public OfferViewInjected(Context context) {
        super(context);
        inject();
    }

    public static OfferView create(Context context) {
        OfferViewInjected view = new OfferViewInjected(context);
        view.onFinishInflate();
        return view;
    }

    // registers this view on its own notifier and restores the previously active notifier afterwards
    private void inject() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        if (!injected) {
            injected = true;
            FrameLayout.inflate(getContext(), LayoutIds.view_offer, this);
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Each id must exist in the inflated layout and match the cast type; a missing id leaves
        // the field null.
        this.departureTextView = (TextView) viewFinder.internalFindViewById(ViewIds.departure_text_view);
        this.arrivalTextView = (TextView) viewFinder.internalFindViewById(ViewIds.arrival_text_view);
        this.categoryImageView = (ImageView) viewFinder.internalFindViewById(ViewIds.category_image_view);
        this.dateTextView = (TextView) viewFinder.internalFindViewById(ViewIds.date_text_view);
        this.priceTextView = (TextView) viewFinder.internalFindViewById(ViewIds.price_text_view);
        this.amountTextView = (TextView) viewFinder.internalFindViewById(ViewIds.amount_text_view);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
