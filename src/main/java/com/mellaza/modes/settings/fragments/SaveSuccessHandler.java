/*
 * Completes a successful profile save for ProfilePictureFragment as a one-argument Kotlin
 * function: the LoadingDialog closes with LoadState.SUCCESS, and once it is gone the fragment
 * navigates up.
 */
package com.mellaza.modes.settings.fragments;

import androidx.navigation.fragment.NavHostFragment;

import com.mellaza.appcontext.LoadState;
import com.mellaza.common.models.api.ResultModel;
import com.mellaza.views.dialog.LoadingDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class SaveSuccessHandler extends Lambda implements Function1 {
    final LoadingDialog loadingDialog;
    final ProfilePictureFragment fragment;

    SaveSuccessHandler(LoadingDialog loadingDialog, ProfilePictureFragment fragment) {
        super(1);
        this.loadingDialog = loadingDialog;
        this.fragment = fragment;
    }

    private static final void onDismissed(ProfilePictureFragment fragment) {
        NavHostFragment.findNavController(fragment).navigateUp();
    }

    public final void onSaveSuccess(ResultModel it) {
        // The dialog text is cleared; no success message is set.
        this.loadingDialog.setText("");
        LoadingDialog loadingDialog = this.loadingDialog;
        final ProfilePictureFragment profilePictureFragment = this.fragment;
        // The ResultModel value is not inspected, so any resolved promise counts as success.
        loadingDialog.dismissWith(LoadState.SUCCESS, () -> onDismissed(profilePictureFragment));
    }

    @Override
    public Object invoke(Object p1) {
        onSaveSuccess((ResultModel) p1);
        return Unit.INSTANCE;
    }
}
