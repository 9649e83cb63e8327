/*
 * Child row of the offer list with two gestures: a tap passes the current offer to
 * OfferDeleteListener.onOfferDeleted and a long press passes it to
 * OfferUpdateListener.onOfferUpdated. In BaseOffersFragment these open the offer's details and ask
 * to confirm its deletion. Both read the offer field when the gesture happens, so setOffer after
 * construction changes what is reported.
 */
package com.mellaza.modes.mycap.fragments.offers;

import android.view.View;

import com.mellaza.common.models.offer.Offer;
import com.mellaza.listeners.OfferDeleteListener;
import com.mellaza.listeners.OfferUpdateListener;
import com.mellaza.views.cards.OfferView;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OfferLongPressViewHolder extends ChildViewHolder implements View.OnLongClickListener {
  private final OfferUpdateListener longPressListener;
  private Offer offer;

  private static final void onItemClick(OfferDeleteListener offerDeleteListener, OfferLongPressViewHolder this$0, View it) {
    Intrinsics.checkNotNullParameter(offerDeleteListener, "$listener");
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    offerDeleteListener.onOfferDeleted(this$0.getOffer());
  }

  /**
   * Both listeners and the view are required non-null; the holder itself is registered as the
   * long-click listener.
   */
  public OfferLongPressViewHolder(OfferDeleteListener offerDeleteListener, OfferUpdateListener offerUpdateListener, OfferView offerView, Offer offer) {
    super(offerView);
    Intrinsics.checkNotNullParameter(offerDeleteListener, "listener");
    Intrinsics.checkNotNullParameter(offerUpdateListener, "longPressListener");
    Intrinsics.checkNotNullParameter(offerView, "view");
    this.longPressListener = offerUpdateListener;
    this.offer = offer;
    itemView.setOnClickListener((it) -> {
        onItemClick(offerDeleteListener, this, it);
    });
    itemView.setOnLongClickListener(this);
  }

  // Kotlin default-argument constructor: bit 8 of the mask leaves the offer unset.
  public OfferLongPressViewHolder(OfferDeleteListener offerDeleteListener, OfferUpdateListener offerUpdateListener, OfferView offerView, Offer offer, int mask, DefaultConstructorMarker marker) {
    this(offerDeleteListener, offerUpdateListener, offerView, (mask & 8) != 0 ? null : offer);
  }

  /**
   * Returning true consumes the long press, so Android does not also fire the click listener and
   * open the details.
   */
  @Override
  public boolean onLongClick(View v) {
    this.longPressListener.onOfferUpdated(this.offer);
    return true;
  }

  public final Offer getOffer() {
    return this.offer;
  }

  public final void setOffer(Offer offer) {
    this.offer = offer;
  }
}
