/*
 * Empty final class with no fields or methods, only the default constructor.
 */
package com.mellaza.util;

public final class Marker {
}
