/*
 * A SimpleDateFormat whose locale is the first, preferred locale of the given Android
 * configuration rather than the JVM default.
 */
package com.mellaza.util2;

import android.content.res.Configuration;

import androidx.core.os.ConfigurationCompat;

import java.text.SimpleDateFormat;

public final class ConfigurationDateFormat extends SimpleDateFormat {
    public ConfigurationDateFormat(String format, Configuration configuration) {
        super(format, ConfigurationCompat.getLocales(configuration).get(0));
    }
}
