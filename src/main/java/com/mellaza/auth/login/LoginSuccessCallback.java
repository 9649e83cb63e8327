package com.mellaza.auth.login;

import com.mellaza.appcontext.AuthenticationCredentials;

import e.Unit;
import e.a0.c.Function1;
import e.a0.d.Intrinsics;
import e.a0.d.Lambda;

final class LoginSuccessCallback extends Lambda implements Function1 {
    final Object lock;

    LoginSuccessCallback(Object lock) {
        super(1);
        this.lock = lock;
    }

    public final void onSuccess(AuthenticationCredentials authenticationCredentials) {
        Intrinsics.g(authenticationCredentials, "it");
        synchronized (this.lock) {
            this.lock.notify();
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override // e.a0.c.Function1
    public Object invoke(Object obj) {
        onSuccess((AuthenticationCredentials) obj);
        return Unit.INSTANCE;
    }
}
