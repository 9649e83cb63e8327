package com.mellaza.modes.mycap.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mellaza.R;

/**
 * Searches the users to add one as contact: the chosen profile is returned as extra
 * "result_profiel" (RESULT_OK); extra "message" is the question asked before.
 */
public final class SelectContactActivity_ extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
    }
}
