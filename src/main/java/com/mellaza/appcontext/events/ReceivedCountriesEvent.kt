package com.mellaza.appcontext.events

import com.mellaza.common.models.station.waypoint.Country

/**
 * Posted on the EventBus when all countries were loaded from the server, so they can be
 * stored locally.
 */
class ReceivedCountriesEvent(val countries: Array<Country>)
