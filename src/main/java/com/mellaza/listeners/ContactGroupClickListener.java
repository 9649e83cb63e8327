/*
 * Click callback for a non-null ContactGroup, passed together with a View that may be null.
 */
package com.mellaza.listeners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mellaza.common.models.user.ContactGroup;

public interface ContactGroupClickListener {
    void onContactGroupClick(@NonNull ContactGroup contactGroup, @Nullable View view);
}
