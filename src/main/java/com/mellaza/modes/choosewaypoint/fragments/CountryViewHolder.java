/*
 * Holds the Country shown by one row and passes it to a CountryListener's onCountryChanged when
 * its CountryFlagView is clicked. The handler reads the field through getCountry at click time
 * rather than capturing the constructor argument, so calling setCountry on a reused holder changes
 * what is reported, including null.
 */
package com.mellaza.modes.choosewaypoint.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.station.waypoint.Country;
import com.mellaza.listeners.CountryListener;
import com.mellaza.views.modes.settings.editprofile.CountryFlagView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CountryViewHolder extends RecyclerView.ViewHolder {
    private Country country;

    public CountryViewHolder(final CountryListener listener, CountryFlagView view, Country country) {
        super(view);
        this.country = country;
        view.setOnClickListener(v ->listener.onCountryChanged(this.getCountry()));
    }

    // Default-argument constructor: bit 4 of the mask leaves the country unset.
    public CountryViewHolder(CountryListener listener, CountryFlagView view, Country country, int defaultsMask, DefaultConstructorMarker marker) {
        this(listener, view, (defaultsMask & 4) != 0 ? null : country);
    }

    public final Country getCountry() {
        return country;
    }

    public final void setCountry(Country country) {
        this.country = country;
    }
}
