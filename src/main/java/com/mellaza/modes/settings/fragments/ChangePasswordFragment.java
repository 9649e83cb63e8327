/*
 * Screen logic for changing the password of the current session. onEnterPressed, like a direct
 * call, runs submitChange, which sends the request only if validatePasswordForm passes.
 * changePassword opens a loading dialog and asks the user repository to change the password. On
 * success it stores the returned credentials, replaces the session and navigates back; on failure
 * ChangePasswordFailHandler reports the error through the same dialog. The app, the toolbar and
 * the three input fields must be assigned before use, because their getters throw while they are
 * null.
 */
package com.mellaza.modes.settings.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.ServiceLocator;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.appcontext.LoadState;
import com.mellaza.image.ViewUtils;
import com.mellaza.requests.EnterKeyListener;
import com.mellaza.common.models.authentication.AuthCredential;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.mellaza.common.models.authentication.UsernamePasswordCredential;
import com.mellaza.sync.CredentialStore;
import com.mellaza.views.dialog.LoadingDialog;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.ui.KovenantUiApi;

public class ChangePasswordFragment extends Fragment implements EnterKeyListener  {

    protected ClickApplication app;
    protected Toolbar toolbar;
    protected EditText oldPasswordEt;
    protected EditText newPasswordEt;
    protected EditText newPasswordRepeatEt;


    @Override
    public void onEnterPressed() {
       submitChange();
    }

    public void changePassword() {
        // Read before the request is made; the typed value is sent as is, without trimming.
        String newPassword = getNewPasswordEt().getText().toString();

        // The dialog is shared by the success lambda and the failure handler, and each of them
        // sets its text and dismisses it.
        LoadingDialog dialog = new LoadingDialog(requireContext(), this.getString(R.string.changePassword)).show();

        KovenantUiApi.failUi(
                KovenantUiApi.successUi(
                        ServiceLocator.Companion.getUserRepository().changePassword(newPassword).getPromise(),
                        (AuthenticationCredentials it) -> {
                            // Storing is skipped when the app has no credential store, but the
                            // session is replaced either way.
                            CredentialStore sh = getApp().getCredentialStore();
                            if(sh != null) {
                                sh.saveCredentials(it);
                            }
                            getApp().setUserSession(it);

                            dialog.setText(this.getString(R.string.changePasswordSuccess));
                            // Hiding the keyboard and navigating up wait until the dialog has been
                            // dismissed with the success state.
                            dialog.dismissWith(
                                    LoadState.SUCCESS,
                                    () -> {
                                        View view = this.getView();
                                        if (view != null) {
                                            ViewUtils.hideKeyboard(view);
                                        }
                                        androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp();
                                    }
                            );
                            return Unit.INSTANCE;
                        }
                ),
                new ChangePasswordFailHandler(dialog, this)
        );
    }

    public boolean validatePasswordForm() {
        boolean error = false;
        // Yields the session's credential only when a session exists, its type is
        // USERNAME_PASSWORD and the object is a UsernamePasswordCredential. In any other case,
        // including no session, it gives null.
        AuthCredential credential =
                ((getApp()
                        .getUserSession() != null
                        ? getApp()
                        .getUserSession()
                        .getCredentialType() : null) == AuthCredentialType.USERNAME_PASSWORD
                        && ((getApp()
                        .getUserSession() != null
                        ? getApp()
                        .getUserSession()
                        .getCredential() : null) instanceof UsernamePasswordCredential))
                        ? (((getApp()
                        .getUserSession() != null
                        ? getApp()
                        .getUserSession()
                        .getCredential() : null) instanceof UsernamePasswordCredential)
                        ? (UsernamePasswordCredential) ((getApp()
                        .getUserSession() != null
                        ? getApp()
                        .getUserSession()
                        .getCredential() : null))
                        : null)
                        : null;

        CharSequence pw = (credential instanceof UsernamePasswordCredential ? ((UsernamePasswordCredential) credential).getPassword() : null);
        // Without a stored, non-empty password the form is rejected at once and no field error is
        // shown.
        if (pw == null || pw.length() == 0) {
            return false;
        }

        CharSequence oldPassword = getOldPasswordEt().getText().toString();
        CharSequence newPassword = getNewPasswordEt().getText().toString();
        CharSequence newPasswordRepeat = getNewPasswordRepeatEt().getText().toString();

        // If any field is empty, all three inputs are marked with the same message.
        if (oldPassword.length() == 0
                || newPassword.length() == 0
                || newPasswordRepeat.length() == 0) {
            getOldPasswordEt().setError(getString(R.string.please_fill_all_fields));
            getNewPasswordEt().setError(getString(R.string.please_fill_all_fields));
            getNewPasswordRepeatEt().setError(getString(R.string.please_fill_all_fields));
            error = true;
        }
        // Compares the stored password with the typed old password using equals. The
        // wrong-password message is set only if no earlier error was set, so it never replaces the
        // fill-all message.
        if (!Intrinsics.areEqual(credential instanceof UsernamePasswordCredential ? ((UsernamePasswordCredential) credential).getPassword() : null, oldPassword)) {
            if (!error) {
                getOldPasswordEt().setError(getString(R.string.errorPasswordWrong));
            }
            error = true;
        }

        // A mismatch always overwrites the two new-password messages, but it moves focus only when
        // it is the first error. Example: old empty, new "a", repeat "b". All three fields get the
        // fill-all message, the old-password check adds no message, then both new fields show the
        // mismatch message and false is returned.
        if (!Intrinsics.areEqual(newPassword, newPasswordRepeat)) {
            if (!error) {
                getNewPasswordEt().requestFocus();
            }
            getNewPasswordEt().setError(getString(R.string.passwords_do_not_match));
            getNewPasswordRepeatEt().setError(getString(R.string.passwords_do_not_match));
            error = true;
        }

        return !error;
    }

    /**
     * Throws UninitializedPropertyAccessException while app is unset; the getters below follow the
     * same pattern.
     */
    protected ClickApplication getApp() {
        ClickApplication clickApplication = app;
        if (clickApplication != null) {
            return clickApplication;
        }
        Intrinsics.throwUninitializedPropertyAccessException("app");
        return null;
    }

    protected EditText getNewPasswordEt() {
        EditText editText = newPasswordEt;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("newPasswordEt");
        return null;
    }

    protected EditText getNewPasswordRepeatEt() {
        EditText editText = newPasswordRepeatEt;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("newPasswordRepeatEt");
        return null;
    }

    protected EditText getOldPasswordEt() {
        EditText editText = oldPasswordEt;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("oldPasswordEt");
        return null;
    }

    protected Toolbar getToolbar() {
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            return toolbar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolbar");
        return null;
    }



    /**
     * Validation sets the field errors itself, so a failed check does nothing more here.
     */
    public void submitChange() {
        if (validatePasswordForm()) {
            changePassword();
        }
    }
    
    public void setupToolbar() {
        // Null when the host is not an AppCompatActivity. In that case no action bar is set up,
        // but the key listener is still registered.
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

        // Routes key events from the repeat field into this fragment's onKey.
        getNewPasswordRepeatEt().setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Defers to EnterKeyListener's default onKey handling.
        return EnterKeyListener.super.onKey(view, i, keyEvent);
    }
}
