/*
 * Callback with a single no-argument action method for callers to implement.
 */
package com.mellaza.requests;

public interface ActionCallback {
    void onAction();
}
