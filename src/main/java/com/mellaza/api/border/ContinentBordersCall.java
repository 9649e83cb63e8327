/*
 * Zero-argument function object that, each time it is invoked, builds a fresh Retrofit Call for
 * the borders of the captured continent, addressed by its name.
 */
package com.mellaza.api.border;

import com.mellaza.common.models.Border;
import com.mellaza.common.models.station.waypoint.Continent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

final class ContinentBordersCall extends Lambda<Call<Border[]>> implements Function0<Call<Border[]>> {
    final Continent continent;

    ContinentBordersCall(final Continent continent) {
        // Arity 0 for Kotlin's Lambda base, matching Function0.
        super(0);
        this.continent = continent;
    }

    @Override
    public final Call<Border[]> invoke() {
        return com.mellaza.network.ApiServices.Companion.getBorderApi().getContinentBorders(this.continent.getName());
    }
}
