/*
 * Screen logic for requesting a password-reset mail. onEnterPressed, like a direct call, runs
 * submitReset, which validates the address first. If the address passes, resetPassword shows a
 * loading dialog and asks the user repository to send the reset for it. ResetSuccessHandler and
 * ResetFailHandler share that dialog and finish the flow through the UI-thread callbacks.
 */
package com.mellaza.modes.settings.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mellaza.R;
import com.mellaza.ServiceLocator;
import com.mellaza.image.StringKt;
import com.mellaza.requests.EnterKeyListener;
import com.mellaza.views.dialog.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.ui.KovenantUiApi;

public class ResetPasswordFragment extends Fragment implements EnterKeyListener {

    protected Toolbar toolbar;
    protected EditText mailInput;

    @Override
    public void onEnterPressed() {
        submitReset();
    }

    public boolean validateMail() {
        // An invalid address focuses the field and shows the error there, and no request is sent.
        if (!StringKt.isValidEmail(getMailInput().getText().toString())) {
            getMailInput().requestFocus();
            getMailInput().setError(getString(R.string.pleaseEnterValidMail));
            return false;
        }

        return true;
    }
    
    protected EditText getMailInput() {
        EditText editText = mailInput;
        if (editText != null) {
            return editText;
        }
        // Throws UninitializedPropertyAccessException while the field is null, so the input must
        // be assigned before validation.
        Intrinsics.throwUninitializedPropertyAccessException("mailInput");
        return null;
    }

    protected Toolbar getToolbar() {
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            return toolbar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        return null;
    }

    

    public void submitReset() {
        if (validateMail()) {
            resetPassword();
        }
    }

    public void resetPassword() {
        // The dialog is shown before the address is read, and the text is sent without trimming.
        LoadingDialog dialog = new LoadingDialog(requireContext(), this.getString(R.string.resetPassword)).show();
        String mail = getMailInput().getText().toString();

        KovenantUiApi.failUi(
                KovenantUiApi.successUi(
                        ServiceLocator.Companion.getUserRepository().forgotPassword(mail).getPromise(),
                        new ResetSuccessHandler(dialog, this)
                ),
                new ResetFailHandler(dialog, this)
        );
    }
    
    public void setupToolbar() {
        // Null for hosts that are not an AppCompatActivity; the key listener below is registered
        // regardless.
        AppCompatActivity activity = (AppCompatActivity) ((
                getActivity()
                        instanceof AppCompatActivity
                        ? getActivity()
                        : null));

        if (activity != null) {
            activity.setSupportActionBar(getToolbar());
        }

        if (activity != null) {
            ActionBar ab = activity
                    .getSupportActionBar();

            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Sends key events from the mail field into onKey, which defers to EnterKeyListener.
        getMailInput().setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        return EnterKeyListener.super.onKey(view, i, keyEvent);
    }
}
