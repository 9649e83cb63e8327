/*
 * Handles a failed session restore. When the server reports an invalid or expired access token and
 * the stored session is a Facebook login, it clears the application's session and logs out of
 * Facebook. In every case it then logs the error and notifies the lock, so the thread waiting in
 * CredentialsLoginHandler resumes.
 */
package com.mellaza.auth.login;

import com.mellaza.ClickApplication;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.exceptions.ApiErrorException;
import com.mellaza.image.LogKt;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.facebook.login.LoginManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LoginFailureCallback extends Lambda implements Function1 {
    final Object lock;

    LoginFailureCallback(Object lock) {
        super(1);
        this.lock = lock;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // This is the generic Kotlin entry point; the cast assumes the promise fails with an
        // Exception.
        invoke((Exception) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(Exception exc) {
        Intrinsics.checkNotNullParameter(exc, "it");
        // Only an exact match on this reason text triggers the logout. Other API errors and
        // non-API exceptions go straight to logging.
        if ((exc instanceof ApiErrorException) && Intrinsics.areEqual(((ApiErrorException) exc).getReason(), "access token invalid or expired")) {
            ClickApplication.Companion companion = ClickApplication.Companion;
            ClickApplication instance = companion.getInstance();
            AuthCredentialType authCredentialType = null;
            AuthenticationCredentials userSession = instance == null ? null : instance.getUserSession();
            if (userSession != null) {
                authCredentialType = userSession.getCredentialType();
            }
            if (authCredentialType == AuthCredentialType.FACEBOOK) {
                ClickApplication instance2 = companion.getInstance();
                if (instance2 != null) {
                    instance2.setUserSession(null);
                }
                LoginManager.getInstance().logOut();
                LogKt.logInfo("Logout Facebook");
            }
        }
        LogKt.logError("Error while logging in", exc);
        // A single notify is enough because each lock object is created for one handler call and
        // has only that thread waiting on it.
        synchronized (this.lock) {
            this.lock.notify();
            Unit unit = Unit.INSTANCE;
        }
    }
}
