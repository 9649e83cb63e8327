package com.mellaza.auth.login;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Tasks;
import com.mellaza.ClickApplication;
import com.mellaza.session.store.Identifiable;

import java.util.concurrent.ExecutionException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Supplies the Google ID token sent with a Google login.
 */
public final class GoogleSignInProvider implements Identifiable {
    private final ClickApplication app;

    public GoogleSignInProvider(ClickApplication clickApplication) {
        Intrinsics.checkNotNullParameter(clickApplication, "app");
        this.app = clickApplication;
    }

    // Signs in silently again, so every login (also the automatic re-login) gets a fresh ID token.
    // Blocks: called from the login task on a worker thread.
    @Override // com.mellaza.session.store.Identifiable
    public String getId() {
        try {
            GoogleSignInAccount account = Tasks.await(this.app.getGoogleSignInClient().silentSignIn());
            return account.getIdToken();
        } catch (ExecutionException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
