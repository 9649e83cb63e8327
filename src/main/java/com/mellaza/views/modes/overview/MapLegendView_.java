/*
 * Gives the map legend its four text views for offer and search departure and arrival:
 * construction registers the view on a private notifier, and the first onFinishInflate inflates
 * view_map_legend into it and fires the notifier. onViewChanged then copies the found views into
 * fields inherited from OfferRouteView, and those fields stay null until that happens.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellaza.views.LayoutIds;
import com.mellaza.views.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({
    "all",
    "CanBeFinal"
})
public final class MapLegendView_
    extends OfferRouteView
    implements HasViews, OnViewChangedListener
{

    // Makes onFinishInflate idempotent, since only the first call inflates and notifies.
    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MapLegendView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    private void initInjection() {
        // Registers through the static current notifier and restores the previous one afterwards,
        // so the registration lands only on this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        offerDepartureTextView = ((TextView) hasViews.internalFindViewById(ViewIds.offerDepartureTextView));
        offerArrivalTextView = ((TextView) hasViews.internalFindViewById(ViewIds.offerArrivalTextView));
        searchDepartureTextView = ((TextView) hasViews.internalFindViewById(ViewIds.searchDepartureTextView));
        searchArrivalTextView = ((TextView) hasViews.internalFindViewById(ViewIds.searchArrivalTextView));
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflating with this as the root attaches the layout's views as children of this
            // view.
            LinearLayout.inflate(getContext(), LayoutIds.view_map_legend, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
