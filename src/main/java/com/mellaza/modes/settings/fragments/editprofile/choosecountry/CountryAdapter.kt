/*
 * Backs a country ListView with two arrays: the full list, and the filtered list that getCount,
 * getItem and getView actually read. setCountries replaces only the full list, so a later filter
 * call is needed to make new data visible; filter rebuilds the shown list from the full one and
 * notifies the view.
 */
package com.mellaza.modes.settings.fragments.editprofile.choosecountry

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.mellaza.common.models.station.waypoint.Country
import com.mellaza.views.modes.settings.editprofile.CountryFlagView
import com.mellaza.views.modes.settings.editprofile.InjectedCountryFlagView

class CountryAdapter(countryList: Array<Country>) : BaseAdapter() {
    private var countries: Array<Country> = countryList
    private var filteredCountries: Array<Country> = countryList

    override fun getCount(): Int {
        return filteredCountries.size
    }

    override fun getItem(position: Int): Country {
        return filteredCountries[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions in the filtered list, so an id points to a different country after the
        // filter changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row must be a CountryFlagView; without one, a new view is created from the
        // parent's context.
        val view = (convertView as CountryFlagView?) ?: InjectedCountryFlagView.create(parent?.context)
        view.showCountry(getItem(position))

        return view
    }

    fun setCountries(countries: Array<Country>) {
        this.countries = countries
    }

    fun filter(query: String? = null) {
        filteredCountries = if (query == null) {
            countries
        } else {
            // Case-insensitive substring match, e.g. query "ger" keeps a label "Germany"; an empty
            // query keeps every country, while null skips matching altogether.
            countries.filter {
                it.label.contains(query, true)
            }.toTypedArray()
        }

        notifyDataSetChanged()
    }
}
