/*
 * Geocodes an address by wrapping a Retrofit call in a Kovenant Deferred obtained from
 * taskAsDeferred. It hands over the repository itself and a function object that builds the call.
 */
package com.mellaza.data.geocode;

import com.mellaza.common.models.api.GeoCodeModel;
import com.mellaza.network.ApiServices;
import com.mellaza.async.DeferredExtensionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Deferred;

import retrofit2.Call;

public final class GeoCodeRepositoryImpl implements GeoCodeRepository {

    /**
     * Captures the address so that the Call is built only when invoke runs, not when geocode is
     * called; super(0) declares arity zero to match Function0.
     */
    private static final class GeoCodeLookup extends Lambda<Call<GeoCodeModel>> implements Function0<Call<GeoCodeModel>> {
        final String address;

        GeoCodeLookup(String address) {
            super(0);
            this.address = address;
        }

        /**
         * Builds the GeoCodeApi request but does not execute it.
         */
        public final Call<GeoCodeModel> invoke() {
            return ApiServices.Companion
                    .getGeoCodeApi()
                    .getGeoCode(this.address);
        }
    }

    @Override
    public Deferred<GeoCodeModel, Exception> geocode(String address) {
        return DeferredExtensionsKt.taskAsDeferred(this, new GeoCodeLookup(address));
    }
}
