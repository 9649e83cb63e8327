/*
 * Click callback for a non-null UserProfile, passed together with an unannotated View.
 */
package com.mellaza.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.mellaza.common.models.user.UserProfile;

public interface UserProfileClickListener {
    void onUserProfileClick(@NonNull UserProfile profile, View view);
}
