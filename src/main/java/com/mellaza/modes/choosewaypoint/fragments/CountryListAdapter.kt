/*
 * Backs the country RecyclerView with two arrays: the full country array and a filtered one that
 * is shown to the user. Each row is a flag view that reports taps to the given listener.
 */
package com.mellaza.modes.choosewaypoint.fragments

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellaza.common.models.station.waypoint.Country
import com.mellaza.image.matchWidthWrapHeight
import com.mellaza.listeners.CountryListener
import com.mellaza.views.modes.settings.editprofile.CountryFlagView
import com.mellaza.views.modes.settings.editprofile.InjectedCountryFlagView

class CountryListAdapter(
    countryList: Array<Country>,
    private val listener: CountryListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var allCountries: Array<Country> = countryList
    private var filteredCountries: Array<Country> = countryList

    /**
     * Matches a case-insensitive substring of each label. With France and Finland, "fin" keeps
     * only Finland, while null restores the whole array.
     */
    fun applyFilter(filter: String? = null) {
        filteredCountries = filter?.let {
            allCountries.filter { country -> country.label.contains(filter, ignoreCase = true) }
                .toTypedArray()
        } ?: allCountries
        notifyDataSetChanged()
    }

    fun setAllCountries(countries: Array<Country>) {
        // Leaves filteredCountries unchanged, so callers must follow with applyFilter for the new
        // data to appear.
        allCountries = countries
    }

    override fun getItemCount() = filteredCountries.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item view comes from onCreateViewHolder as a CountryFlagView inside a
        // CountryViewHolder, which is what both casts here rely on.
        val countryFlagView = holder.itemView as CountryFlagView
        (holder as CountryViewHolder).setCountry(filteredCountries[position])
        countryFlagView.showCountry(filteredCountries[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val countryFlagView = InjectedCountryFlagView.create(parent.context).matchWidthWrapHeight()
        return CountryViewHolder(listener, countryFlagView, null)
    }
}
