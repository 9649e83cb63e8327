/*
 * Robolectric tests that build a seat offer through the offer tab of MainActivity_ against
 * TestBackend and check what the backend stored. The public static helpers here are reused by
 * MyCapJobsTest to log in, publish offers and drive navigation. Every UI step works on a
 * NavHostFragment: screen returns its current fragment, click and clickRow tap views in it and
 * idle the main looper, and choose answers the waypoint chooser by handing a result intent
 * straight back. await combines TestBackend.await with idle, so work that network callbacks posted
 * runs before each check. login must run before the activity is built.
 */
package com.mellaza.modes.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellaza.ClickApplication;
import com.mellaza.MainActivity_;
import com.mellaza.R;
import com.mellaza.ServiceLocator;
import com.mellaza.TestBackend;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.auth.login.CredentialsLoginHandler;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.mellaza.common.models.authentication.UsernamePasswordCredential;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetailWrapper;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.common.models.optionalinformation.OptionalBlock;
import com.mellaza.common.models.optionalinformation.OptionalInformation;
import com.mellaza.common.models.optionalinformation.OptionalOption;
import com.mellaza.common.models.optionalinformation.OptionalSection;
import com.mellaza.common.models.optionalinformation.OptionalValue;
import com.mellaza.common.models.station.waypoint.City;
import com.mellaza.common.models.station.waypoint.WayPoint;
import com.mellaza.extensions.FragmentExtensionsKt;
import com.mellaza.modes.choosewaypoint.activities.ChooseWaypointActivity_;
import com.mellaza.modes.offer.fragments.OfferLastInfoFragment_;
import com.mellaza.modes.offer.fragments.OfferMainFragment_;
import com.mellaza.modes.overview.OverViewPagerFragment_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** An offer made in the offer tab, from its category to the overview's publish, reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class OfferJobsTest {
    static {
        TestBackend.start();
        if (Boolean.getBoolean("mellaza.show")) ShadowLog.stream = System.out;
    }

    @Before
    public void newProcess() {
        TestBackend.newProcess();
    }

    @Test
    public void aSeatOfferMadeInTheOfferTabIsPublished() throws Exception {
        login("offer@example.org");
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();

        publishSeatOffer(activity, "Berlin", "Hamburg", "3");

        // Read back through the repository, so the test checks what the backend stored and not
        // what the screens hold.
        OfferDetailWrapper mine = ServiceLocator.Companion.getUserRepository().getUserOffers().getPromise().get();
        assertEquals(1, mine.getOffers().length);
        OfferDetails detail = mine.getDetails()[0];
        // Station 0 is the departure and station 1 the arrival chosen in publishSeatOffer.
        assertEquals("Berlin", detail.getStations()[0].getWayPoint().getWaypointCity().getName());
        assertEquals("Hamburg", detail.getStations()[1].getWayPoint().getWaypointCity().getName());
        assertEquals(3.0, detail.getCapacity(), 0);
        // The offer's options are loaded separately, by the id of the published offer.
        OptionalInformation options = ServiceLocator.Companion.getOfferRepository().getOfferOptions(mine.getOffers()[0].getId()).getPromise().get();
        // Exactly one value is chosen, the one publishSeatOffer picks in the optional information.
        assertEquals(List.of("Not allowed"), chosen(options));
    }

    @Test
    public void theOfferPictureOpensTheImageChooser() throws Exception {
        login("offer-picture@example.org");
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        NavHostFragment host = toLastInfo(activity);

        Thread.sleep(110); // ClickApplication.isThrottled
        click(host, R.id.offerImageWrapper);
        // The picture area starts a chooser intent for a result; only its action is checked, and
        // no chooser is run.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aPriceWithADecimalCommaIsTakenAsItsNumber() throws Exception {
        login("offer-price@example.org");
        NavHostFragment host = toLastInfo(Robolectric.buildActivity(MainActivity_.class).setup().get());
        // The view model shared by the offer screens; it is read after next to see the parsed
        // price.
        OfferViewModel model = FragmentExtensionsKt.getOfferViewModel(screen(host));

        ((EditText) screen(host).requireView().findViewById(R.id.pricePickerView).findViewById(R.id.editTextField)).setText("12,50");
        // Next makes the fragment read the field into the view model; "12,50", written with a
        // decimal comma, must become 12.5.
        click(host, R.id.nextButton);
        assertEquals(12.5, model.getPrice().getValue(), 0);
    }

    /** A Berlin–Hamburg seat offer, from the offer tab to its last screen (amount, price, picture). */
    private static NavHostFragment toLastInfo(MainActivity_ activity) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.hostBnv)).setSelectedItemId(R.id.navigation_offer);
        // The offer flow runs in the host held by the offer tab's wrapper fragment.
        NavHostFragment host = activity.offerWrapperFragment.navHostFragment;
        click(host, R.id.seatButton);
        click(host, R.id.standardButton);
        choose(activity, host, R.id.departureButton, "Berlin");
        choose(activity, host, R.id.arrivalButton, "Hamburg");
        click(host, R.id.nextButton);
        // Next loads the optional information from the backend, so the second next is tapped only
        // once it has arrived.
        await(() -> FragmentExtensionsKt.getOfferViewModel(screen(host)).getOptionalInfo().getValue() != null);
        click(host, R.id.nextButton);
        assertTrue(screen(host) instanceof OfferLastInfoFragment_);
        return host;
    }

    /**
     * Walks sections, then blocks, options and values, keeping the labels of chosen values in that
     * order; the list is empty when nothing is chosen.
     */
    private static List<String> chosen(OptionalInformation options) {
        List<String> labels = new ArrayList<>();
        for (OptionalSection section : options.getSections())
            for (OptionalBlock block : section.getBlocks())
                for (OptionalOption option : block.getOptions())
                    for (OptionalValue value : option.getOptionValues()) if (value.isChosen()) labels.add(value.getLabel());
        return labels;
    }

    // ---- shared with the my-cap tests ----

    /** Registers (once) and logs in through the app's UserRepository; the app holds the session as after its login screen. */
    public static AuthenticationCredentials login(String mail) throws Exception {
        ClickApplication app = (ClickApplication) RuntimeEnvironment.getApplication();
        // Sets a fixed ANDROID_ID before any request, so every login in a test run reports the
        // same device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c27e0b14d68");
        AuthenticationCredentials credentials = new AuthenticationCredentials(new CredentialsLoginHandler(), AuthCredentialType.USERNAME_PASSWORD,
                new UsernamePasswordCredential(mail, "secret1"), null, null, null, null, null, null, null);
        ServiceLocator.Companion.getUserRepository().register(credentials).getPromise().get();
        // restoreSession with the same mail and password returns the session, which the app then
        // keeps as its current user; a later login replaces it.
        AuthenticationCredentials session = ServiceLocator.Companion.getUserRepository().restoreSession(credentials).getPromise().get();
        app.setUserSession(session);
        // The returned session also carries the user id, which MyCapJobsTest.named reads.
        return session;
    }

    /** Offer tab: seat → standard → departure and arrival from the waypoint chooser → optional info → amount → overview → publish. */
    public static void publishSeatOffer(MainActivity_ activity, String from, String to, String seats) throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.hostBnv)).setSelectedItemId(R.id.navigation_offer);
        NavHostFragment host = activity.offerWrapperFragment.navHostFragment;
        click(host, R.id.seatButton);
        click(host, R.id.standardButton);
        choose(activity, host, R.id.departureButton, from);
        choose(activity, host, R.id.arrivalButton, to);
        click(host, R.id.nextButton);
        OfferViewModel model = FragmentExtensionsKt.getOfferViewModel(screen(host));
        // Waits until the sections are loaded, not only until the value is set, because the rows
        // tapped below come from them.
        await(() -> model.getOptionalInfo().getValue().getSections().length > 0);
        // optional information: block "On board" → option "Smoking" → value "Not allowed", back to the blocks
        clickRow(host, R.id.optionalInfoList, 2);
        clickRow(host, R.id.optionalOptionList, 0);
        clickRow(host, R.id.optionalValueList, 1);
        // Up leaves the values list, and the back press then leaves the options list, ending on
        // the optional information screen whose next button continues.
        up(host);
        activity.onBackPressed(); // the system back goes back in the visible tab
        idle();
        click(host, R.id.nextButton);
        assertTrue(screen(host) instanceof OfferLastInfoFragment_);
        ((EditText) screen(host).requireView().findViewById(R.id.amountPickerView).findViewById(R.id.editTextField)).setText(seats);
        click(host, R.id.nextButton);
        await(() -> screen(host) instanceof OverViewPagerFragment_);
        // On the overview the action button publishes the offer.
        click(host, R.id.actionButton);
        // the loading dialog shows the outcome for a moment, then the offer tab goes back to its start
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return screen(host) instanceof OfferMainFragment_;
        });
    }

    /**
     * The primary navigation fragment is the destination the host shows now; it changes with every
     * navigation, so callers ask for it again instead of keeping it.
     */
    public static Fragment screen(NavHostFragment host) {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static void click(NavHostFragment host, int id) {
        // Idles first so pending navigation settles and the view exists; performClick returns
        // false when no click listener ran, which fails the assertion.
        idle();
        View view = screen(host).requireView().findViewById(id);
        assertTrue(view.performClick());
        idle();
    }

    /** The waypoint button starts the chooser; its result carries the city the user picked there. */
    public static void choose(Activity activity, NavHostFragment host, int button, String cityName) throws Exception {
        // The city is looked up by name; [0] takes the first match, and an empty result throws.
        City city = ServiceLocator.Companion.getCityRepository().getCities(null, null, cityName).getPromise().get()[0];
        Thread.sleep(110); // ClickApplication.isThrottled
        click(host, button);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseWaypointActivity_.class.getName(), started.intent.getComponent().getClassName());
        // The chooser is never run: this intent, carrying the city's waypoint under
        // waypoint_activity_result_key, is delivered as its result.
        Intent result = new Intent().putExtra("waypoint_activity_result_key", new WayPoint(city, city.getCountry(), city.getCountry().getContinent()));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
    }

    /** The toolbar's up button. */
    public static void up(NavHostFragment host) {
        Toolbar toolbar = screen(host).requireView().findViewById(R.id.toolbar);
        boolean shown = false;
        // Every ImageButton child of the toolbar is clicked and the last click decides, so a
        // toolbar without one fails with no up button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) shown = toolbar.getChildAt(i).performClick();
        }
        assertTrue("no up button", shown);
        idle();
    }

    /**
     * Taps the row at an adapter position; findViewHolderForAdapterPosition gives null for a row
     * that is not laid out, which throws a NullPointerException here.
     */
    public static void clickRow(NavHostFragment host, int list, int position) throws InterruptedException {
        Thread.sleep(110); // ClickApplication.isThrottled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame lays the list out
        RecyclerView rows = screen(host).requireView().findViewById(list);
        assertTrue(rows.findViewHolderForAdapterPosition(position).itemView.performClick());
        idle();
    }

    /**
     * Runs every main looper task due now without moving the clock; delayed tasks need idleFor.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the backend round trip and runs what it posted to the main thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        TestBackend.await(() -> {
            // Idling inside the condition runs the callbacks that backend responses posted to the
            // main thread before each check.
            idle();
            return condition.getAsBoolean();
        });
    }
}
