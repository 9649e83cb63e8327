package com.mellaza.exceptions;

/**
 * Is thrown if no credentials are supplied
 * that were expected to be supplied
 * */
public final class MissingCredentialsException extends RuntimeException {
    /**
     * Fixed message only; no cause or request detail is attached.
     */
    public MissingCredentialsException() {
        super("No credentials received: Unable to proceed with private request");
    }
}
