/*
 * Resolves a continent by id by fetching the whole continent list from the API on a background
 * task and searching it in memory. Every non-null body is posted on the default EventBus before
 * the search, so subscribers get the list even when the requested id is absent. Results and errors
 * reach the caller only through the returned Deferred.
 */
package com.mellaza.continent

import com.mellaza.common.models.station.waypoint.Continent
import com.mellaza.appcontext.events.ReceivedContinentsEvent as ContinentsUpdatedEvent
import com.mellaza.exceptions.ContinentNotResolvedException
import com.mellaza.network.ApiServices
import com.mellaza.async.ResponseErrorMapper
import org.greenrobot.eventbus.EventBus
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task

class ContinentRemoteRepository internal constructor() : ContinentAsync {

    override fun fetchById(id: Int): Deferred<Continent, Exception> {
        val deferred = deferred<Continent, Exception>()
        task {
            // An exception thrown by this call lands in the fail branch below rather than in
            // success.
            ApiServices.Companion.continentApi.getContinents().execute()
        } success { req ->
            req.body()?.let { continents ->
                EventBus.getDefault().post(ContinentsUpdatedEvent(continents))
                // find returns the first match, so with ids 1 and 2 in the body and id 3 requested
                // it yields null and the Deferred is rejected with ContinentNotResolvedException;
                // a null body is rejected with the error ResponseErrorMapper builds from the
                // response.
                continents.find { continent -> continent.id == id }?.let {
                    deferred.resolve(it)
                } ?: deferred.reject(ContinentNotResolvedException())
            } ?: deferred.reject(ResponseErrorMapper.toException(req))
        } fail {
            deferred.reject(it)
        }
        return deferred
    }
}
