/*
 * Three constants, LOADING, SUCCESS and FAIL, with no attached data.
 */
package com.mellaza.appcontext;

public enum LoadState {
    LOADING,
    SUCCESS,
    FAIL
}
