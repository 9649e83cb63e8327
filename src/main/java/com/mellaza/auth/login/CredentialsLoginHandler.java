/*
 * Restores a login session synchronously whenever the session changes. For Facebook logins it
 * first copies the current Facebook access token into the credentials. It then asks the user
 * repository to restore the session and parks the calling thread on a private lock, which
 * LoginSuccessCallback or LoginFailureCallback notifies once the promise settles.
 */
package com.mellaza.auth.login;

import com.mellaza.ServiceLocator;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.image.LogKt;
import com.mellaza.session.store.SessionListener;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.facebook.AccessToken;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class CredentialsLoginHandler implements SessionListener {
    @Override // com.mellaza.session.store.SessionListener
    public void onSessionChanged(AuthenticationCredentials authenticationCredentials) {
        try {
            Intrinsics.checkNotNullParameter(authenticationCredentials, "credentials");
            LogKt.logNoop();
            Object lock = new Object();
            if (authenticationCredentials.getCredentialType() == AuthCredentialType.FACEBOOK) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // If the Facebook SDK holds no current token, the credentials get a null token
                // rather than keeping an older one.
                authenticationCredentials.setToken(accessToken == null ? null : accessToken.getToken());
            }
            // Blocks until one of the login callbacks notifies the lock
            synchronized (lock) {
                // The callbacks are attached while this thread holds the lock, so a promise that
                // settles at once still has to wait until wait() releases the lock before it can
                // notify.
                ServiceLocator.Companion.getUserRepository().restoreSession(authenticationCredentials).getPromise().success(new LoginSuccessCallback(lock)).fail(new LoginFailureCallback(lock));
                lock.wait(Long.MAX_VALUE);
                Unit unit = Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            // An InterruptedException from wait() propagates as is instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
