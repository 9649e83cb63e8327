package com.mellaza.exceptions;

/**
 * Is thrown if an apiName is required for request
 * correctness and is not supplied
 * */
public final class MissingApiNameException extends RuntimeException {
    /**
     * Fixed message only; nothing identifies which request lacked the name.
     */
    public MissingApiNameException() {
        super("No apiName give: Unable to proceed with request");
    }
}
