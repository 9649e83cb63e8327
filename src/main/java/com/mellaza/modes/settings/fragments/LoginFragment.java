/*
 * Drives the login screen's three ways to sign in, each ending in one session request. The click
 * handlers and the Facebook callback all end in submitLogin. It builds the credential for the
 * chosen type, wraps it with the FCM token into AuthenticationCredentials and calls
 * restoreSession, showing a loading dialog until the success or failure handler takes over. Google
 * sign-in first runs as an activity under GOOGLE_SIGN_IN_REQUEST and continues in
 * handleGoogleActivityResult. Facebook results reach the registered callback because
 * onActivityResult feeds every result to facebookCallbackManager. setupToolbar needs the injected
 * toolbar and Facebook button, so it can only run after injection.
 */
package com.mellaza.modes.settings.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.ServiceLocator;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.auth.login.CredentialsLoginHandler;
import com.mellaza.auth.login.GoogleSignInProvider;
import com.mellaza.common.models.authentication.AuthCredential;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.mellaza.common.models.authentication.GoogleCredential;
import com.mellaza.common.models.authentication.TokenCredential;
import com.mellaza.common.models.authentication.UsernamePasswordCredential;
import com.mellaza.extensions.NavControllerExtensionsKt;
import com.mellaza.image.LogKt;
import com.mellaza.image.ViewUtils;
import com.mellaza.modes.settings.activities.SettingsFragmentActivity;
import com.mellaza.views.dialog.LoadingDialog;
import com.mellaza.views.modes.settings.CategoryHeaderView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.ui.KovenantUiApi;

/**
 * Login with mail + password, Google or Facebook. On success the session is stored and the
 * hosting activity finishes with RESULT_OK. Views and [app] are injected by [LoginFragment_].
 */
public class LoginFragment extends Fragment {
    /**
     * Request code under which onGoogleLoginClick starts the Google sign-in intent.
     */
    public static final int GOOGLE_SIGN_IN_REQUEST = 9001;

    /**
     * These fields are filled from outside; until then the getters below throw instead of
     * returning null.
     */
    protected ClickApplication app;
    protected Toolbar toolBar;
    protected CategoryHeaderView loginHeaderView;
    protected CategoryHeaderView loginHeaderView2;
    protected FrameLayout loginHeaderContainer;
    protected EditText mailInput;
    protected EditText passwordInput;
    protected LoginButton fbLoginButton;
    protected SignInButton googleSignInButton;

    /**
     * One manager per fragment: the same instance must get the button's callback in setupToolbar
     * and the activity results in onActivityResult, or the Facebook result is never delivered.
     */
    private final CallbackManager facebookCallbackManager = CallbackManager.Factory.create();

    public ClickApplication getApp() {
        ClickApplication clickApplication = this.app;
        if (clickApplication != null) {
            return clickApplication;
        }
        // Throws UninitializedPropertyAccessException naming the field, so the return below is
        // never reached; the other getters work the same way.
        Intrinsics.throwUninitializedPropertyAccessException("app");
        return null;
    }

    protected Toolbar getToolBar() {
        Toolbar toolbar = this.toolBar;
        if (toolbar != null) {
            return toolbar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolBar");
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

    protected EditText getPasswordInput() {
        EditText editText = this.passwordInput;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("passwordInput");
        return null;
    }

    protected LoginButton getFbLoginButton() {
        LoginButton loginButton = this.fbLoginButton;
        if (loginButton != null) {
            return loginButton;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fbLoginButton");
        return null;
    }

    public void setupToolbar() {
        FragmentActivity activity = getActivity();
        AppCompatActivity appCompatActivity;
        // A host that is not an AppCompatActivity gets no action bar, but the rest of the setup
        // still runs.
        if (activity instanceof AppCompatActivity) {
            appCompatActivity = (AppCompatActivity) activity;
        } else {
            appCompatActivity = null;
        }
        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar(getToolBar());
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // The register screen hands the new mail back through the activity
        if (activity instanceof SettingsFragmentActivity) {
            ((SettingsFragmentActivity) activity).setSettingsFragment(this);
        }
        // Lets the button start Facebook's login from this fragment, so the result comes back
        // through this fragment's onActivityResult.
        getFbLoginButton().setFragment(this);
        // Facebook's LoginManager needs the SDK set up with the app id from the manifest
        if (!FacebookSdk.isInitialized()) {
            // Without an initialized SDK no callback is registered, so a Facebook login never
            // reaches submitLogin.
            return;
        }
        getFbLoginButton().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                submitLogin(AuthCredentialType.FACEBOOK);
            }

            // A cancelled Facebook login is ignored; no loading dialog has been shown at this
            // point.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showLoginError(error);
            }
        });
    }

    public void onLoginClick() {
        // The inputs are read at submit time and sent as typed; no check for empty fields is made
        // here.
        submitLogin(AuthCredentialType.USERNAME_PASSWORD);
    }

    public void onGoogleLoginClick() {
        GoogleSignInClient googleSignInClient = getApp().getGoogleSignInClient();
        // Without a client from the application the tap does nothing.
        if (googleSignInClient != null) {
            startActivityForResult(googleSignInClient.getSignInIntent(), GOOGLE_SIGN_IN_REQUEST);
        }
    }

    public void navigateToRegister() {
        NavControllerExtensionsKt.navigateIfDestinationExists(NavHostFragment.findNavController(this), R.id.registerFragment_, null, null, null);
    }

    public void navigateToForgotPassword() {
        NavControllerExtensionsKt.navigateIfDestinationExists(NavHostFragment.findNavController(this), R.id.forgotPasswordFragment_, null, null, null);
    }

    /**
     * Logs in with the credential of [type] (mail + password from the inputs, the Google account
     * just signed in, or the current Facebook token) and shows the progress in a loading dialog.
     */
    public void submitLogin(AuthCredentialType type) {
        AuthCredential credential;
        // Every type other than GOOGLE and FACEBOOK falls to the mail and password inputs.
        switch (type) {
            case GOOGLE:
                credential = new GoogleCredential(new GoogleSignInProvider(getApp()));
                break;
            case FACEBOOK:
                // Uses the token the SDK holds after its success callback, the only shown path
                // into this case.
                credential = new TokenCredential(AccessToken.getCurrentAccessToken().getToken());
                break;
            default:
                credential = new UsernamePasswordCredential(getMailInput().getText().toString(), getPasswordInput().getText().toString());
                break;
        }
        // Only the handler, type, credential and FCM token are given; the six trailing fields stay
        // null.
        AuthenticationCredentials credentials = new AuthenticationCredentials(new CredentialsLoginHandler(), type, credential, getApp().getFcmToken(), null, null, null, null, null, null);
        // Titled with the login string and handed to both handlers below.
        LoadingDialog loadingDialog = new LoadingDialog(requireContext(), getString(R.string.settingsLogin)).show();
        // Google failures get their own handler, while mail and Facebook share one; success of
        // every type goes to the same handler.
        Function1 failureHandler = type == AuthCredentialType.GOOGLE
                ? new GoogleLoginFailureHandler(loadingDialog, this)
                : new LoginFailureHandler(loadingDialog, this);
        KovenantUiApi.failUi(KovenantUiApi.successUi(ServiceLocator.Companion.getUserRepository().restoreSession(credentials).getPromise(), new GoogleLoginSuccessHandler(loadingDialog, this)), failureHandler);
    }

    public void handleGoogleActivityResult(int resultCode, Intent data) {
        // A cancelled sign-in, or any code other than RESULT_OK, ends here without a message.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            // The returned account is not kept: the call only throws ApiException when sign-in
            // failed, and GoogleSignInProvider supplies the credential in submitLogin.
            GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            submitLogin(AuthCredentialType.GOOGLE);
        } catch (ApiException e) {
            LogKt.logError("Google sign-in failed", e);
            showLoginError(e);
        }
    }

    public void showLoginError(Exception error) {
        // Errors that arrive while the fragment has no view are dropped.
        View view = getView();
        if (view != null) {
            ViewUtils.showError(view, error);
        }
    }

    public void prefillMail(String mail) {
        getMailInput().setText(mail);
        // Focus moves to the password, the only field still to fill.
        getPasswordInput().requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the callback manager acts only on Facebook's own request
        // codes.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
