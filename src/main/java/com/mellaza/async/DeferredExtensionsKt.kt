/*
 * Turns Retrofit calls into Kovenant deferreds: taskAsDeferred executes the built call inside a
 * Kovenant task and hands that promise and a new deferred to PromiseBridge, while resolveResponse
 * settles a deferred from a finished response.
 */
@file:JvmName("DeferredExtensionsKt")
package com.mellaza.async

import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import retrofit2.Call
import retrofit2.Response

infix fun <V> Deferred<V, Exception>.resolveResponse(response: Response<V>) {
    val body = response.body()

    // A null body rejects with the exception ResponseErrorMapper builds from the response.
    if (body == null) {
        val exception = ResponseErrorMapper.toException(response)
        this.reject(exception)
        return
    }


    this.resolve(body)

}

infix fun <V> Promise<Response<V>, Exception>.bindDeferred(deferred: Deferred<V, Exception>) = PromiseBridge.bindDeferred(this, deferred)

fun <T> Any.taskAsDeferred(task: () -> Call<T>): Deferred<T, Exception> {
    val deferred = deferred<T, Exception>()

    nl.komponents.kovenant.task {
        task.invoke().execute()
    } bindDeferred deferred

    return deferred
}
