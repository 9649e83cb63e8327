/*
 * Wraps an already loaded UserProfile as a no-argument factory function, so the view model
 * provider can build a ShowProfileViewModel seeded with that profile whenever it needs a new one.
 */
package com.mellaza.modes.settings.fragments.showprofile;

import com.mellaza.common.models.user.UserProfile;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProfileViewModelCreator extends Lambda<ShowProfileViewModel> implements Function0<ShowProfileViewModel> {
    final UserProfile $profile;

    ProfileViewModelCreator(UserProfile profile) {
        super(0);
        this.$profile = profile;
    }

    @Override
    public final ShowProfileViewModel invoke() {
        return new ShowProfileViewModel(this.$profile);
    }
}
