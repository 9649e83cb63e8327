package com.mellaza.appcontext.events

import com.mellaza.common.models.station.waypoint.Continent

/**
 * Posted on the EventBus when all continents were loaded from the server, so they can be
 * stored locally.
 */
class ReceivedContinentsEvent(val continents: Array<Continent>)
