/*
 * Base activity that maps up-navigation to a back press and holds a CountrySelectListener, which
 * stays null until setSettings is called.
 */
package com.mellaza.modes.settings.activities;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AppCompatActivity;

import com.mellaza.listeners.CountrySelectListener;

@SuppressLint("Registered")
public class SettingsSectionActivity extends AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private CountrySelectListener settings;

    public CountrySelectListener getSettings() {
        return settings;
    }

    public void setSettings(CountrySelectListener settings) {
        this.settings = settings;
    }

}
