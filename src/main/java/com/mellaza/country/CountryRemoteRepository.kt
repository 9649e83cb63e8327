/*
 * Fetches countries from the remote API on background tasks and returns them through a Deferred,
 * after making each item's continentId match its continent. fetchAll also posts the full list on
 * the default EventBus before resolving, while fetchByContinent queries by continent name and
 * posts nothing. A null response body is rejected with an exception ResponseErrorMapper builds
 * from the response; an exception thrown by the call goes to the fail branch.
 */
package com.mellaza.country

import com.mellaza.common.models.station.waypoint.Continent
import com.mellaza.common.models.station.waypoint.Country
import com.mellaza.appcontext.events.ReceivedCountriesEvent as CountriesUpdatedEvent
import com.mellaza.network.ApiServices
import com.mellaza.async.ResponseErrorMapper
import org.greenrobot.eventbus.EventBus
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task

class CountryRemoteRepository internal constructor() : CountryAsync {

    override fun fetchAll(): Deferred<Array<Country>, Exception> {
        val deferred = deferred<Array<Country>, Exception>()
        task {
            ApiServices.Companion.countryApi.getCountries().execute()
        } success { req ->
            req.body()?.let {
                // Copies the nested continent's id into continentId, the field
                // CountryLocalRepository joins on; a country with no continent gets a null
                // continentId.
                it.forEach { item -> item.continentId = item.continent?.id }
                // The event is posted before resolve, so subscribers already receive continentId
                // filled in.
                EventBus.getDefault().post(CountriesUpdatedEvent(it))
                deferred.resolve(it)
            } ?: deferred.reject(ResponseErrorMapper.toException(req))
        } fail {
            deferred.reject(it)
        }
        return deferred
    }

    override fun fetchByContinent(continent: Continent): Deferred<Array<Country>, Exception> {
        val deferred = deferred<Array<Country>, Exception>()
        task {
            ApiServices.Companion.countryApi.getCountriesByContinent(continent.name).execute()
        } success { req ->
            req.body()?.let {
                // The given continent overwrites whatever each item carried, so with a continent
                // whose id is 3, the next line gives every item continentId 3.
                it.forEach { item -> item.continent = continent }
                it.forEach { item -> item.continentId = item.continent?.id }
                deferred.resolve(it)
            } ?: deferred.reject(ResponseErrorMapper.toException(req))
        } fail {
            deferred.reject(it)
        }
        return deferred
    }
}
