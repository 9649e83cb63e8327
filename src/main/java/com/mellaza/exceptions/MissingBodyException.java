package com.mellaza.exceptions;

/**
 * Thrown if response doesn't have a response body but it was expected
 * */
public final class MissingBodyException extends RuntimeException{
    /**
     * Fixed message only; the response itself is not attached.
     */
    public MissingBodyException() {
        super("Did not receive body");
    }
}
