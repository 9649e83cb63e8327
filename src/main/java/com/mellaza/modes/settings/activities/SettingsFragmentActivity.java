/*
 * Base activity that treats up-navigation as a back press and holds a LoginFragment reference for
 * other code; the field stays null until setSettingsFragment is called.
 */
package com.mellaza.modes.settings.activities;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AppCompatActivity;

import com.mellaza.modes.settings.fragments.LoginFragment;

@SuppressLint("Registered")
public class SettingsFragmentActivity extends AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private LoginFragment settingsFragment;

    public LoginFragment getSettingsFragment() {
        return settingsFragment;
    }

    public void setSettingsFragment(LoginFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
}
