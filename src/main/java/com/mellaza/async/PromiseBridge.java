/*
 * Links a Kovenant promise of a Retrofit response to a deferred. A successful response is passed,
 * together with the deferred, to resolveResponse. A failure rejects the deferred with the same
 * exception. Kovenant's success returns the promise, which lets fail be chained onto it.
 */
package com.mellaza.async;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Response;

import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.Promise;

public final class PromiseBridge {

    public static final <V> void bindDeferred(Promise<Response<V>, ? extends Exception> promise, final Deferred<V, Exception> deferred) {

        promise.success(new Function1<Response<V>, Unit>() {

            public final void handle(Response<V> it) {

                DeferredExtensionsKt.resolveResponse(deferred, it);
            }

            @Override
            public Unit invoke(Response<V> response) {
                // Kotlin function types must return Unit, so invoke delegates to the helper and
                // then returns the singleton.
                handle(response);
                return Unit.INSTANCE;
            }
        }).fail(new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception error) {
                handleError(error);
                return Unit.INSTANCE;
            }

            public final void handleError(Exception it) {

                deferred.reject(it);
            }
        });
    }
}
