/*
 * Callback interface that receives any Throwable reported as an error.
 */
package com.mellaza.listeners;

public interface ErrorListener {
    void onError(Throwable throwable);
}
