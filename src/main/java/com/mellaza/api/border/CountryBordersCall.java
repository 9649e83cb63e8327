/*
 * Zero-argument function object that builds the country-borders Call on each invoke, using the
 * captured country's name as the path segment.
 */
package com.mellaza.api.border;

import com.mellaza.common.models.Border;
import com.mellaza.common.models.station.waypoint.Country;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

final class CountryBordersCall extends Lambda<Call<Border[]>> implements Function0<Call<Border[]>> {
    final Country country;

    CountryBordersCall(final Country country) {
        super(0);
        this.country = country;
    }

    @Override
    public final Call<Border[]> invoke() {
        // The country is dereferenced here, at invoke time, not when constructed.
        return com.mellaza.network.ApiServices.Companion.getBorderApi().getCountryBorders(this.country.getName());
    }
}
