/*
 * Finds the country whose name exactly equals the given name and records it in the caller's shared
 * reference. It then blocks on geocoding that country's label, and returns null when no country is
 * held.
 */
package com.mellaza.modes.search

import com.mellaza.ServiceLocator
import com.mellaza.common.models.api.GeoCodeModel
import com.mellaza.common.models.station.waypoint.Country
import java.util.concurrent.atomic.AtomicReference

class GeoCodeByCountryName(private val countryName: String, private val matchedCountry: AtomicReference<Country?>) : (Array<Country>) -> GeoCodeModel? {
  override fun invoke(allCountries: Array<Country>): GeoCodeModel? {
    for (country in allCountries) {
      if (country.name == countryName) {
        matchedCountry.set(country)
        break
      }
    }

    // match country
    val matched = matchedCountry.get()
    // Reads the reference instead of the loop result, so a country stored before this call is
    // still geocoded when nothing in this array matches.
    return if (matched == null) null
    else {
      // look up the geocode by the country's label
      val geocodingPromise = ServiceLocator.Companion.geoCodeRepository.geocode(matched.label)
      val geocodeModel = geocodingPromise.promise.get()
      geocodeModel
    }
  }
}
