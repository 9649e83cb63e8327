/*
 * Binds an array of offers to recycler rows, with one card view per offer and each row holder
 * given the click listener. The array is kept by reference, so the count and the bound data follow
 * whatever that array holds, and the list shows changes only after the owner calls a notify
 * method.
 */
package com.mellaza.modes.search.fragments.result;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.image.FrameLayoutKt;
import com.mellaza.listeners.OfferDeleteListener;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.views.cards.OfferItemLayout;
import com.mellaza.views.cards.OfferItemView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OfferListAdapter extends RecyclerView.Adapter<OfferViewHolder> {

    private final OfferDeleteListener listener;
    private Offer[] offers;

    public OfferListAdapter(Offer[] offerList, OfferDeleteListener listener) {
        super();
        Intrinsics.checkNotNullParameter(offerList, "offerList");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.offers = offerList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is the array length, so an empty array gives an empty list.
        return this.offers.length;
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        OfferItemLayout view = (OfferItemLayout) holder.itemView;
        // The holder's offer is set on every bind, so a recycled holder reports the offer it now
        // shows when tapped, not the one it showed before.
        holder.setOffer(this.offers[position]);
        view.bind(this.offers[position], false);
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Each card fills the parent's width and wraps its height.
        OfferItemLayout view = FrameLayoutKt.matchWidthWrapHeight(OfferItemView.create(parent.getContext()));
        OfferDeleteListener offerDeleteListener = this.listener;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        // The mask 4 marks the offer argument as omitted, so the holder starts with a null offer
        // until its first bind.
        return new OfferViewHolder(offerDeleteListener, view, (Offer) null, 4, (DefaultConstructorMarker) null);
    }
}
