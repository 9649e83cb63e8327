/*
 * Gives the offer's general-information view its children: the constructor registers this view as
 * a listener on a private notifier, and the first onFinishInflate inflates view_general_info into
 * the view and notifies that notifier. onViewChanged then assigns the thirteen view fields
 * inherited from OfferView. Those fields are null until then, so any code that reads them must run
 * after inflation.
 */
package com.mellaza.views.modes.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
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
public final class GeneralInfoView_
    extends OfferView
    implements HasViews, OnViewChangedListener
{

    // Set on the first onFinishInflate, so later calls skip inflation and lookups and go straight
    // to the parent.
    private boolean inflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GeneralInfoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    private void initInjection() {
        // replaceNotifier returns the static notifier it displaces, and putting it back after
        // registering keeps the static notifier as it was for other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type in the layout or ClassCastException is thrown, and
        // an id absent from the layout leaves that field null.
        offerImageView = ((ImageView) hasViews.internalFindViewById(ViewIds.offerImageView));
        waypointContainer = ((LinearLayout) hasViews.internalFindViewById(ViewIds.waypointContainer));
        dateTextView = ((TextView) hasViews.internalFindViewById(ViewIds.dateTextView));
        timeTextView = ((TextView) hasViews.internalFindViewById(ViewIds.timeTextView));
        categoryImageView = ((ImageView) hasViews.internalFindViewById(ViewIds.categoryImageView));
        categoryTextView = ((TextView) hasViews.internalFindViewById(ViewIds.categoryTextView));
        transportTypeImageView = ((ImageView) hasViews.internalFindViewById(ViewIds.transportTypeImageView));
        transportTypeTextView = ((TextView) hasViews.internalFindViewById(ViewIds.transportTypeTextView));
        radiusTextView = ((TextView) hasViews.internalFindViewById(ViewIds.radiusTextView));
        stopsTextView = ((TextView) hasViews.internalFindViewById(ViewIds.stopsTextView));
        capacityTextView = ((TextView) hasViews.internalFindViewById(ViewIds.capacityTextView));
        priceTextView = ((TextView) hasViews.internalFindViewById(ViewIds.priceTextView));
        offerCommentTextView = ((TextView) hasViews.internalFindViewById(ViewIds.offerCommentTextView));
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), LayoutIds.view_general_info, this);
            // Notifies only after inflate has added the children, so the lookups in onViewChanged
            // can find them.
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
