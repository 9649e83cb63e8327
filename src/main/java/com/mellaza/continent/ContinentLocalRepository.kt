/*
 * Looks up one continent by id through the local DAO on a background task and reports the outcome
 * only through the returned Kovenant Deferred. A null row becomes a ContinentNotResolvedException
 * rejection, and an exception from the DAO is passed on as the rejection.
 */
package com.mellaza.continent

import com.mellaza.common.models.station.waypoint.Continent
import com.mellaza.exceptions.ContinentNotResolvedException
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task

class ContinentLocalRepository internal constructor(
    private val continentDao: ContinentDao
) : ContinentAsync {

    override fun fetchById(id: Int): Deferred<Continent, Exception> {
        val deferred = deferred<Continent, Exception>()
        task {
            continentDao.findById(id)
        } success { continent ->
            if (continent != null) {
                deferred.resolve(continent)
            } else {
                deferred.reject(ContinentNotResolvedException())
            }
        } fail {
            deferred.reject(it)
        }
        return deferred
    }
}
