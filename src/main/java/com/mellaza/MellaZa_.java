/*
 * Application subclass that stores itself in a static field before running the parent onCreate.
 * From then on getInstance returns this object; before that, it returns null.
 */
package com.mellaza;

import android.annotation.SuppressLint;

@SuppressLint("Registered")
public final class MellaZa_ extends ClickApplication {
    private static ClickApplication INSTANCE_;

    public static ClickApplication getInstance() {
        return INSTANCE_;
    }

    private void initialize() {
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        initialize();
        super.onCreate();
    }
}
