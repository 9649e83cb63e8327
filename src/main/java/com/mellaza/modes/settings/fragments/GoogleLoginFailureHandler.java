/*
 * Handles a failed Google sign-in for LoginFragment as a one-argument Kotlin function. It receives
 * the Exception, logs it, puts the failure text on the shared LoadingDialog and closes the dialog
 * with LoadState.FAIL. Only after that dismissal does fragment.showLoginError run.
 */
package com.mellaza.modes.settings.fragments;

import com.mellaza.R;
import com.mellaza.appcontext.LoadState;
import com.mellaza.image.LogKt;
import com.mellaza.views.dialog.LoadingDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class GoogleLoginFailureHandler extends Lambda implements Function1 {
    final LoadingDialog loadingDialog;
    final LoginFragment fragment;

    GoogleLoginFailureHandler(LoadingDialog loadingDialog, LoginFragment fragment) {
        super(1);
        this.loadingDialog = loadingDialog;
        this.fragment = fragment;
    }

    private static final void onDismissed(LoginFragment fragment, Exception error) {
        fragment.showLoginError(error);
    }

    @Override
    public Object invoke(Object p1) {
        // Bridge for untyped Function1 calls: a non-Exception argument fails this cast, and the
        // Unit result carries nothing.
        invoke((Exception) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(final Exception it) {
        LogKt.logError("Error during Google login", it);
        this.loadingDialog.setText(this.fragment.getString(R.string.alertLoginFail));
        LoadingDialog loadingDialog = this.loadingDialog;
        final LoginFragment loginFragment = this.fragment;
        loadingDialog.dismissWith(LoadState.FAIL, () -> onDismissed(loginFragment, it));
    }
}
