package com.mellaza.common.models.offer

import java.util.Date

/**
 * The window in which an offer departs: from the earliest to the latest time.
 */
data class OfferTimeModel(val earliestTime: Date, val latestTime: Date)
