/*
 * Callback reporting progress as a current count out of a total.
 */
package com.mellaza.requests;

public interface ProgressCallback {
    void onProgress(
        int current,
        int total);
}
