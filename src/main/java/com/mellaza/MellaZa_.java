package com.mellaza;

import android.annotation.SuppressLint;

@SuppressLint("Registered")
public final class MellaZa_ extends ClickApplication {
    private static ClickApplication instance2;

    public static ClickApplication getInstance2() {
        return instance2;
    }

    private void initialize() {
    }

    @Override
    public void onCreate() {
        instance2 = this;
        initialize();
        super.onCreate();
    }
}
