package com.mellaza.util2;

import android.content.res.Configuration;

import java.text.SimpleDateFormat;

public final class ConfigurationDateFormat extends SimpleDateFormat {
    public ConfigurationDateFormat(String format, Configuration configuration) {
        super(format, b.h.h.d_2.a(configuration).c(0));
    }
}
