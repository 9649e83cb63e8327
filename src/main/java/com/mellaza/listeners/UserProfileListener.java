/*
 * Callback interface that receives the updated, non-null UserProfile.
 */
package com.mellaza.listeners;

import androidx.annotation.NonNull;

import com.mellaza.common.models.user.UserProfile;

public interface UserProfileListener {
    void onUserProfileUpdated(@NonNull UserProfile newProfile);
}
