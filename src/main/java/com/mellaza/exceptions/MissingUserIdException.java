/*
 * Unchecked exception with a fixed message for a request that has no user id.
 */
package com.mellaza.exceptions;

public final class MissingUserIdException extends RuntimeException {
    public MissingUserIdException() {
        super("No userId given: Unable to proceed with request");
    }
}
