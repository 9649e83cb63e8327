/*
 * Retrofit interface with one GET that returns the static-data updates as an array.
 */
package com.mellaza.network.staticdata;

import com.mellaza.common.models.StaticData;

import retrofit2.Call;
import retrofit2.http.GET;

public interface StaticDataApi {
    @GET("static-data/updates")
    Call<StaticData[]> getStaticDataUpdates();
}
