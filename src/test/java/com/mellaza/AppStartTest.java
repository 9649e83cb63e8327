/*
 * Boots the app under Robolectric from its manifest and checks that the application class and the
 * ServiceLocator repositories exist, then builds MainActivity_ and checks its bottom navigation
 * and which tab fragments are shown. The static block starts the test backend when the class
 * loads, and the @Before method clears per-process state, so each test's app starts as it would in
 * a fresh process. The test first selects a login-only tab with no session, which asks for a login
 * and leaves the search tab current. It then sets a session and delivers the login result, which
 * selects that tab. The show and print helpers dump the view tree and save a picture only when
 * asked.
 */
package com.mellaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.appcontext.NavTab;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.mellaza.modes.settings.activities.LoginActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

/** The app started as Android does from the manifest: MellaZa_, then the launcher MainActivity_. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    static {
        // This runs at class initialisation, so the service base-URL system properties are set
        // before any test method or activity reads them. start() only starts a server on its first
        // call.
        TestBackend.start();
    }

    @Before
    public void newProcess() {
        // ServiceLocator keeps its repositories in static fields, so without this reset a test
        // would reuse the ones bound to the previous test's application.
        TestBackend.newProcess();
    }

    @Test
    public void startShowsTheFourTabsAndGuardsTheLoginOnlyOnes() throws Exception {
        ClickApplication app = (ClickApplication) RuntimeEnvironment.getApplication();
        // The manifest's application is the generated MellaZa_ subclass, which is also a
        // ClickApplication.
        assertTrue(app instanceof MellaZa_);
        assertNotNull(ServiceLocator.getDatabase());
        assertNotNull(ServiceLocator.Companion.getUserRepository());
        assertNotNull(ServiceLocator.Companion.getOfferRepository());

        // setup() takes the activity through create, start, resume and visible, so the views are
        // inflated and laid out before they are queried.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        BottomNavigationView tabs = activity.findViewById(R.id.hostBnv);
        assertEquals(4, tabs.getMenu().size());
        assertEquals(View.VISIBLE, activity.mainSearchFragment.getVisibility());
        assertEquals(View.GONE, activity.mainCommunicationsFragment.getVisibility());
        // Boolean.getBoolean reads a JVM system property, so the dump only happens when the run
        // passes -Dmellaza.show=true.
        if (Boolean.getBoolean("mellaza.show")) show(activity.getWindow().getDecorView());

        // no one is logged in: the communications tab opens the login for result 1 and stays unselected
        tabs.setSelectedItemId(R.id.navigation_communications);
        // Reading the recorded start also removes it, so the later null check only sees activities
        // started after this point.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity_.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
        assertEquals(View.GONE, activity.mainCommunicationsFragment.getVisibility());
        // The refused selection leaves the application's current tab at SEARCH.
        assertEquals(NavTab.SEARCH, app.getCurrentTab());

        // after a login the login's result selects the tab
        app.setUserSession(new AuthenticationCredentials(null, AuthCredentialType.USERNAME_PASSWORD, null, null, "1", null, null, null, null, null));
        // This is called directly instead of going through onActivityResult. With a session set
        // and RESULT_OK, it selects the tab without starting the login again.
        activity.onMyCapLoginResult(Activity.RESULT_OK);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, activity.mainMyCapFragment.getVisibility());
        assertEquals(View.GONE, activity.mainSearchFragment.getVisibility());
        assertEquals(NavTab.MY_CAP, app.getCurrentTab());
    }

    // prints the screen's views and texts, and saves a picture of it in target/main-screen.png
    private static void show(View screen) throws Exception {
        print(screen, "");
        // The screen must already have a non-zero width and height, because Bitmap.createBitmap
        // rejects a zero size. The NATIVE graphics mode lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream fails if
        // the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with no id (NO_ID is -1) print without a resource name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        // The walk is depth-first, and each level of children is indented two more spaces.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
