/*
 * Holds four attribute resource IDs as fixed integer constants.
 */
package com.mellaza.views;

public final class AttrIds {
    public static final int attrOne = 2130968756;
    public static final int attrTwo = 2130968758;
    public static final int attrThree = 2130968759;
    public static final int attrFour = 2130968760;
}
