/*
 * Single contract: fetch static data as a Deferred of a StaticData array.
 */
package com.mellaza.network.staticdata;

import com.mellaza.common.models.StaticData;

import nl.komponents.kovenant.Deferred;

public interface StaticDataRepository {
    public Deferred<StaticData[], Exception> getStaticData();
}
