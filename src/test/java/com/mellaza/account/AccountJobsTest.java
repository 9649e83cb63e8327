/*
 * Runs the account flows against the test backend: registering, logging in, saving the login and
 * loading it again, renewing an expired token before a call, and turning a wrong password into an
 * API error. Each step blocks on getPromise().get() or getError(), so the backend calls happen in
 * the order written. The static block and the @Before method give each test a fresh set of
 * ServiceLocator repositories, bound to that test's application.
 */
package com.mellaza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.mellaza.ClickApplication;
import com.mellaza.ServiceLocator;
import com.mellaza.TestBackend;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.appcontext.StringResIds;
import com.mellaza.auth.login.CredentialsLoginHandler;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.mellaza.common.models.authentication.UsernamePasswordCredential;
import com.mellaza.exceptions.ApiErrorException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Register, login, saved login and token renewal against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    static {
        // The server and the base-URL properties are shared by every test class; only the first
        // call starts a server.
        TestBackend.start();
    }


    /**
     * The credentials carry a CredentialsLoginHandler and a username/password pair, and every
     * other field is null.
     */
    private static AuthenticationCredentials credentials(String mail, String password) {
        return new AuthenticationCredentials(new CredentialsLoginHandler(), AuthCredentialType.USERNAME_PASSWORD,
                new UsernamePasswordCredential(mail, password), null, null, null, null, null, null, null);
    }

    @Before
    public void newProcess() {
        // This drops the repositories of the previous test's app, so getUserRepository() builds
        // one for the current application.
        TestBackend.newProcess();
    }

    @Test
    public void aSavedLoginIsRestoredAtTheNextStartAndRenewsItsTokenBeforeACall() throws Exception {
        ClickApplication app = (ClickApplication) RuntimeEnvironment.getApplication();
        // A device ID is set in Robolectric's secure settings before the credential store saves or
        // loads anything.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c27e0b14d68"); // a device has one
        // The account must exist before restoreSession can log in with the same mail and password.
        // get() waits for the backend's reply.
        ServiceLocator.Companion.getUserRepository().register(credentials("restore@example.org", "secret1")).getPromise().get();
        AuthenticationCredentials session = ServiceLocator.Companion.getUserRepository().restoreSession(credentials("restore@example.org", "secret1")).getPromise().get();
        app.getCredentialStore().saveCredentials(session);

        // the next start loads the saved login, marks its token for renewal and fetches the profile
        app.setUserSession(null);
        // The session was cleared first, so whatever getUserSession returns here can only come
        // from the store.
        app.getCredentialStore().loadCredentials();
        AuthenticationCredentials restored = app.getUserSession();
        assertEquals(session.getUserId(), restored.getUserId());
        assertFalse(restored.hasValidToken());
        // The profile is fetched on the app's own thread. await polls every 50 ms, at most 200
        // times, then asserts.
        TestBackend.await(() -> restored.getProfile() != null);
        // The profile id is numeric while the session's user id is a string, hence String.valueOf.
        assertEquals(session.getUserId(), String.valueOf(restored.getProfile().getId()));

        // a call that needs the token logs in again first
        ServiceLocator.Companion.getUserRepository().getUserOffers().getPromise().get();
        // Before this call the token was marked invalid, so it only becomes valid again through
        // the login the call triggered.
        assertTrue(restored.hasValidToken());
    }

    @Test
    public void aWrongPasswordComesBackAsTheBackendsApiError() throws Exception {
        ServiceLocator.Companion.getUserRepository().register(credentials("wrong@example.org", "secret1")).getPromise().get();
        // getError returns the failure instead of throwing it. The cast expects the backend's
        // refusal to arrive as an ApiErrorException.
        ApiErrorException error = (ApiErrorException) ServiceLocator.Companion.getUserRepository().restoreSession(credentials("wrong@example.org", "other")).getPromise().getError();
        assertEquals("invalid password", error.getReason());
        // The backend's reason text maps to the invalidPassword string resource code.
        assertEquals(StringResIds.invalidPassword, error.getErrorCode());
    }
}
