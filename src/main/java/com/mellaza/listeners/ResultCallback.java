/*
 * Generic single-method callback that hands back a result of type T.
 */
package com.mellaza.listeners;

public interface ResultCallback<T> {
    void onResult(T result);
}
