/*
 * Supplies the session holder with login credentials by reading the application's user session on
 * every call, so callers see whatever session the application holds at that moment.
 */
package com.mellaza.auth.login;

import com.mellaza.ClickApplication;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.session.store.SessionHolder;

import kotlin.jvm.internal.Intrinsics;

public final class AppCredentialsProvider implements SessionHolder {
    private final ClickApplication app;

    public AppCredentialsProvider(ClickApplication clickApplication) {
        Intrinsics.checkNotNullParameter(clickApplication, "app");
        this.app = clickApplication;
    }

    @Override // com.mellaza.session.store.SessionHolder
    public AuthenticationCredentials getSession() {
        return this.app.getUserSession();
    }
}
