/*
 * Retrofit endpoint that sends a GET to geocode with the address as the addr query parameter and
 * decodes a GeoCodeModel.
 */
package com.mellaza.data.geocode;

import com.mellaza.common.models.api.GeoCodeModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GeoCodeApi {

    @GET("geocode")
    Call<GeoCodeModel> getGeoCode(@Query("addr") String address);
}
