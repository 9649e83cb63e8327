package com.mellaza.common.models.search

/**
 * How far a waypoint reaches, from the whole world to a single city. A larger id is a
 * narrower range.
 */
enum class SearchRange(val id: Int) {
    WORLDWIDE(0),
    CONTINENT(1),
    COUNTRY(2),
    CITY(3)
}
