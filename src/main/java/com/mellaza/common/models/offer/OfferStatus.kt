package com.mellaza.common.models.offer

/**
 * The state of an offer (API field "status", an id).
 */
enum class OfferStatus(val id: Int) {
    INACTIVE(0),
    ACTIVE(1);

    companion object {
        /**
         * Returns the status with the given id; an unknown id counts as not active.
         */
        @JvmStatic
        fun getFromId(id: Int): OfferStatus {
            return values().firstOrNull { it.id == id } ?: INACTIVE
        }
    }
}
