package com.mellaza.sync

import android.content.Context
import androidx.preference.PreferenceManager
import com.mellaza.R
import com.mellaza.ServiceLocator
import com.mellaza.appcontext.DataSource
import com.mellaza.appcontext.events.ReceivedContinentsEvent
import com.mellaza.appcontext.events.ReceivedCountriesEvent
import com.mellaza.image.logError
import com.mellaza.image.logInfo
import com.mellaza.common.models.StaticData
import nl.komponents.kovenant.task
import nl.komponents.kovenant.then
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This class manages the Data Synchronization between the Local Database and the Remote Server.
 */
internal class DataSyncManager(val context: Context) {

    /**
     * This Method checks if the Local Data matches the current Language and clears it otherwise
     */
    fun checkIfDataIsValid() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val language = preferences.getString("language", null)
        /*
        If Language is Different, remove local Data
         */
        if (language != context.getString(R.string.language)) {
            logInfo("Clearing Local Database")
            task {
                // A null database skips the deletion, but the chain still succeeds and the
                // language is stored.
                ServiceLocator.Companion.database?.continentDao?.deleteAll()
            }.fail {
                logError("Error while clearing continent Database", it)
            }.then {
                ServiceLocator.Companion.database?.countryDao?.deleteAll()
            }.fail {
                logError("Error while clearing country Database", it)
            }.success {
                // The new language is stored only when both deletions succeed. After a failure the
                // next check clears again.
                preferences.edit().putString("language", context.getString(R.string.language)).apply()
                logInfo("Cleared Database")
            }
        } else {
            checkForUpdates()
        }
    }

    /**
     * This Method Checks if we have Updates
     */
    private fun checkForUpdates() {
        logInfo("Checking for Updates")
        ServiceLocator.Companion.staticDataRepository.staticData.promise
            .success {
                logInfo("Received " + it.size + " Updates")
                // Valid all Updates
                for (data: StaticData in it) {
                    validateUpdate(data)
                }
            }
    }

    /**
     * This Method validates an Update.
     * If the local Data was saved after the Update and is not empty, the local Data is used.
     */
    private fun validateUpdate(update: StaticData) {
        logInfo("Validating " + update.uri)
        val timestamp = DateFormats.getDateFormat().parse(update.timestamp)
        val preference = PreferenceManager.getDefaultSharedPreferences(context)

        // Any other uri is ignored and keeps its current source.
        when (update.uri) {
            "continents" -> {
                // Check if we have local data
                val updatedTimestamp = preference.getLong("continents", 0)
                // Local data is used only if it was saved after the server's update. A missing
                // preference reads as 0, so it always counts as older. An unparsable update
                // timestamp also keeps the remote source.
                if (timestamp != null && updatedTimestamp > timestamp.time) {
                    ServiceLocator.Companion.database?.apply {
                        // The stored timestamp alone is not enough. Clearing on a language change
                        // never resets the "continents" or "countries" timestamps, so an emptied
                        // table can look newer than the server's update.
                        if (continentDao.getAll().isNotEmpty()) {
                            ServiceLocator.Companion.setContinentSource(DataSource.LOCAL)
                        } else {
                            // Not valid, needs Update
                            logInfo("Data is empty but should have data")
                        }
                    } ?: logInfo("No Database")
                }
            }
            "countries" -> {
                // Check if we have local data
                val updatedTimestamp = preference.getLong("countries", 0)
                if (timestamp != null && updatedTimestamp > timestamp.time) {
                    ServiceLocator.Companion.database?.apply {
                        if (countryDao.getAll().isNotEmpty()) {
                            ServiceLocator.Companion.setCountrySource(DataSource.LOCAL)
                        } else {
                            // Not valid, needs Update
                            logInfo("Data is empty but should have data")
                        }
                    } ?: logInfo("No Database")
                }
            }
        }
    }

    /**
     * This Method receives continents and saves them locally
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onReceivedRemoteContinents(event: ReceivedContinentsEvent) {
        val preference = PreferenceManager.getDefaultSharedPreferences(context)
        logInfo("Received Remote Continents")
        task {
            ServiceLocator.Companion.database?.continentDao?.deleteAll()
        }.then {
            ServiceLocator.Companion.database?.continentDao?.insert(*event.continents)
        }.success {
            ServiceLocator.Companion.setContinentSource(DataSource.LOCAL)
            // The timestamp is written only after the insert succeeds. A failed insert leaves the
            // old value, and the emptiness check in validateUpdate covers the wiped table.
            preference.edit().putLong("continents", System.currentTimeMillis()).apply()
        }
    }

    /**
     * This Method receives countries and saves them locally
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onReceivedRemoteCountries(event: ReceivedCountriesEvent) {
        val preference = PreferenceManager.getDefaultSharedPreferences(context)
        logInfo("Received Remote Countries")
        val countries = event.countries
        // Extract Continents
        val continents = countries.map { it.continent }.toHashSet()

        // Delete
        task {
            ServiceLocator.Companion.database?.countryDao?.deleteAll()
        }.then {
            // Insert
            ServiceLocator.Companion.database?.countryDao?.insert(*event.countries)
        }.then {
            // Continents come from the countries, de-duplicated by the hash set. Countries without
            // a continent are dropped. For example, 3 countries on 2 continents insert 2
            // continents.
            ServiceLocator.Companion.database?.continentDao?.insert(*continents.filterNotNull().toTypedArray())
        }.success {
            preference.edit().putLong("countries", System.currentTimeMillis()).apply()
            ServiceLocator.Companion.setCountrySource(DataSource.LOCAL)
        }

    }
}
