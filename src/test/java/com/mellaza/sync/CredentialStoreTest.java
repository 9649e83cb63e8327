/*
 * Saves AuthenticationCredentials through the app's CredentialStore, clears app.userSession, and
 * loads them again to check what comes back: the credential type, the credential, the raw token
 * and the user id read from it. saveAndReload holds that save, clear and load sequence, and the
 * first two tests run it for one login kind each. The last test checks that loading leaves the
 * session null when nothing was saved, and again after deleteSavedCredentials. TestBackend is
 * started from a static block. Before each test, newProcessOnADevice calls TestBackend.newProcess
 * and writes a device id into the secure settings.
 */
package com.mellaza.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.provider.Settings;

import com.mellaza.ClickApplication;
import com.mellaza.MellaZa_;
import com.mellaza.TestBackend;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.appcontext.Jwts;
import com.mellaza.auth.login.CredentialsLoginHandler;
import com.mellaza.common.models.authentication.AuthCredential;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.mellaza.common.models.authentication.TokenCredential;
import com.mellaza.common.models.authentication.UsernamePasswordCredential;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved login of the app (MellaZa_): what saveCredentials writes, loadCredentials restores as app.userSession. */
@RunWith(RobolectricTestRunner.class)
public class CredentialStoreTest {
    static {
        // A static block runs when the class is initialized, ahead of the instance fields below,
        // which already ask the application for its credential store.
        TestBackend.start();
    }

    /**
     * The cast throws ClassCastException if Robolectric's application is not a MellaZa_, so the
     * tests only run against that application class.
     */
    private final ClickApplication app = (MellaZa_) RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 builds a new test instance for each test method, so each test reads the store from
     * the application again.
     */
    private final CredentialStore store = app.getCredentialStore();

    @Before
    public void newProcessOnADevice() {
        TestBackend.newProcess();
        // the store's key comes from the device id, which every device has (Robolectric's has none)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /**
     * Builds a session with only the login handler, type and credential set (the seven trailing
     * arguments are null) and attaches the token if one is given. It then saves the session and
     * nulls app.userSession, so the returned value can only have come from loadCredentials.
     */
    private AuthenticationCredentials saveAndReload(AuthCredentialType type, AuthCredential credential, String token) {
        AuthenticationCredentials session = new AuthenticationCredentials(new CredentialsLoginHandler(), type, credential,
                null, null, null, null, null, null, null);
        // A null token skips updateToken; the Facebook test uses this case and expects no user id
        // and no raw token after reloading.
        if (token != null) session.updateToken(token);
        store.saveCredentials(session);
        app.setUserSession(null);
        store.loadCredentials();
        return app.getUserSession();
    }

    @Test
    public void passwordLoginComesBackWithItsCredentialAndToken() {
        // The payload names the user as sub.id 7, and the test expects getUserId to give the
        // string "7", so the id is read from the token rather than passed in.
        String token = Jwts.token("{\"sub\":{\"id\":7},\"iat\":1700000000,\"exp\":1700003600}");
        AuthenticationCredentials loaded = saveAndReload(AuthCredentialType.USERNAME_PASSWORD,
                new UsernamePasswordCredential("anna@example.org", "pa:ss"), token);

        assertEquals(AuthCredentialType.USERNAME_PASSWORD, loaded.getCredentialType());
        // The password contains a ':' and must still compare equal to a freshly built credential
        // after the save and load.
        assertEquals(new UsernamePasswordCredential("anna@example.org", "pa:ss"), loaded.getCredential());
        assertEquals("7", loaded.getUserId());
        assertEquals(token, loaded.getRawToken());
    }

    @Test
    public void facebookLoginWithoutTokenComesBackWithoutUser() {
        AuthenticationCredentials loaded = saveAndReload(AuthCredentialType.FACEBOOK, new TokenCredential("fb-access"), null);

        assertEquals(AuthCredentialType.FACEBOOK, loaded.getCredentialType());
        assertEquals(new TokenCredential("fb-access"), loaded.getCredential());
        assertNull(loaded.getUserId());
        assertNull(loaded.getRawToken());
    }

    @Test
    public void nothingLoadsWhenNothingWasSavedOrTheSavedLoginWasDeleted() {
        // Nothing has been saved yet in this test, so a null session here shows that loading an
        // empty store sets nothing.
        store.loadCredentials();
        assertNull(app.getUserSession());

        assertNotNull(saveAndReload(AuthCredentialType.USERNAME_PASSWORD, new UsernamePasswordCredential("anna", "secret"), null));
        // The session is cleared again so that the null checked after deleteSavedCredentials comes
        // from the second load, not from the session saveAndReload left behind.
        app.setUserSession(null);
        store.deleteSavedCredentials();
        store.loadCredentials();
        assertNull(app.getUserSession());
    }
}
