/*
 * Loads the country list once and holds it sorted in countries. refreshing is true while the
 * request runs, and failures go to the listener given to setListener.
 */
package com.mellaza.modes.settings.fragments.editprofile.choosecountry

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.mellaza.ServiceLocator
import com.mellaza.common.models.station.waypoint.Country
import com.mellaza.listeners.ErrorListener
import nl.komponents.kovenant.ui.alwaysUi
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi

/**
 * All countries, sorted, for the profile's country list; loaded when the list is created.
 */
class EditProfileChooseCountryViewModel : ViewModel(), LifecycleObserver {

    val countries = MutableLiveData<Array<Country>>()

    private val refreshing = ObservableBoolean()

    private var listener: ErrorListener? = null

    fun getRefreshing(): ObservableBoolean = refreshing

    fun setListener(listener: ErrorListener?) {
        this.listener = listener
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun loadCountries() {
        // A value already loaded is reused when a later lifecycle fires ON_CREATE again, without
        // asking the repository.
        if (countries.value != null) {
            return
        }
        refreshing.set(true)
        // The callbacks run on the main thread. refreshing is cleared on success and failure
        // alike, and a failure with no listener set is dropped.
        ServiceLocator.Companion.countryRepository.fetchAll().promise
            .successUi { countries.value = it.sortedArray() }
            .failUi { listener?.onError(it) }
            .alwaysUi { refreshing.set(false) }
    }
}
