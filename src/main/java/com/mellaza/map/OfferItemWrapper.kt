/*
 * Gives OfferClusterItem value equality for hash-based collections: wrappers are equal when their
 * items share a position, and hash by that position so equals and hashCode agree.
 */
package com.mellaza.map

data class OfferItemWrapper(val offerItem : OfferClusterItem)
{
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true;

        if (other?.javaClass != javaClass)
            return false

        return offerItem.isSameItem((other as OfferItemWrapper).offerItem)
    }

    override fun hashCode(): Int {
        return offerItem.positionHash()
    }
}
