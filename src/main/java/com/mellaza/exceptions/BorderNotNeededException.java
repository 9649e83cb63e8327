/*
 * Unchecked exception whose fixed message says a city needs no border drawn.
 */
package com.mellaza.exceptions;

public final class BorderNotNeededException extends RuntimeException {
    public BorderNotNeededException() {
        super("We have a city and do not need to draw a border!");
    }
}
