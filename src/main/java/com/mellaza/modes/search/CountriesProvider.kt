/*
 * Fetches every country from the country repository and blocks on its promise until the array
 * comes back.
 */
package com.mellaza.modes.search

import com.mellaza.ServiceLocator
import com.mellaza.common.models.station.waypoint.Country

object CountriesProvider : () -> Array<Country> {
  override fun invoke(): Array<Country> {
    val countriesActionResult = ServiceLocator.Companion.countryRepository.fetchAll().promise.get()
    return countriesActionResult
  }
}
