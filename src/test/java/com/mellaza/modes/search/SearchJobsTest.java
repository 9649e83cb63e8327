/*
 * Drives the search tab of MainActivity_ under Robolectric against TestBackend, which is started
 * once for the class and has newProcess called before each test. Each test logs users in and
 * creates offers through the app's repositories, then works the UI. search() builds a fresh
 * activity, answers the waypoint chooser with a chosen city, optionally picks a day in the
 * calendar dialog, presses search and returns the result screen. screen() waits for the search nav
 * host to reach a destination, while shown() and row() read the laid-out result list. The activity
 * field is shared by search(), screen(), tap() and pickWaypoint(), so it must be built before any
 * of them is used.
 */
package com.mellaza.modes.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.mellaza.ClickApplication;
import com.mellaza.MainActivity_;
import com.mellaza.R;
import com.mellaza.ServiceLocator;
import com.mellaza.TestBackend;
import com.mellaza.appcontext.ServiceType;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.auth.login.CredentialsLoginHandler;
import com.mellaza.common.models.authentication.AuthCredentialType;
import com.mellaza.common.models.authentication.UsernamePasswordCredential;
import com.mellaza.common.models.communication.Communication;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferSearchWrapper;
import com.mellaza.common.models.station.waypoint.City;
import com.mellaza.common.models.station.waypoint.WayPoint;
import com.mellaza.modes.choosewaypoint.activities.ChooseWaypointActivity_;
import com.mellaza.modes.search.fragments.main.SearchFullScreenMapFragment;
import com.mellaza.modes.search.fragments.main.SearchMainFragment;
import com.mellaza.modes.search.fragments.result.OfferViewHolder;
import com.mellaza.network.ApiJson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The search tab against the backend stand-in: the form, its results, their filter and an offer's overview. Offers are
 * created beforehand through the app's OfferRepository; each test uses its own route, as the stand-in is shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // tall enough to lay out every result row
public class SearchJobsTest {
    static {
        // Runs once when the class loads, before any test or @Before; the tests later call
        // TestBackend.start() again to read abuse reports and the base URL.
        TestBackend.start();
    }

    private ClickApplication app;
    /**
     * Null until search() or a test builds MainActivity_; screen(), tap() and pickWaypoint()
     * dereference it without a check.
     */
    private MainActivity_ activity;

    @Before
    public void newProcess() {
        // Called before the application is read, so each test starts after TestBackend's
        // newProcess step.
        TestBackend.newProcess();
        app = (ClickApplication) RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives any code that reads the device id the same value in every test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c27e0b14d68");
        // Done in setup because activities are only built later, inside the tests.
        TestBackend.picasso(app);
    }

    @Test
    public void aSearchListsTheOffersFromTheDepartureToTheArrival() throws Exception {
        // The returned user id is not needed here; only the session that now belongs to the app
        // matters, since the offers below are created as this user.
        login("search-seller@example.org");
        String onRoute = createSeatOffer("Berlin", "Munich", "10:00", "11:00", 1);
        // The reverse route is passed to shown() as well, so a search that ignored direction would
        // list it and fail the assertion.
        String reverse = createSeatOffer("Munich", "Berlin", "10:00", "11:00", 1);

        View results = search("Berlin", "Munich");
        // shown() keeps only the given ids, so offers that other tests created on other routes
        // cannot affect the comparison.
        assertEquals(List.of(onRoute), shown(results, onRoute, reverse));
    }

    @Test
    public void theResultsFilterNarrowsTheListByTransportTypeAndTime() throws Exception {
        login("filter-seller@example.org");
        // Transport type 1 is car and 2 is truck; two morning offers and one evening offer give
        // the time filter something to split.
        String morningCar = createSeatOffer("Frankfurt", "Stuttgart", "08:00", "09:00", 1);
        String morningTruck = createSeatOffer("Frankfurt", "Stuttgart", "08:30", "09:30", 2);
        String eveningCar = createSeatOffer("Frankfurt", "Stuttgart", "18:00", "19:00", 1);
        View results = search("Frankfurt", "Stuttgart");
        // The unfiltered list holds all three offers in this order before the filter is touched.
        assertEquals(List.of(morningCar, morningTruck, eveningCar), shown(results, morningCar, morningTruck, eveningCar));

        results.findViewById(R.id.collapsedFilterView).performClick();
        View filter = screen(R.id.searchFilterFragment_);
        filter.findViewById(R.id.secondTransportTypeButton).performClick(); // truck off
        // On a laid-out bar 300 px wide, the finger moves from x=3 to x=150, taking the lower
        // thumb to the middle of the range, so the 08:00 start drops out and the 18:00 start
        // stays.
        drag(filter.findViewById(R.id.rangeSeekbar), 0.01f, 0.5f); // from about midday
        // Leaving through the up button returns to the results, which apply the new filter.
        navigateUp(filter.findViewById(R.id.toolbar));
        View narrowed = screen(R.id.searchResultFragment);
        // Polls until exactly one of the three rows remains, because the list is rebuilt
        // asynchronously.
        TestBackend.runUiUntil(() -> shown(narrowed, morningCar, morningTruck, eveningCar).size() == 1); // rebuilt on a worker thread
        assertEquals(List.of(eveningCar), shown(narrowed, morningCar, morningTruck, eveningCar));
    }

    @Test
    public void anOfferOpenedFromTheResultsShowsItsPagesAndItsAbuseCanBeReported() throws Exception {
        // The seller's id is kept because the abuse report names the seller as the reported user.
        String seller = login("overview-seller@example.org");
        String offer = createSeatOffer("Hamburg", "Hanover", "07:00", "08:00", 3);
        // Logging in again makes the buyer the app's session, so the seller's offer is opened and
        // reported by someone else.
        String buyer = login("overview-buyer@example.org");
        row(search("Hamburg", "Hanover"), offer).performClick();

        View overview = screen(R.id.overViewPagerFragment_);
        TabLayout pages = overview.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        // Tab titles are collected in order so the assertion checks both the set of pages and
        // their order.
        for (int i = 0; i < pages.getTabCount(); i++) titles.add(String.valueOf(pages.getTabAt(i).getText()));
        assertEquals(List.of(app.getString(R.string.overView), app.getString(R.string.additionalInfos), app.getString(R.string.contact),
                app.getString(R.string.map)), titles);
        // The time range comes from the offer's start_min and start_max, created as 07:00 and
        // 08:00.
        assertEquals("07:00 - 08:00", ((TextView) overview.findViewById(R.id.timeTextView)).getText().toString());

        ((Toolbar) overview.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.reportAbuseItem, 0);
        // The dialog is shown asynchronously, so it is polled for instead of read at once.
        assertTrue(TestBackend.runUiUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText in the dialog's view tree receives the reason.
        first(dialog.getWindow().getDecorView(), EditText.class).setText("fake offer");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Report abuse"
        // Polls until the backend records a report made by the buyer; earlier tests may have left
        // reports by other users.
        assertTrue(TestBackend.runUiUntil(() -> TestBackend.start().abuseReports().stream().anyMatch(report -> report.get("by").equals(buyer))));
        Map<String, String> report = TestBackend.start().abuseReports().stream().filter(r -> r.get("by").equals(buyer)).findFirst().get();
        // The expected string lists the reported user (the seller, not the buyer), the reason and
        // the offer, in exactly this key order.
        assertEquals("{user=" + seller + ", reason=fake offer, offer=" + offer + "}", report.get("form"));
    }

    @Test
    public void contactOnAFoundOfferOpensAChatWhoseFirstMessageStartsTheConversation() throws Exception {
        login("contact-seller@example.org");
        String offer = createSeatOffer("Leipzig", "Dresden", "09:00", "10:00", 1);
        login("contact-buyer@example.org");
        row(search("Leipzig", "Dresden"), offer).performClick();
        // The overview's action button opens the chat for the offer.
        screen(R.id.overViewPagerFragment_).findViewById(R.id.actionButton).performClick();

        View chat = screen(R.id.chatMainFragment_);
        ((EditText) chat.findViewById(R.id.edittext_chatbox)).setText("Is a seat free?");
        chat.findViewById(R.id.button_chatbox_send).performClick();
        // Waiting for the overview again means sending returned there, so the conversation should
        // exist before the repository is queried.
        screen(R.id.overViewPagerFragment_); // back to the offer once the conversation is made
        // Read as the buyer, whose first communication is the one just created.
        Communication mine = ServiceLocator.Companion.getCommunicationRepository().getCommunications(false, null).getPromise().get()[0];
        assertEquals(offer, mine.getOffer().getId());
        assertEquals("Is a seat free?", mine.getLastMessageText());
        // Switching the session to the seller shows the same conversation id from the other side.
        login("contact-seller@example.org");
        assertEquals(mine.getId(), ServiceLocator.Companion.getCommunicationRepository().getCommunications(false, null).getPromise().get()[0].getId());
    }

    @Test
    public void theDayPickedInTheFormsCalendarIsSearched() throws Exception {
        login("date-seller@example.org");
        Calendar day = Calendar.getInstance();
        // Ten days ahead; with the three days of tolerance stated here, the offer created for
        // today lies seven days outside the searched window.
        day.add(Calendar.DAY_OF_MONTH, 10); // beyond the search's 3 days of tolerance
        String later = createSeatOffer("Leipzig", "Dresden", "10:00", "11:00", 1, day.getTime());
        String today = createSeatOffer("Leipzig", "Dresden", "12:00", "13:00", 1);

        // Passing the day makes search() open the calendar and pick it before searching.
        View results = search("Leipzig", "Dresden", day);
        assertEquals(List.of(later), shown(results, later, today));
    }

    @Test
    public void theFullScreenMapsHeaderOpensByAPullAndItsControlsWorkByTouch() throws Exception {
        // Built directly, since this test starts from the form's map rather than from search().
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_host_search);
        screen(R.id.searchHostFragment);
        // a tap on the form's map, handed to the form as its map does once ready (without Play services it never is here)
        ((SearchMainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).onMapClick(new LatLng(52.5, 13.4));
        View header = screen(R.id.searchFullScreenMapFragment_).findViewById(R.id.fullScreenHeaderView);
        // The view model is read to check that header touches change the search state.
        SearchViewModel model = ((SearchFullScreenMapFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getViewModel();
        View toolbar = header.findViewById(R.id.toolBar), indicator = header.findViewById(R.id.pullDownIndicatorContainer);
        // In the collapsed header, the toolbar and the pull indicator are laid out with a height,
        // while the full header view is hidden.
        assertTrue(toolbar.isShown() && toolbar.getHeight() > 0 && indicator.isShown() && indicator.getHeight() > 0);
        assertFalse(header.findViewById(R.id.headerView).isShown());

        // Pulling from the indicator's top centre down to three times its height opens the header.
        swipe(indicator, indicator.getWidth() / 2f, 0, indicator.getWidth() / 2f, 3 * indicator.getHeight()); // pulled down
        View seekbar = header.findViewById(R.id.radiusSeekbar);
        // The radius seekbar only gains a width after the expanded header is laid out, so the test
        // waits for it before dragging.
        assertTrue(TestBackend.runUiUntil(() -> seekbar.isShown() && seekbar.getWidth() > 0));
        // Dragging to the full width sets the radius the assertion expects, 100.
        drag(seekbar, 0.01f, 1f);
        assertEquals(100, model.getSearchModel().getValue().getRadius());
        // tap() goes through the window's touch dispatch instead of performClick, so the header's
        // own touch handling is exercised.
        tap(header.findViewById(R.id.cargoButton));
        assertEquals(ServiceType.CARGO, model.getSearchModel().getValue().getCategory());
        // Sleeping past the throttle keeps the next tap from being dropped.
        Thread.sleep(110); // ClickApplication.isThrottled
        tap(header.findViewById(R.id.departureButton));
        // The departure button starts the waypoint chooser for a result, which Robolectric records
        // rather than runs.
        assertEquals(ChooseWaypointActivity_.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        tap(header.findViewById(R.id.listButton));
        // The list button moves the search host to the map offers screen, which is reached
        // asynchronously.
        assertTrue(TestBackend.runUiUntil(() -> host.getNavController().getCurrentDestination().getId() == R.id.searchResultMapOffersFragment_));
    }

    // a finger down and up on the view's centre, through the window as the screen hands it on
    private void tap(View view) {
        // The view's window position is needed because the events are sent to the decor view,
        // which routes them down as the screen does.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        // A view at window position (10, 200), 100 by 40 px, is tapped at (60, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event, a short press within the tap timeout.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs click handlers that the view posts instead of calling
        // directly.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View search(String from, String to) throws Exception {
        return search(from, to, null);
    }

    // from the app's start: departure and arrival through the chooser, the day (if any) in the calendar, then the search button
    private View search(String from, String to, Calendar day) throws Exception {
        // A new activity per search replaces the shared field, so each search starts from the
        // app's first screen.
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        View form = screen(R.id.searchHostFragment);
        pickWaypoint(form.findViewById(R.id.departureButton), city(from));
        pickWaypoint(form.findViewById(R.id.arrivalButton), city(to));
        // With a null day the form keeps its own date.
        if (day != null) {
            form.findViewById(R.id.dateButton).performClick();
            pickDay(day);
        }
        form.findViewById(R.id.startSearchButton).performClick();
        // Waits until navigation reaches the result list and returns that screen's root view.
        return screen(R.id.searchResultFragment);
    }

    // the chooser's result as ChooseWaypointActivity_ returns it for a city
    private void pickWaypoint(View button, City city) throws InterruptedException {
        // Each call waits out the throttle, so the arrival click right after the departure click
        // is not dropped.
        Thread.sleep(110); // ClickApplication.isThrottled() drops a second click within 100 ms
        button.performClick();
        // The recorded chooser intent is reused so the result is matched to that request.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Builds the waypoint from the city, its country and the country's continent, under the
        // extra key the form reads.
        Intent result = new Intent().putExtra("waypoint_activity_result_key", new WayPoint(city, city.getCountry(), city.getCountry().getContinent()));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, result);
    }

    private View screen(int destination) throws InterruptedException {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_host_search);
        // Polls the UI until the destination is current, as navigation finishes asynchronously.
        assertTrue(TestBackend.runUiUntil(() -> host.getNavController().getCurrentDestination().getId() == destination));
        // requireView throws if the shown fragment has no view.
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    // the offers of the "direct results" section among those given (the second section lists the offers near the departure)
    private static List<String> shown(View results, String... among) {
        RecyclerView list = results.findViewById(R.id.offerListView);
        List<String> ids = new ArrayList<>();
        int sections = 0;
        // Every row that is not an OfferViewHolder counts as a section header, and reading stops
        // at the second one. For rows [header, A, B, header, C] and among {A, C}, the result is
        // [A].
        for (int i = 0; i < list.getChildCount() && sections < 2; i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            // Ids are kept in display order, so tests can also assert the order of the results.
            if (row instanceof OfferViewHolder holder && List.of(among).contains(holder.getOffer().getId())) ids.add(holder.getOffer().getId());
            else if (!(row instanceof OfferViewHolder)) sections++;
        }
        return ids;
    }

    private static View row(View results, String offerId) {
        RecyclerView list = results.findViewById(R.id.offerListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first laid-out row showing the offer.
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof OfferViewHolder holder && holder.getOffer().getId().equals(offerId)) return list.getChildAt(i);
        }
        // An offer that is not among the laid-out rows fails the test here instead of returning
        // null.
        throw new AssertionError("no row for " + offerId);
    }

    /** In the calendar dialog just opened: a month forward when the day is in the next one, the day's cell, OK. */
    private static void pickDay(Calendar day) throws InterruptedException {
        // The calendar dialog opens asynchronously after the date button is clicked.
        assertTrue(TestBackend.runUiUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        View calendar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A single forward step is taken when the month differs; the tests pick at most ten days
        // ahead, so the day lies in this month or the next.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) calendar.findViewById(R.id.forwardButton).performClick();
        // Idling for 500 ms lets the page turn finish and be laid out before the grids are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the page turns and is laid out
        // Pages of several months can be present at once, so every GridView in the dialog is
        // examined.
        for (GridView grid : grids(calendar, new ArrayList<>())) {
            Calendar mid = Calendar.getInstance();
            // Position 15 is read to tell which month a grid shows, and grids of other months are
            // skipped.
            mid.setTime((Date) grid.getItemAtPosition(15)); // a day of the grid's own month
            if (mid.get(Calendar.MONTH) != day.get(Calendar.MONTH)) continue;
            for (int i = 0; i < grid.getChildCount(); i++) {
                Calendar cell = Calendar.getInstance();
                // Child i corresponds to adapter position getFirstVisiblePosition() + i, so the
                // date is read from that position.
                cell.setTime((Date) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i));
                // The month is checked as well, since neighbour-month days in the same grid can
                // carry the same day number.
                if (cell.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH) && cell.get(Calendar.MONTH) == day.get(Calendar.MONTH))
                    grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
            }
        }
        // The assertion checks that OK had a click listener that handled the click.
        assertTrue(calendar.findViewById(R.id.positiveButton).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects every GridView below the view, depth-first, into the list passed in, and returns
     * that same list.
     */
    private static List<GridView> grids(View view, List<GridView> found) {
        if (view instanceof GridView grid) found.add(grid);
        for (int i = 0; view instanceof ViewGroup group && i < group.getChildCount(); i++) grids(group.getChildAt(i), found);
        return found;
    }

    // a finger moved along a seekbar from one fraction of its width to another
    private static void drag(View seekbar, float from, float to) {
        // The finger stays on the vertical centre; on a bar 300 px wide, fractions 0.01 and 1 give
        // x = 3 and x = 300.
        swipe(seekbar, seekbar.getWidth() * from, seekbar.getHeight() / 2f, seekbar.getWidth() * to, seekbar.getHeight() / 2f);
    }

    /**
     * Events go straight to the view in its own coordinates, unlike tap(); the steps are 50 ms
     * apart and the looper is not idled.
     */
    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static void navigateUp(Toolbar toolbar) {
        // The toolbar's navigation icon is taken to be its first ImageButton; if there is none,
        // null is dereferenced.
        first(toolbar, ImageButton.class).performClick();
    }

    /**
     * Depth-first search that returns the view itself when it matches, and null when no view in
     * the tree does.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup group && i < group.getChildCount(); i++) {
            T found = first(group.getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static City city(String name) throws Exception {
        // Blocks on the repository's promise and takes the first city found for the name.
        return ServiceLocator.Companion.getCityRepository().getCities(null, null, name).getPromise().get()[0];
    }

    // registers (or finds) the user, logs in and keeps the session as the app's; returns the user id
    private String login(String mail) throws Exception {
        // Every test user has the password secret1, and the fields after the credential are left
        // null.
        AuthenticationCredentials credentials = new AuthenticationCredentials(new CredentialsLoginHandler(), AuthCredentialType.USERNAME_PASSWORD,
                new UsernamePasswordCredential(mail, "secret1"), null, null, null, null, null, null, null);
        // The result of registering is ignored; only the session restored next is used.
        ServiceLocator.Companion.getUserRepository().register(credentials).getPromise().get();
        // The restored session becomes the app's, so repository calls and screens act as this user
        // from here on.
        app.setUserSession(ServiceLocator.Companion.getUserRepository().restoreSession(credentials).getPromise().get());
        return app.getUserSession().getUserId();
    }

    /** A seat offer of the logged-in user, today between the given times, by transport type id (1 car, 2 truck, 3 bus); returns its id. */
    private static String createSeatOffer(String from, String to, String earliest, String latest, int transportType) throws Exception {
        // Uses the current date, which is what the search form defaults to when no day is picked.
        return createSeatOffer(from, to, earliest, latest, transportType, new Date());
    }

    private static String createSeatOffer(String from, String to, String earliest, String latest, int transportType, Date on) throws Exception {
        // Formatted in the default time zone as yyyy-MM-dd, so "10:00" becomes start_min "<day>
        // 10:00:00".
        String day = new SimpleDateFormat("yyyy-MM-dd").format(on);
        // The offer is written in the shape of a search response so that the app's own parser
        // builds it. The ids S0 and d0 only link offer, detail and route inside this JSON, and
        // stations 0 and 1 are the two cities.
        String json = ("{\"offers\": [{\"id\": \"S0\", \"detail_id\": \"d0\", \"start_min\": \"%s %s:00\", \"start_max\": \"%s %s:00\"}],"
                + " \"details\": [{\"id\": \"d0\", \"status\": 1, \"profile\": {\"id\": 0}, \"transport_type\": %d, \"unit\": 7, \"capacity\": 2,"
                + " \"radius\": 10, \"price\": 12, \"stations\": [{\"index\": 0, \"waypoint\": {\"city\": {\"id\": %d}}},"
                + " {\"index\": 1, \"waypoint\": {\"city\": {\"id\": %d}}}]}],"
                + " \"routes\": [{\"id\": \"S0\", \"origin\": [{\"index\": 0, \"distance\": 0}], \"destination\": [{\"index\": 1, \"distance\": 0}]}],"
                + " \"default_radius\": 50}").formatted(day, earliest, day, latest, transportType, city(from).getId(), city(to).getId());
        Offer offer = ApiJson.parse(json, OfferSearchWrapper.class).getOffers()[0];
        // The backend assigns the id and returns it in the creation result, which is what callers
        // match rows against.
        return ServiceLocator.Companion.getOfferRepository().createOffer(offer).getPromise().get().getResult();
    }
}
