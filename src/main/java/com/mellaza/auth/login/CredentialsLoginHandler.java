package com.mellaza.auth.login;

import com.mellaza.ServiceLocator;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.image.LogKt;
import com.mellaza.session.store.SessionListener;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.facebook.a_2;

import e.Unit;
import e.a0.d.Intrinsics;

public final class CredentialsLoginHandler implements SessionListener {
    @Override // com.mellaza.session.store.SessionListener
    public void onSessionChanged(AuthenticationCredentials authenticationCredentials) {
        try {
            Intrinsics.g(authenticationCredentials, "credentials");
            LogKt.logNoop();
            Object lock = new Object();
            if (authenticationCredentials.getCredentialType() == AuthCredentialType.FACEBOOK) {
                a_2 accessToken = a_2.q.e();
                authenticationCredentials.setToken(accessToken == null ? null : accessToken.m());
            }
            ServiceLocator.Companion.getApiService().login(authenticationCredentials).getPromise().success(new LoginSuccessCallback(lock)).fail(new LoginFailureCallback(lock));
            // Blocks until one of the login callbacks notifies the lock
            synchronized (lock) {
                lock.wait(Long.MAX_VALUE);
                Unit unit = Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
