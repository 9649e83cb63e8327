/*
 * Callback interface notified with the non-null Offer after it is updated.
 */
package com.mellaza.listeners;

import androidx.annotation.NonNull;

import com.mellaza.common.models.offer.Offer;

public interface OfferUpdateListener {
    void onOfferUpdated(@NonNull Offer offer);
}
