/*
 * Fetches static data by handing taskAsDeferred the shared fetcher, which builds a fresh Call each
 * time it is invoked.
 */
package com.mellaza.network.staticdata;

import com.mellaza.common.models.StaticData;
import com.mellaza.async.DeferredExtensionsKt;

import nl.komponents.kovenant.Deferred;

public final class StaticDataRepositoryImpl implements StaticDataRepository {
    @Override
    public Deferred<StaticData[], Exception> getStaticData() {
        return DeferredExtensionsKt.taskAsDeferred(this, StaticDataFetcher.INSTANCE);
    }
}
