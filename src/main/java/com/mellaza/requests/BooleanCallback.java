/*
 * Callback that receives one boolean result through onResult.
 */
package com.mellaza.requests;

public interface BooleanCallback {
    void onResult(boolean result);
}
