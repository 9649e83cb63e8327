package com.mellaza.data.geocode;

import com.mellaza.common.models.api.GeoCodeModel;

import nl.komponents.kovenant.Deferred;

/**
 * Geocoding runs asynchronously. Callers get a Deferred whose failure type is Exception.
 */
public interface GeoCodeRepository {

    /*
    * Retrieve the geocode for a given address
    */
    Deferred<GeoCodeModel, Exception> geocode(String address);
}
