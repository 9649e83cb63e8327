/*
 * Callback interface that reports progress as a single int value.
 */
package com.mellaza.listeners;

public interface ProgressListener {
    void onProgress(int progress);
}
