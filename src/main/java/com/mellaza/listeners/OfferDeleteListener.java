/*
 * Callback interface notified with the non-null Offer that was deleted.
 */
package com.mellaza.listeners;

import androidx.annotation.NonNull;

import com.mellaza.common.models.offer.Offer;

public interface OfferDeleteListener {
    void onOfferDeleted(@NonNull Offer offer);
}
