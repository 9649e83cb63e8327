/*
 * Wakes the thread blocked in CredentialsLoginHandler once the session restore succeeds, by
 * notifying the lock it was given. The restored credentials are only null-checked, not stored.
 */
package com.mellaza.auth.login;

import com.mellaza.appcontext.AuthenticationCredentials;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LoginSuccessCallback extends Lambda implements Function1 {
    final Object lock;

    LoginSuccessCallback(Object lock) {
        super(1);
        this.lock = lock;
    }

    public final void onSuccess(AuthenticationCredentials authenticationCredentials) {
        Intrinsics.checkNotNullParameter(authenticationCredentials, "it");
        synchronized (this.lock) {
            this.lock.notify();
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // This is the generic Kotlin entry point; it casts the promise value and forwards it to
        // onSuccess.
        onSuccess((AuthenticationCredentials) obj);
        return Unit.INSTANCE;
    }
}
