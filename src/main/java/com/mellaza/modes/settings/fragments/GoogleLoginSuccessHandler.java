/*
 * Completes a successful Google sign-in for LoginFragment as a one-argument Kotlin function fed
 * with the resulting AuthenticationCredentials. It shows the success text, stores the credentials
 * and makes them the app's user session, then closes the LoadingDialog with LoadState.SUCCESS.
 * Only after that dismissal does it hide the keyboard and finish the host activity with RESULT_OK.
 */
package com.mellaza.modes.settings.fragments;

import android.app.Activity;
import android.view.View;

import com.mellaza.R;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.appcontext.LoadState;
import com.mellaza.image.ViewUtils;
import com.mellaza.sync.CredentialStore;
import com.mellaza.views.dialog.LoadingDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class GoogleLoginSuccessHandler extends Lambda implements Function1 {
    final LoadingDialog loadingDialog;
    final LoginFragment fragment;

    GoogleLoginSuccessHandler(LoadingDialog loadingDialog, LoginFragment fragment) {
        super(1);
        this.loadingDialog = loadingDialog;
        this.fragment = fragment;
    }

    private static final void onDismissed(LoginFragment fragment) {
        View view = fragment.getView();
        if (view != null) {
            ViewUtils.hideKeyboard(view);
        }
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
        }
        // The activity is read and null-checked again, so a fragment already detached simply skips
        // finishing.
        Activity activity2 = fragment.getActivity();
        if (activity2 != null) {
            activity2.finish();
        }
    }

    public final void onLoginSuccess(AuthenticationCredentials it) {
        this.loadingDialog.setText(this.fragment.getString(R.string.alertLoginSuccess));
        CredentialStore credentialStore = this.fragment.getApp().getCredentialStore();
        // Without a credential store the credentials are not persisted, but the session below is
        // still set.
        if (credentialStore != null) {
            credentialStore.saveCredentials(it);
        }
        this.fragment.getApp().setUserSession(it);
        LoadingDialog loadingDialog = this.loadingDialog;
        final LoginFragment loginFragment = this.fragment;
        loadingDialog.dismissWith(LoadState.SUCCESS, () -> onDismissed(loginFragment));
    }

    @Override
    public Object invoke(Object p1) {
        onLoginSuccess((AuthenticationCredentials) p1);
        return Unit.INSTANCE;
    }
}
