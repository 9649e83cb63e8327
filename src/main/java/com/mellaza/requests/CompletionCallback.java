/*
 * Callback that signals completion through onComplete, with no result value.
 */
package com.mellaza.requests;

public interface CompletionCallback {
    void onComplete();
}
