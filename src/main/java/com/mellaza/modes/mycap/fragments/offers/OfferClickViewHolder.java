/*
 * Child row of the expandable offer list that reports a tap by passing its offer to
 * OfferDeleteListener.onOfferDeleted. The offer field is read when the tap happens, so a later
 * setOffer changes what is reported, and a null offer is passed on as null.
 */
package com.mellaza.modes.mycap.fragments.offers;

import android.view.View;

import com.mellaza.common.models.offer.Offer;
import com.mellaza.listeners.OfferDeleteListener;
import com.mellaza.views.cards.OfferItemLayout;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OfferClickViewHolder extends ChildViewHolder {
   private Offer offer;

   /**
    * BaseOffersFragment.onOfferDeleted ignores a null offer and otherwise opens that offer's
    * details.
    */
   private static final void onItemClick(OfferDeleteListener $listener, OfferClickViewHolder this$0, View it) {
      Intrinsics.checkNotNullParameter($listener, "$listener");
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      $listener.onOfferDeleted(this$0.getOffer());
   }

   public OfferClickViewHolder(OfferDeleteListener listener, OfferItemLayout view, Offer offer) {
      super(view);
      Intrinsics.checkNotNullParameter(listener, "listener");
      Intrinsics.checkNotNullParameter(view, "view");
      this.offer = offer;
      itemView.setOnClickListener((it) -> {
         onItemClick(listener, this, it);
      });
   }

   // Kotlin default-argument constructor: bit 4 of the mask leaves the offer unset.
   public OfferClickViewHolder(OfferDeleteListener listener, OfferItemLayout view, Offer offer, int mask, DefaultConstructorMarker marker) {
      this(listener, view, (mask & 4) != 0 ? null : offer);
   }

   public final Offer getOffer() {
      return this.offer;
   }

   public final void setOffer(Offer offer) {
      this.offer = offer;
   }
}
