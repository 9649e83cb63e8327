/*
 * Collects a mail address and a password typed twice, checks them, and registers a new account.
 * validateInputs marks each bad field and reports whether all checks passed. registerAccount
 * builds username-password AuthenticationCredentials, shows a LoadingDialog and sends them through
 * UserRepository.register. Success closes the dialog, navigates up and prefills the mail on the
 * login screen, while RegisterFailureHandler handles failure. onEnterPressed calls submitIfValid,
 * which registers only after validation passes.
 */
package com.mellaza.modes.settings.fragments;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.ServiceLocator;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.appcontext.LoadState;
import com.mellaza.image.StringKt;
import com.mellaza.image.ViewUtils;
import com.mellaza.requests.EnterKeyListener;
import com.mellaza.auth.login.CredentialsLoginHandler;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.mellaza.common.models.authentication.UsernamePasswordCredential;
import com.mellaza.modes.settings.activities.SettingsFragmentActivity;
import com.mellaza.views.dialog.LoadingDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.komponents.kovenant.ui.KovenantUiApi;

public class RegisterFragment extends Fragment implements EnterKeyListener {
    protected ClickApplication app;
    protected EditText firstPasswordInput;
    protected EditText mailInput;
    protected EditText secondPasswordInput;
    protected Toolbar toolbar;

    protected ClickApplication getApp() {
        ClickApplication clickApplication = this.app;
        if (clickApplication != null) {
            return clickApplication;
        }
        // An unassigned field throws UninitializedPropertyAccessException here, as in the other
        // getters, so the null return is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("app");
        return null;
    }

    protected EditText getFirstPasswordInput() {
        EditText editText = this.firstPasswordInput;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firstPasswordInput");
        return null;
    }

    protected EditText getMailInput() {
        EditText editText = this.mailInput;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mailInput");
        return null;
    }

    protected EditText getSecondPasswordInput() {
        EditText editText = this.secondPasswordInput;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("secondPasswordInput");
        return null;
    }

    protected Toolbar getToolbar() {
        Toolbar toolbar2 = this.toolbar;
        if (toolbar2 != null) {
            return toolbar2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolBar");
        return null;
    }

    @Override
    public void onEnterPressed() {
        submitIfValid();
    }

    public void registerAccount() {
        final String mail = getMailInput().getText().toString();
        // Only the first password is sent; through submitIfValid it is known to equal the second.
        String password = getFirstPasswordInput().getText().toString();
        // Besides the mail, password and FCM token, the remaining six credential fields are left
        // null.
        AuthenticationCredentials newCredentials = new AuthenticationCredentials(new CredentialsLoginHandler(), AuthCredentialType.USERNAME_PASSWORD, new UsernamePasswordCredential(mail, password), getApp().getFcmToken(), null, null, null, null, null, null);
        Context requireContext = requireContext();
        String string = getString(R.string.settingsRegister);
        // Shown before the request and closed by whichever handler runs.
        final LoadingDialog loadingDialog = new LoadingDialog(requireContext, string).show();
        // Passes the registered mail on to the login screen, then closes this screen
        final class RegisterSuccessHandler extends Lambda implements Function1 {
            RegisterSuccessHandler() {
                super(1);
            }

            private void onDismissed(RegisterFragment fragment, LoginFragment loginFragment) {
                View view = fragment.getView();
                if (view != null) {
                    ViewUtils.hideKeyboard(view);
                }
                // navigateUp pops this screen, returning to the previous destination in the
                // navigation graph.
                NavHostFragment.findNavController(fragment).navigateUp();
                // the login screen's views are made anew when it comes back: the mail goes in then
                fragment.getParentFragmentManager().executePendingTransactions();
                if (loginFragment != null) {
                    loginFragment.prefillMail(mail);
                }
            }

            public final void onRegisterSuccess(AuthenticationCredentials it) {
                // The login screen is looked up now, before navigation; any other host activity
                // leaves it null, and the mail is then not prefilled.
                FragmentActivity activity = RegisterFragment.this.getActivity();
                SettingsFragmentActivity settingsActivity;
                if (activity instanceof SettingsFragmentActivity) {
                    settingsActivity = (SettingsFragmentActivity) activity;
                } else {
                    settingsActivity = null;
                }
                final LoginFragment loginFragment = settingsActivity != null ? settingsActivity.getSettingsFragment() : null;
                // Duration 1 is Toast.LENGTH_LONG; the toast is not tied to this screen, so it can
                // outlast the navigation below.
                Toast.makeText(RegisterFragment.this.requireContext(), RegisterFragment.this.getString(R.string.register_success_long), 1).show();
                loadingDialog.setText(RegisterFragment.this.getString(R.string.register_success_short));
                final RegisterFragment registerFragment = RegisterFragment.this;
                // Navigation and the prefill run only in the dismissal callback.
                loadingDialog.dismissWith(LoadState.SUCCESS, () -> onDismissed(registerFragment, loginFragment));
            }

            @Override
            public Object invoke(Object p1) {
                onRegisterSuccess((AuthenticationCredentials) p1);
                return Unit.INSTANCE;
            }
        }
        // successUi and failUi deliver the outcome on the UI thread; the success argument is cast
        // but not otherwise used.
        KovenantUiApi.failUi(KovenantUiApi.successUi(ServiceLocator.Companion.getUserRepository().register(newCredentials).getPromise(), new RegisterSuccessHandler()), new RegisterFailureHandler(loadingDialog, this));
    }

    public boolean validateInputs() {
        String mail = getMailInput().getText().toString();
        CharSequence firstPassword = getFirstPasswordInput().getText().toString();
        CharSequence secondPassword = getSecondPasswordInput().getText().toString();
        // Errors accumulate in hasError, and focus goes only to the first failing field, in field
        // order.
        boolean validMail = StringKt.isValidEmail(mail);
        boolean hasError;
        if (!validMail) {
            getMailInput().requestFocus();
            getMailInput().setError(getString(R.string.pleaseEnterValidMail));
            hasError = true;
        } else {
            hasError = false;
        }
        // Only emptiness is checked here; any non-empty password passes.
        if (firstPassword.length() == 0) {
            if (!hasError) {
                getFirstPasswordInput().requestFocus();
            }
            getFirstPasswordInput().setError(getString(R.string.pleaseEnterValidPassword));
            hasError = true;
        }
        if (secondPassword.length() == 0) {
            if (!hasError) {
                getSecondPasswordInput().requestFocus();
            }
            getSecondPasswordInput().setError(getString(R.string.pleaseEnterValidPassword));
            hasError = true;
        }
        // The mismatch message is set only when no earlier error was found. Example: valid mail
        // with passwords abc and abd puts focus on the first field and the message on both,
        // returning false; with the first empty and the second x, only the empty-field error
        // shows, still false.
        if (!Intrinsics.areEqual(firstPassword, secondPassword)) {
            if (!hasError) {
                getFirstPasswordInput().requestFocus();
                getFirstPasswordInput().setError(getString(R.string.register_passwords_no_match));
                getSecondPasswordInput().setError(getString(R.string.register_passwords_no_match));
            }
            hasError = true;
        }
        return !hasError;
    }

    public void submitIfValid() {
        // Registration never starts while any field is invalid.
        if (validateInputs()) {
            registerAccount();
        }
    }

    public void setupToolbar() {
        FragmentActivity activity = getActivity();
        AppCompatActivity appCompatActivity;
        if (activity instanceof AppCompatActivity) {
            appCompatActivity = (AppCompatActivity) activity;
        } else {
            appCompatActivity = null;
        }
        if (appCompatActivity != null) {
            // The toolbar becomes the action bar only in an AppCompatActivity host, and the up
            // arrow needs that action bar.
            appCompatActivity.setSupportActionBar(getToolbar());
        }
        if (appCompatActivity != null) {
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // This fragment handles key events on the second password field through onKey below.
        getSecondPasswordInput().setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Delegates to the EnterKeyListener default behaviour, written as an explicit override.
        return EnterKeyListener.super.onKey(view, keyCode, event);
    }
}
