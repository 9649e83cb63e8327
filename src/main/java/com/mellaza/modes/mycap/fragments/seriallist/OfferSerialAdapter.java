/*
 * Shows a list of offers in a RecyclerView as OfferView cards, each wrapped in an
 * OfferLongPressViewHolder that is built with the delete and long-press listeners. Binding gives
 * the holder its row's offer, so the holder's callbacks report that offer, and then draws the
 * card. setOffers replaces the whole list and does not notify the adapter, so callers must call a
 * notify method afterwards.
 */
package com.mellaza.modes.mycap.fragments.seriallist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.image.FrameLayoutKt;
import com.mellaza.listeners.OfferDeleteListener;
import com.mellaza.listeners.OfferUpdateListener;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.modes.mycap.fragments.offers.OfferLongPressViewHolder;
import com.mellaza.views.cards.OfferView;
import com.mellaza.views.cards.OfferViewInjected;

import java.util.List;

public final class OfferSerialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final OfferDeleteListener listener;
    private final OfferUpdateListener longPressListener;
    /**
     * Must never be null, because getItemCount and binding use it without a check.
     */
    private List<Offer> offers;

    public OfferSerialAdapter(
            List<Offer> offerList,
            OfferDeleteListener listener,
            OfferUpdateListener longPressListener
    ) {
        super();
        this.offers = offerList;
        this.listener = listener;
        this.longPressListener = longPressListener;
    }

    public final List<Offer> getOffers() {
        return this.offers;
    }

    public final void setOffers(List<Offer> list) {
        this.offers = list;
    }

    @Override
    public int getItemCount() {
        return this.offers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Offer offer = this.offers.get(i);
        // Both casts hold because onCreateViewHolder only ever builds OfferLongPressViewHolders
        // around OfferViews.
        OfferView offerView = (OfferView) holder.itemView;
        ((OfferLongPressViewHolder) holder).setOffer(offer);
        offerView.bind(offer, true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OfferView view = FrameLayoutKt.matchWidthWrapHeight(
                OfferViewInjected.create(parent.getContext())
        );
        OfferDeleteListener listener = this.listener;
        OfferUpdateListener longPressListener = this.longPressListener;
        // Kotlin default-argument constructor: mask 8 leaves the fourth argument at its default
        return new OfferLongPressViewHolder(listener, longPressListener, view, null, 8, null);
    }
}
