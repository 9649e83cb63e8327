/*
 * Works as an (Offer) -> Unit callback that resolves the wrapped Kovenant Deferred with each Offer
 * passed to it.
 */
package com.mellaza.modes.offer

import com.mellaza.common.models.offer.Offer
import nl.komponents.kovenant.Deferred

internal class OfferSelectionResolver(private val deferred: Deferred<Offer, Exception>) : (Offer) -> Unit {

    override fun invoke(offer: Offer) {
        deferred.resolve(offer)
    }
}
