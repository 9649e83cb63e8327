/*
 * Callback for selecting a non-null Offer, plus a separate action that takes no arguments.
 */
package com.mellaza.listeners;

import androidx.annotation.NonNull;

import com.mellaza.common.models.offer.Offer;

public interface OfferActionListener {
    void onOfferSelected(@NonNull Offer offer);

    void onAction();
}
