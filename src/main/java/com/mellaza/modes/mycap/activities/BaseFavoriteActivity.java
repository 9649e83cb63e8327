package com.mellaza.modes.mycap.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the contacts list in selection mode: a tap on a contact (after the question in extra
 * "message") returns it as extra "result_profiel" (RESULT_OK).
 */
public abstract class BaseFavoriteActivity extends AppCompatActivity {
}
