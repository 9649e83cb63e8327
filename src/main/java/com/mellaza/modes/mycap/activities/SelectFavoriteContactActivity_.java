package com.mellaza.modes.mycap.activities;

import android.os.Bundle;

import com.mellaza.R;

/**
 * Picks one of the user's contacts (e.g. to add it to a group).
 */
public final class SelectFavoriteContactActivity_ extends BaseFavoriteActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_favorite_contact);
    }
}
