/*
 * Picks one of two border requests and turns it into a Deferred through the shared taskAsDeferred
 * helper. It passes a lambda object that builds the Retrofit Call.
 */
package com.mellaza.api.border;

import com.mellaza.common.models.Border;
import com.mellaza.common.models.station.waypoint.Continent;
import com.mellaza.common.models.station.waypoint.Country;

import nl.komponents.kovenant.Deferred;

public final class BorderRepositoryImpl implements BorderRepository {
    private final Deferred<Border[], Exception> getContinentBorders(final Continent continent) {
        return com.mellaza.async.DeferredExtensionsKt.taskAsDeferred(this, new ContinentBordersCall(continent));
    }

    private final Deferred<Border[], Exception> getCountryBorders(final Country country) {
        return com.mellaza.async.DeferredExtensionsKt.taskAsDeferred(this, new CountryBordersCall(country));
    }

    // Uses the country's borders when a country is given, otherwise the continent's.
    @Override
    public Deferred<Border[], Exception> getBorders(
            final Country country,
            final Continent continent
    ) {
        Deferred<Border[], Exception> deferred;
        // The null check below doubles as the no-country test, so continent is used only when
        // country is null. In that case it must be non-null, since ContinentBordersCall reads its
        // name.
        deferred = (country == null) ? null : this.getCountryBorders(country);
        if (deferred == null) {
            deferred = this.getContinentBorders(continent);
        }
        return deferred;
    }
}
