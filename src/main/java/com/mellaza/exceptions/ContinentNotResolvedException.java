/*
 * Unchecked exception with a fixed message saying a continent id could not be resolved.
 */
package com.mellaza.exceptions;

public final class ContinentNotResolvedException extends RuntimeException {
    public ContinentNotResolvedException() {
        super("Wasn't able to resolve continentId");
    }
}
