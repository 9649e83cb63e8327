/*
 * Handles a failed registration for RegisterFragment as a one-argument Kotlin function. It sets
 * the register_fail text on the shared LoadingDialog and closes it with LoadState.FAIL. Once that
 * dismissal completes, it shows the Exception on the fragment's root view.
 */
package com.mellaza.modes.settings.fragments;

import android.view.View;

import com.mellaza.R;
import com.mellaza.appcontext.LoadState;
import com.mellaza.image.ViewUtils;
import com.mellaza.views.dialog.LoadingDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class RegisterFailureHandler extends Lambda implements Function1 {
    final LoadingDialog loadingDialog;
    final RegisterFragment fragment;

    RegisterFailureHandler(LoadingDialog loadingDialog, RegisterFragment fragment) {
        super(1);
        this.loadingDialog = loadingDialog;
        this.fragment = fragment;
    }

    private static final void onDismissed(RegisterFragment fragment, Exception error) {
        View view = fragment.getView();
        // A fragment whose view is already gone gets no error shown.
        if (view != null) {
            ViewUtils.showError(view, error);
        }
    }

    @Override
    public Object invoke(Object p1) {
        // The argument must be an Exception or the cast throws.
        invoke((Exception) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(final Exception it) {
        this.loadingDialog.setText(this.fragment.getString(R.string.register_fail));
        LoadingDialog loadingDialog = this.loadingDialog;
        final RegisterFragment registerFragment = this.fragment;
        loadingDialog.dismissWith(LoadState.FAIL, () -> onDismissed(registerFragment, it));
    }
}
