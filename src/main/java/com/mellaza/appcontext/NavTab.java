/*
 * Four constants, SEARCH, OFFER, COMMUNICATIONS and MY_CAP, with no attached data.
 */
package com.mellaza.appcontext;

public enum NavTab {
    SEARCH,
    OFFER,
    COMMUNICATIONS,
    MY_CAP
}
