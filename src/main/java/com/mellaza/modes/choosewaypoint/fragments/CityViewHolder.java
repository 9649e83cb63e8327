/*
 * Holds the City shown by one list row and hands it to a CityListener when the row's cell is
 * clicked. The click handler reads the field through getCity at click time, so a city swapped in
 * later with setCity is the one reported.
 */
package com.mellaza.modes.choosewaypoint.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.station.waypoint.City;
import com.mellaza.listeners.CityListener;
import com.mellaza.views.modes.choosewaypoint.BaseCityCell;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CityViewHolder extends RecyclerView.ViewHolder {
    private City city;

    public CityViewHolder(final CityListener listener, BaseCityCell view, City city) {
        super(view);
        this.city = city;
        view.setOnClickListener(v ->listener.onCitySelected(this.getCity()));
    }

    // Default-argument constructor: bit 4 of the mask leaves the city unset.
    public CityViewHolder(CityListener listener, BaseCityCell view, City city, int defaultsMask, DefaultConstructorMarker marker) {
        this(listener, view, (defaultsMask & 4) != 0 ? null : city);
    }

    public final City getCity() {
        return city;
    }

    public final void setCity(City city) {
        this.city = city;
    }
}
