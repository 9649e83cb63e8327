/*
 * Holds one offer card row and reports taps on it to a listener, passing the offer most recently
 * set on the holder. It extends the expandable list library's child holder, and OfferListAdapter
 * also uses it in a plain RecyclerView. The offer is mutable so an adapter can rebind a recycled
 * holder.
 */
package com.mellaza.modes.search.fragments.result;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import com.mellaza.listeners.OfferDeleteListener;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.views.cards.OfferItemLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OfferViewHolder extends ChildViewHolder {

    private Offer offer;

    public OfferViewHolder(OfferDeleteListener listener, OfferItemLayout view, Offer offer) {
        super(view);
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(view, "view");
        this.offer = offer;
        // The offer is read through getOffer when the tap happens, not captured here, so a tap
        // after a rebind reports the new offer, and it is null if the holder was never bound.
        itemView.setOnClickListener(view1 -> {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            Intrinsics.checkNotNullParameter(this, "this$0");
            listener.onOfferDeleted(getOffer());
        });
    }

    public OfferViewHolder(OfferDeleteListener listener, OfferItemLayout view, Offer offer, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // If bit 4 of i is set, the offer argument is ignored and null is used. OfferListAdapter
        // passes 4, so its holders always start empty.
        this(listener, view, (i & 4) != 0 ? null : offer);
    }

    public final Offer getOffer() {
        return this.offer;
    }

    public final void setOffer(Offer offer) {
        this.offer = offer;
    }
}
