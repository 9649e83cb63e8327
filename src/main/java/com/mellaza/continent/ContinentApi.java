/*
 * Retrofit endpoint that sends a GET to the continents path and decodes the response into a
 * Continent array.
 */
package com.mellaza.continent;

import com.mellaza.common.models.station.waypoint.Continent;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ContinentApi {

    @GET("continents")
    Call<Continent[]> getContinents();
}
