/*
 * Retrofit endpoints for countries: one GET lists all of them, the other puts the continent string
 * into the path, so Europe requests countries/Europe.
 */
package com.mellaza.country;

import com.mellaza.common.models.station.waypoint.Country;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CountryApi {

    @GET("countries")
    Call<Country[]> getCountries();

    @GET("countries/{continent}")
    Call<Country[]> getCountriesByContinent(@Path("continent") String continent);
}
