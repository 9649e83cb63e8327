/*
 * Retrofit endpoints that fetch the border list of one continent or one country, with its name
 * placed into the URL path.
 */
package com.mellaza.api.border;

import com.mellaza.common.models.Border;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BorderApi {
    @GET("continents/{continent}/borders")
    Call<Border[]> getContinentBorders(@Path("continent") String continent);

    @GET("countries/{country}/borders")
    Call<Border[]> getCountryBorders(@Path("country") String country);
}
