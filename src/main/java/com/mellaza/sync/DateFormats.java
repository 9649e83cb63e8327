/*
 * Holds one shared SimpleDateFormat for "yyyy-MM-dd HH:mm:ss" timestamps, using German locale
 * conventions.
 */
package com.mellaza.sync;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY);

    public static final SimpleDateFormat getDateFormat() {
        return dateFormat;
    }
}
