/*
 * Base for activities that host a NavHostFragment. Up-navigation acts as a back press, and a
 * CountrySelectListener can be stored and read back. showProfileFragment drives the host's
 * NavController to the profile destination. Subclasses must assign settingsHostFragment before
 * navigating, because its getter throws while the field is still null.
 */
package com.mellaza.modes.settings.activities;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.mellaza.R;
import com.mellaza.listeners.CountrySelectListener;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("Registered")
public class NavHostSettingsActivity extends AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        // Up in the action bar behaves exactly like back, and returning true marks the event as
        // handled.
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


    protected NavHostFragment settingsHostFragment;

    public void showProfileFragment() {
        // setPopUpTo with inclusive true removes back-stack entries up to and including the main
        // settings graph before navigating, so the profile destination is not stacked on top of
        // them.
        getSettingsHostFragment().getNavController()
                .navigate(R.id.showProfileFragment_, null, new NavOptions.Builder()
                        .setPopUpTo(R.id.main_settings_nav_graph, true)
                        .build());
    }

    protected NavHostFragment getSettingsHostFragment() {
        // An unset field raises Kotlin's UninitializedPropertyAccessException naming the property;
        // the throw null after it tells the Java compiler that this branch never falls through to
        // the return.
        if (settingsHostFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsHostFragment");
            throw null;
        }
        return settingsHostFragment;
    }
}
