/*
 * Contract for objects that expose a String id through getId.
 */
package com.mellaza.session.store;

public interface Identifiable {
    String getId();
}
