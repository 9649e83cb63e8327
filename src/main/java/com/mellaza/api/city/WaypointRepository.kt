/*
 * Loads city lists from the server, narrowed by continent, by country or only by a search text.
 * getCities picks one of three fetches and returns a Kovenant deferred that each fetch settles
 * later. The continent and country fetches run the blocking Retrofit call in a background task. A
 * response without a body rejects with an exception built from that response. Otherwise the
 * caller's continent or country object is written into each city before it resolves.
 */
package com.mellaza.api.city

import com.mellaza.network.ApiServices
import com.mellaza.async.ResponseErrorMapper
import com.mellaza.async.taskAsDeferred
import com.mellaza.common.models.station.waypoint.City
import com.mellaza.common.models.station.waypoint.Continent
import com.mellaza.common.models.station.waypoint.Country
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task

internal class WaypointRepository : CityRepository {

    /**
     * Example: for Europe, each returned city whose country is set gets Europe as that country's
     * continent. Cities with a null country are left unchanged.
     */
    private fun fetchCitiesByContinent(continent: Continent, query: String?): Deferred<Array<City>, Exception> {
        val deferred = deferred<Array<City>, Exception>()

        task {
            ApiServices.Companion.cityApi.getCitiesOfContinent(continent.name, query).execute()
        } success {
            val cities = it.body()
            if (cities == null) deferred.reject(ResponseErrorMapper.toException(it))
            else {
                cities.forEach { it.country?.continent = continent }
                deferred.resolve(cities)
            }
        } fail {
            deferred.reject(it)
        }

        return deferred
    }

    /**
     * The server path needs both names, so the continent comes from the country itself.
     */
    private fun fetchCitiesByCountry(country: Country, query: String?): Deferred<Array<City>, Exception> {
        val deferred = deferred<Array<City>, Exception>()
        val continent = country.continent
        if (continent != null) {
            task {
                ApiServices.Companion.cityApi.getCitiesOfCountry(continent.name, country.name, query).execute()
            } success {
                val cities = it.body()
                if (cities == null) deferred.reject(ResponseErrorMapper.toException(it))
                else {
                    // The whole country object replaces whatever country the server returned.
                    cities.forEach { it.country = country }
                    deferred.resolve(cities)
                }
            } fail {
                deferred.reject(it)
            }
        }
        else deferred.reject(RuntimeException("country has no continent"))

        return deferred
    }

    /**
     * The block only builds the Retrofit call, without execute(), and taskAsDeferred receives it.
     */
    private fun fetchCitiesByQuery(query: String?): Deferred<Array<City>, Exception> = taskAsDeferred {
        ApiServices.Companion.cityApi.searchCities(query)
    }

    override fun getCities(
        continent: Continent?,
        country: Country?,
        query: String?
    ): Deferred<Array<City>, Exception> = when {
        // A continent counts only when no country is given: Europe with France goes to the country
        // fetch and uses France's own continent.
        continent != null && country == null -> fetchCitiesByContinent(continent, query)
        country != null -> fetchCitiesByCountry(country, query)
        else -> fetchCitiesByQuery(query)
    }
}
