/*
 * Stateless singleton zero-argument Kotlin function. Each invoke builds a new, unexecuted
 * static-data Call from the API held by ApiServices.
 */
package com.mellaza.network.staticdata;

import com.mellaza.common.models.StaticData;
import com.mellaza.network.ApiServices;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

final class StaticDataFetcher extends Lambda<Call<StaticData[]>> implements Function0<Call<StaticData[]>> {

    public static final StaticDataFetcher INSTANCE = new StaticDataFetcher();

    StaticDataFetcher() {
        // 0 is the function's arity, matching Function0.
        super(0);
    }

    @Override
    public final Call<StaticData[]> invoke() {
        return ApiServices.Companion
                .getStaticDataApi()
                .getStaticDataUpdates();
    }
}
