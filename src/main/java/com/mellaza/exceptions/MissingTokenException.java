/*
 * Unchecked exception with a fixed message for a request that has no token.
 */
package com.mellaza.exceptions;

public final class MissingTokenException extends RuntimeException {
    public MissingTokenException() {
        super("No token given: Unable to proceed with request");
    }
}
