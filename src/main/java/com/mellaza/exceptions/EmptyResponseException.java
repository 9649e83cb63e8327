package com.mellaza.exceptions;

/**
 * Is thrown when request Response contains no message body
 */
public final class EmptyResponseException extends RuntimeException {
    /**
     * Fixed message only; neither the response nor a cause is attached.
     */
    public EmptyResponseException() {
        super("Empty Response received From Request");
    }
}
