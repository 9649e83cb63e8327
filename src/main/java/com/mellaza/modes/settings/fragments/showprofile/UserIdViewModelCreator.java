/*
 * Holds a user id and, when the view model factory invokes it, builds a ShowProfileViewModel for
 * that id. A null id makes the check throw, and no profile is loaded until the model's resume
 * handler runs.
 */
package com.mellaza.modes.settings.fragments.showprofile;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserIdViewModelCreator extends Lambda<ShowProfileViewModel> implements Function0<ShowProfileViewModel> {
    final String $userId;

    UserIdViewModelCreator(String userId) {
        super(0);
        this.$userId = userId;
    }

    @Override
    public final ShowProfileViewModel invoke() {
        String userId = this.$userId;
        Intrinsics.checkNotNullExpressionValue(userId, "userId");
        return new ShowProfileViewModel(userId);
    }
}
