/*
 * Wraps an Offer, its map position, title and ServiceType as a ClusterItem for the maps clustering
 * library, which reads getPosition, getTitle and getSnippet (always empty); isSameItem and
 * positionHash give it a position-only identity.
 */
package com.mellaza.map

import com.mellaza.appcontext.ServiceType
import com.mellaza.common.models.offer.Offer
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class OfferClusterItem(private val position: LatLng, private val title: String, val category: ServiceType, val offer: Offer) : ClusterItem {
    override fun getPosition(): LatLng {
        return position
    }

    override fun getTitle(): String {
        return title
    }

    override fun getSnippet(): String {
        return ""
    }

    /**
     * Only position decides a match: two items at the same LatLng count as the same even when
     * their titles, categories or offers differ.
     */
    fun isSameItem(other: Any?): Boolean {
        if (this === other)
            return true

        if (other?.javaClass != javaClass)
            return false

        val otherItem = other as OfferClusterItem
        if (position != otherItem.position)
            return false

        return true
    }

    fun positionHash(): Int {
        return position.hashCode()
    }
}
