/*
 * Retrofit city search at three scopes: all cities, one continent, or one country within its
 * continent. Each request is filtered by the q query parameter.
 */
package com.mellaza.api.city;

import com.mellaza.common.models.station.waypoint.City;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CityApi {
    @GET("cities")
    Call<City[]> searchCities(@Query("q") String query);

    @GET("cities/{continent}")
    Call<City[]> getCitiesOfContinent(@Path("continent") String continent, @Query("q") String query);

    @GET("cities/{continent}/{country}")
    Call<City[]> getCitiesOfCountry(@Path("continent") String continent, @Path(
            "country") String country, @Query("q") String query);
}
