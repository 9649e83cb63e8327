/*
 * Reads countries from the local country DAO and attaches their Continent objects before handing
 * them to callers through a Deferred. fetchAll needs two reads, countries and then all continents,
 * chained so the continent read starts only after the country read succeeds, and joins them in
 * memory by continentId. fetchByContinent filters in the DAO and reuses the continent it was
 * given. A failure at either read rejects the Deferred.
 */
package com.mellaza.country

import com.mellaza.common.models.station.waypoint.Continent
import com.mellaza.common.models.station.waypoint.Country
import com.mellaza.continent.ContinentDao
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task

class CountryLocalRepository internal constructor(
    private val countryDataSource: CountryDao,
    private val continentDataSource: ContinentDao) : CountryAsync {

    override fun fetchAll(): Deferred<Array<Country>, Exception> {
        val deferred = deferred<Array<Country>, Exception>()
        task {
            countryDataSource.getAll()
        } success { countries ->
            task {
                continentDataSource.getAll()
            } success {
                // Keys continents by id so each country needs one map lookup; if two continents
                // share an id, toMap keeps the later one.
                val continentsMap = it.map { continent -> continent.id to continent }.toMap()
                for (country in countries) {
                    // With continents of ids 1 and 2, a country whose continentId is 2 gets the
                    // second; a null continentId, or one not in the map, sets continent to null.
                    country.continent = country.continentId?.let { continentsMap[it] }
                }
                // The country objects are changed in place before being copied into the array the
                // caller receives.
                deferred.resolve(countries.toTypedArray())
            } fail {
                deferred.reject(it)
            }
        } fail {
            deferred.reject(it)
        }
        return deferred
    }

    override fun fetchByContinent(continent: Continent): Deferred<Array<Country>, Exception> {
        val deferred = deferred<Array<Country>, Exception>()
        task {
            countryDataSource.getByContinentId(continent.id)
        } success {
            for (country in it) {
                // Every row was selected by this continent's id, so the given object is attached
                // without a second DAO read.
                country.continent = continent
            }
            deferred.resolve(it.toTypedArray())
        } fail {
            deferred.reject(it)
        }
        return deferred
    }
}
