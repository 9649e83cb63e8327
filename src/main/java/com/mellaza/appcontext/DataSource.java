/*
 * Two constants, LOCAL and REMOTE, with no attached data or behavior.
 */
package com.mellaza.appcontext;

public enum DataSource {
    LOCAL,
    REMOTE
}
