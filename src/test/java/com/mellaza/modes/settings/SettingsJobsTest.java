/*
 * Drives the settings, login and profile activities under Robolectric against TestBackend, reusing
 * login, screen, await and idle from OfferJobsTest. Most tests log in through the repositories,
 * start MainActivity_, fire a toolbar item of the search tab and then run the activity that item
 * started from its recorded intent, since Robolectric records started activities instead of
 * running them. tap() waits out the click throttle and idles the looper before and after each
 * click. Results are checked in the UI, read back through the user repository, or tested with a
 * raw HTTP request to the backend.
 */
package com.mellaza.modes.settings;

import static com.mellaza.modes.offer.OfferJobsTest.await;
import static com.mellaza.modes.offer.OfferJobsTest.idle;
import static com.mellaza.modes.offer.OfferJobsTest.login;
import static com.mellaza.modes.offer.OfferJobsTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.fragment.NavHostFragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.mellaza.ClickApplication;
import com.mellaza.MainActivity_;
import com.mellaza.R;
import com.mellaza.ServiceLocator;
import com.mellaza.TestBackend;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.auth.login.CredentialsLoginHandler;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.mellaza.common.models.authentication.UsernamePasswordCredential;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.modes.settings.activities.LoginActivity_;
import com.mellaza.modes.settings.activities.ProfileActivity_;
import com.mellaza.modes.settings.activities.SettingsActivity_;
import com.mellaza.views.modes.settings.editprofile.EditProfileCell;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.mellaza.views.modes.settings.showprofile.AccountTypeView;
import com.mellaza.views.modes.settings.showprofile.ProfileIconTextCell;
import com.mellaza.views.modes.settings.showprofile.ProfileInputButtonCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

/** Settings, login-screen and profile jobs, reached from the search tab's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    static {
        // Runs once when the class loads, before any test.
        TestBackend.start();
        // With -Dmellaza.show=true, Robolectric's log is written to standard output.
        if (Boolean.getBoolean("mellaza.show")) ShadowLog.stream = System.out;
    }

    /**
     * A field initialiser is enough because JUnit makes a new instance for each test, after
     * Robolectric has set up the application.
     */
    private final ClickApplication app = (ClickApplication) RuntimeEnvironment.getApplication();
    /**
     * Set by each test that builds the main activity; fromSearchToolbar reads its recorded
     * intents.
     */
    private MainActivity_ main;

    @Before
    public void newProcess() {
        // Runs before the application is used in each test.
        TestBackend.newProcess();
        TestBackend.picasso(app);
        // A fixed ANDROID_ID gives any code that reads the device id the same value in every test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c27e0b14d68"); // a device has one
    }

    /** The app starts; a toolbar item of the search tab starts the activity it opens, which is then run. */
    private <T extends Activity> T fromSearchToolbar(int item, Class<T> opened) {
        // Each call builds a new main activity, replacing the field.
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        NavHostFragment search = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_host_search);
        // The toolbar belongs to the fragment the search host currently shows.
        Toolbar toolbar = screen(search).requireView().findViewById(R.id.toolbar);
        // The assertion checks that the menu actually handled the item.
        assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
        // The intent is read back from the recorded start, because the opened activity has to be
        // built by hand.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(opened.getName(), started.getComponent().getClassName());
        // Built with the recorded intent so any extras reach the opened activity.
        return Robolectric.buildActivity(opened, started).setup().get();
    }

    private static void tap(Activity activity, int id) throws InterruptedException {
        // The sleep waits out the throttle, so a click right after a previous one is not dropped.
        Thread.sleep(110); // ClickApplication.isThrottled
        idle();
        // The assertion checks that the view had a click listener that ran.
        assertTrue(activity.findViewById(id).performClick());
        // Idling again lets posted work and fragment changes from the click finish.
        idle();
    }

    /** An item of the toolbar of the screen [host] shows. */
    private static void toolbarItem(NavHostFragment host, int item) {
        // Uses the toolbar of whatever fragment the host shows now, so the same helper serves the
        // profile, edit and picture screens.
        assertTrue(((Toolbar) screen(host).requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static AuthenticationCredentials credentials(String mail, String password) {
        // The fields after the credential are left null, as in the login helper used elsewhere.
        return new AuthenticationCredentials(new CredentialsLoginHandler(), AuthCredentialType.USERNAME_PASSWORD,
                new UsernamePasswordCredential(mail, password), null, null, null, null, null, null, null);
    }

    @Test
    public void logoutFromTheSettingsEndsTheSession() throws Exception {
        // The token is kept so it can be checked against the backend after the logout.
        String token = login("settings-logout@example.org").getValidToken();
        SettingsActivity_ settings = fromSearchToolbar(R.id.settings, SettingsActivity_.class);

        tap(settings, R.id.login);
        // The logout confirmation is answered with its negative button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick(); // "Log out" is the negative button
        // The session is cleared asynchronously after the logout.
        assertTrue(TestBackend.runUiUntil(() -> app.getUserSession() == null));
        assertTrue(settings.isFinishing());
        // A raw request with the old token confirms the backend rejects it, not just that the app
        // forgot it.
        HttpResponse<String> after = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TestBackend.start().baseUrl() + "communications"))
                .header("Authorization", token).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(401, after.statusCode());
    }

    @Test
    public void registerThenForgotPasswordFromTheLoginScreen() throws Exception {
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // openLogin starts the login screen for a result; the recorded intent is used to build it.
        main.openLogin();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

        // The first tap on the register button switches to the register form; the second one
        // submits it.
        tap(login, R.id.registerButton);
        type(login, R.id.input_email, "settings-new@example.org");
        type(login, R.id.input_password_first, "secret1");
        type(login, R.id.input_password_second, "secret1");
        tap(login, R.id.registerButton);
        // after the success dialog the login screen is back, the registered mail filled in
        assertTrue(TestBackend.runUiUntil(() -> login.findViewById(R.id.loginButton) != null));
        assertEquals("settings-new@example.org", ((EditText) login.findViewById(R.id.input_email)).getText().toString());
        // Logging in with the new account proves the registration reached the backend.
        ServiceLocator.Companion.getUserRepository().restoreSession(credentials("settings-new@example.org", "secret1")).getPromise().get();

        // Opens the reset form, where the mail is typed again.
        tap(login, R.id.forgot_password);
        type(login, R.id.input_email, "settings-new@example.org");
        tap(login, R.id.resetPasswordButton);
        // Success is seen only in the toast, which is polled for.
        assertTrue(TestBackend.runUiUntil(() -> app.getString(R.string.resetPasswordConfirmation).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theProfileShowsTheBackendsProfileAndSavesAnEditedName() throws Exception {
        AuthenticationCredentials session = login("settings-profile@example.org");
        // The name is changed through the repository first, so the profile screen has to show what
        // it loads from the backend.
        UserProfile profile = ServiceLocator.Companion.getUserRepository().getUser(session.getUserId()).getPromise().get();
        profile.setFirstName("Anna");
        profile.setLastName("Berg");
        ServiceLocator.Companion.getUserRepository().updateUser(profile).getPromise().get();
        ProfileActivity_ shown = fromSearchToolbar(R.id.profile, ProfileActivity_.class);
        // The full-name text is polled until it shows the name set above.
        await(() -> ((TextView) shown.findViewById(R.id.fullNameTextView)).getText().toString().contains("Anna Berg"));

        NavHostFragment host = (NavHostFragment) shown.getSupportFragmentManager().findFragmentById(R.id.settingsHostFragment);
        toolbarItem(host, R.id.editProfile);
        idle();
        type(shown, R.id.firstNameEditText, "Anne");
        // Save is an item of the activity's own menu, so it is clicked through the activity shadow
        // rather than the toolbar.
        shadowOf(shown).clickMenuItem(R.id.saveProfile);
        // Polls the backend until the edited first name is stored; the checked exception is
        // rethrown as AssertionError so it can be thrown from the condition.
        await(() -> {
            try {
                return "Anne".equals(ServiceLocator.Companion.getUserRepository().getUser(session.getUserId()).getPromise().get().getFirstName());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theFacebookButtonHandsOverToFacebookWhoseTokenLogsIn() throws Exception {
        // Android creates the manifest's content providers as the process starts, Robolectric only when asked
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.mellaza.FacebookInitProvider");
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.openLogin();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

        // The button starts Facebook's login activity for a result, which Robolectric records
        // instead of running.
        tap(login, R.id.fbLoginButton);
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        // Facebook's login activity (the host's part) answers the request it was given with a token
        Parcelable request = facebook.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token carries the app id the SDK was set up with.
        AccessToken token = new AccessToken("fb-token-of-settings-facebook", FacebookSdk.getApplicationId(), "fb-1", List.of("public_profile", "email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // The SDK's factory for a token result is reached by reflection and made accessible.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // Delivering the result as Facebook's activity would makes the app log in with the token.
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));
        assertTrue(TestBackend.runUiUntil(() -> app.getUserSession() != null));
        // The session created from the Facebook token has the FACEBOOK credential type.
        assertEquals(AuthCredentialType.FACEBOOK, app.getUserSession().getCredentialType());
    }

    @Test
    public void aSavedLanguageAndCompanyShowOnTheProfile() throws Exception {
        login("settings-business@example.org");
        ProfileActivity_ shown = fromSearchToolbar(R.id.profile, ProfileActivity_.class);
        NavHostFragment host = (NavHostFragment) shown.getSupportFragmentManager().findFragmentById(R.id.settingsHostFragment);
        // The business section is hidden while the account is private; waiting for this also means
        // the profile has loaded.
        await(() -> shown.findViewById(R.id.businessInfoView).getVisibility() == View.GONE); // a private profile
        toolbarItem(host, R.id.editProfile);
        idle();

        View edit = screen(host).requireView();
        ((AccountTypeView) edit.findViewById(R.id.businessCell)).getBusinessButton().performClick();
        ((EditProfileCell) edit.findViewById(R.id.companyCell)).getEditText().setText("Berg Logistik");
        // For each picker, the dialog's positive button accepts the first entry of its list.
        for (int picker : new int[] {R.id.languageCell, R.id.sectorCell}) { // the first of each list: German, transport
            ((ProfileInputButtonCell) edit.findViewById(picker)).getInputButton().performClick();
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            idle();
        }
        shadowOf(shown).clickMenuItem(R.id.saveProfile);
        // After saving, the profile screen returns and shows the business section for the business
        // account.
        assertTrue(TestBackend.runUiUntil(() -> shown.findViewById(R.id.businessInfoView) != null
                && shown.findViewById(R.id.businessInfoView).getVisibility() == View.VISIBLE));
        assertEquals("Berg Logistik", ((ProfileIconTextCell) shown.findViewById(R.id.companyCell)).getTextView().getText().toString());
        // The first language entry is expected to read German.
        assertEquals("German", ((ProfileIconTextCell) shown.findViewById(R.id.languageCell)).getTextView().getText().toString());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedSavedAndDeleted() throws Exception {
        AuthenticationCredentials session = login("settings-picture@example.org");
        ProfileActivity_ shown = fromSearchToolbar(R.id.profile, ProfileActivity_.class);
        NavHostFragment host = (NavHostFragment) shown.getSupportFragmentManager().findFragmentById(R.id.settingsHostFragment);
        // Waiting for the business section to be hidden shows that the loaded profile is on
        // screen.
        await(() -> shown.findViewById(R.id.businessInfoView).getVisibility() == View.GONE); // the profile is loaded
        // Tapping the picture opens the screen whose toolbar has the picture actions.
        tap(shown, R.id.profileImageView);
        toolbarItem(host, R.id.editPicture);
        ShadowActivity.IntentForResult chooser = shadowOf(shown).getNextStartedActivityForResult();
        // Edit picture asks for an image through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        // The file written to the app's cache plays the image the gallery hands back.
        File picked = new File(app.getCacheDir(), "gallery.png"); // what the gallery hands back
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 400 by 200 bitmap saved as PNG at quality 100.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(shown).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Receiving the picked image starts the cropper, which is then run from its own intent.
        ShadowActivity.IntentForResult crop = shadowOf(shown).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper's result code and intent are passed back to the profile as its answer.
        shadowOf(shown).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
        toolbarItem(host, R.id.savePicture);
        // The picture counts as saved once the backend's user has an image URL.
        await(() -> imageUrl(session) != null);

        // The profile view is back once the business section exists again.
        assertTrue(TestBackend.runUiUntil(() -> shown.findViewById(R.id.businessInfoView) != null)); // back on the profile
        tap(shown, R.id.profileImageView);
        toolbarItem(host, R.id.deletePicture);
        // Deletion is confirmed with the dialog's negative button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick(); // "Delete picture" is the negative button
        // The backend's image URL goes back to null after the deletion.
        await(() -> imageUrl(session) == null);
    }

    /**
     * Reads the user through the repository and rethrows failures as AssertionError, so it can be
     * used inside await conditions.
     */
    private static String imageUrl(AuthenticationCredentials session) {
        try {
            return ServiceLocator.Companion.getUserRepository().getUser(session.getUserId()).getPromise().get().getImageUrl();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aChangedPasswordLogsIn() throws Exception {
        login("settings-password@example.org");
        SettingsActivity_ settings = fromSearchToolbar(R.id.settings, SettingsActivity_.class);

        // Opens the change-password form inside the settings activity.
        tap(settings, R.id.changePassword);
        type(settings, R.id.input_old_password, "secret1");
        type(settings, R.id.input_new_password, "secret2");
        type(settings, R.id.input_new_password_repeat, "secret2");
        tap(settings, R.id.saveButton);
        // The version view reappears once the settings screen is shown again.
        assertTrue(TestBackend.runUiUntil(() -> settings.findViewById(R.id.app_version) != null)); // back in the settings
        // Logging in with the new password confirms the backend stored it.
        ServiceLocator.Companion.getUserRepository().restoreSession(credentials("settings-password@example.org", "secret2")).getPromise().get();
    }
}
