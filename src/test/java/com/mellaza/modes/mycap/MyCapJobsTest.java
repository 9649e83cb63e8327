/*
 * Robolectric tests that drive the My Cap tab of MainActivity_ through its NavHostFragment. Each
 * test checks both what the screens show and what ServiceLocator's repositories return from
 * TestBackend. Each test first calls start, which logs a fresh user in, builds the activity and
 * keeps the tab's host in fields that rowTexts, row and shown read, so start must run before those
 * helpers. Offers come from OfferJobsTest.publishSeatOffer or from postSeries, while groups and
 * contacts are seeded through the repositories. Activities the app starts for a result are built
 * from the captured intent and driven, and their result is handed back with receiveResult; waiting
 * uses await over the collected view texts.
 */
package com.mellaza.modes.mycap;

import static com.mellaza.modes.offer.OfferJobsTest.await;
import static com.mellaza.modes.offer.OfferJobsTest.click;
import static com.mellaza.modes.offer.OfferJobsTest.idle;
import static com.mellaza.modes.offer.OfferJobsTest.login;
import static com.mellaza.modes.offer.OfferJobsTest.screen;
import static com.mellaza.modes.offer.OfferJobsTest.up;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellaza.ClickApplication;
import com.mellaza.MainActivity_;
import com.mellaza.R;
import com.mellaza.ServiceLocator;
import com.mellaza.TestBackend;
import com.mellaza.common.models.offer.OfferDetailWrapper;
import com.mellaza.common.models.user.UserProfile;
import com.mellaza.modes.mycap.activities.EditOfferActivity_;
import com.mellaza.modes.mycap.activities.SelectContactActivity_;
import com.mellaza.modes.mycap.activities.SelectFavoriteContactActivity_;
import com.mellaza.modes.mycap.fragments.contacts.MyCapContactsFragment_;
import com.mellaza.modes.mycap.fragments.groups.MyCapGroupsFragment_;
import com.mellaza.modes.mycap.fragments.offers.MyCapOffersFragment_;
import com.mellaza.modes.offer.OfferJobsTest;
import com.mellaza.modes.offer.fragments.OfferLastInfoFragment_;
import com.mellaza.modes.overview.OverViewPagerFragment_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.function.Consumer;

/** My Cap: the user's offers (list, delete, edit), contact groups and contacts, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyCapJobsTest {
    static {
        // Runs once when the class loads, before any test; postSeries calls start() again to read
        // the backend's base URL.
        TestBackend.start();
        // Running with the system property mellaza.show set to true sends Robolectric's log output
        // to standard out.
        if (Boolean.getBoolean("mellaza.show")) ShadowLog.stream = System.out;
    }

    /**
     * Built anew by start in each test; the pickers' started intents and results go through this
     * activity.
     */
    private MainActivity_ activity;
    /**
     * The My Cap tab's navigation host; screen(myCap) is whatever fragment it shows now, and
     * rowTexts, row and shown search that fragment's view.
     */
    private NavHostFragment myCap;

    @Before
    public void newProcess() {
        // Unlike OfferJobsTest, this setup also wires Picasso to the application, besides giving
        // each test a new backend process.
        TestBackend.newProcess();
        TestBackend.picasso(RuntimeEnvironment.getApplication());
    }

    private void start(String mail) throws Exception {
        // Logs in before the activity is built, so the activity finds the application already
        // holding the session.
        login(mail);
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // setup() has taken the activity through create, start and resume, so the My Cap host
        // fragment exists and can be looked up by id.
        myCap = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_host_my_cap);
    }

    /**
     * Switches the bottom navigation to My Cap, then taps the given button (offers, groups or
     * contacts) on the tab's first screen; click idles the looper before and after the tap.
     */
    private void openMyCap(int button) {
        ((BottomNavigationView) activity.findViewById(R.id.hostBnv)).setSelectedItemId(R.id.navigation_my_cap);
        click(myCap, button);
    }

    @Test
    public void myOffersListThePublishedOfferAndASeriesOnceAndALongPressDeletesEither() throws Exception {
        start("mycap-offers@example.org");
        OfferJobsTest.publishSeatOffer(activity, "Berlin", "Hamburg", "3");
        // The token comes from the session that start's login put on the application, so the
        // series belongs to the same user.
        postSeries(((ClickApplication) RuntimeEnvironment.getApplication()).getUserSession().getValidToken(), "2030-05-06", "2030-05-07"); // Hamburg → Munich, made elsewhere

        openMyCap(R.id.offersButton);
        await(() -> rowTexts(R.id.offerListView).contains("Munich"));
        // The header counts two offers although the series spans two days, so the series stands as
        // one entry next to the single offer.
        assertTrue(rowTexts(R.id.offerListView).contains("My offers (2)"));

        // long-press, confirm: the whole series goes, the list is loaded again without it
        row(R.id.offerListView, "Munich").performLongClick();
        // The long press opens a dialog; confirm taps its positive button.
        confirm();
        await(() -> !rowTexts(R.id.offerListView).contains("Munich"));
        assertTrue(rowTexts(R.id.offerListView).contains("Berlin"));

        row(R.id.offerListView, "Berlin").performLongClick();
        confirm();
        await(() -> shown().contains("You have no offers yet") && !shown().contains("Berlin"));
        // After both deletions the backend returns an empty offers array, so the deletions reached
        // the server and did not only empty the screen.
        assertEquals(0, ServiceLocator.Companion.getUserRepository().getUserOffers().getPromise().get().getOffers().length);
    }

    @Test
    public void anOfferEditedFromItsOverviewIsSaved() throws Exception {
        start("mycap-edit@example.org");
        OfferJobsTest.publishSeatOffer(activity, "Berlin", "Hamburg", "3");
        openMyCap(R.id.offersButton);
        await(() -> rowTexts(R.id.offerListView).contains("Berlin"));

        // the offer's overview: "edit" opens EditOfferActivity_ with the offer
        row(R.id.offerListView, "Berlin").performClick();
        await(() -> screen(myCap) instanceof OverViewPagerFragment_);
        // On the overview the action button starts the editor for a result; the intent is taken
        // from the activity's queue of started activities, and the editor is built from it by
        // saveEdit.
        click(myCap, R.id.actionButton);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditOfferActivity_.class.getName(), started.intent.getComponent().getClassName());

        // last info: 5 seats instead of 3
        EditOfferActivity_ edit = saveEdit(started.intent, lastInfo -> ((EditText) lastInfo.findViewById(R.id.amountPickerView).findViewById(R.id.editTextField)).setText("5"));
        // saveEdit returns only once the editor is finishing, and by then it has set RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        OfferDetailWrapper mine = ServiceLocator.Companion.getUserRepository().getUserOffers().getPromise().get();
        // The stored capacity is a double, so the 5 typed in the field comes back as 5.0.
        assertEquals(5.0, mine.getDetails()[0].getCapacity(), 0);

        // its result takes the overview back to the list, which shows the change
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // Lets the overview handle the result before the fragment shown is checked.
        idle();
        assertTrue(screen(myCap) instanceof MyCapOffersFragment_);
        // The list reloads from the backend, so the new row text is awaited rather than asserted
        // at once.
        await(() -> rowTexts(R.id.offerListView).contains("5 seats"));
    }

    @Test
    public void aSeriesEditedFromItsListShowsItsCommentAndSavesTheChangedOne() throws Exception {
        start("mycap-comment@example.org");
        // The series is this user's only offer, so getDetails()[0] below refers to it.
        postSeries(((ClickApplication) RuntimeEnvironment.getApplication()).getUserSession().getValidToken(), "2030-05-06", "2030-05-07");
        openMyCap(R.id.offersButton);
        await(() -> rowTexts(R.id.offerListView).contains("Munich"));

        // the series' list: its menu's edit, "the whole series" opens EditOfferActivity_
        row(R.id.offerListView, "Munich").performClick();
        // Tapping a series row opens its own list of dates (serialListView) instead of the
        // overview.
        await(() -> rowTexts(R.id.serialListView).contains("Munich"));
        ((Toolbar) screen(myCap).requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.editSerialOffers, 0);
        Thread.sleep(110); // ClickApplication.isThrottled
        // The edit action asks in a dialog what to edit, and the positive button chooses the whole
        // series.
        confirm();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        saveEdit(started.intent, lastInfo -> {
            EditText comment = lastInfo.findViewById(R.id.commentEditText);
            // The editor is filled from the stored series, so the comment posted by postSeries
            // appears on its last screen.
            assertEquals("Two bags each", comment.getText().toString());
            comment.setText("One bag each");
        });
        assertEquals("One bag each", ServiceLocator.Companion.getUserRepository().getUserOffers().getPromise().get().getDetails()[0].getComment());
    }

    /** EditOfferActivity_ as started: specification → optional information → last info, changed by [change] → overview → save. */
    private static EditOfferActivity_ saveEdit(Intent started, Consumer<View> change) throws Exception {
        // Building from the captured intent hands the editor the offer exactly as the app passed
        // it.
        EditOfferActivity_ edit = Robolectric.buildActivity(EditOfferActivity_.class, started).setup().get();
        NavHostFragment host = (NavHostFragment) edit.getSupportFragmentManager().findFragmentById(R.id.editOfferHostFragment);
        // The first two next taps pass the specification and optional information screens
        // unchanged.
        click(host, R.id.nextButton);
        click(host, R.id.nextButton);
        assertTrue(screen(host) instanceof OfferLastInfoFragment_);
        // The change runs on the last-info fragment's own view, so the consumer finds its fields
        // by id within it.
        change.accept(screen(host).requireView());
        click(host, R.id.nextButton);
        await(() -> screen(host) instanceof OverViewPagerFragment_);
        click(host, R.id.actionButton);
        await(() -> {
            // Each check advances the main looper's clock by 500 ms, so delayed work queued after
            // saving can run; idle() alone would run only tasks due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return edit.isFinishing();
        });
        return edit;
    }

    @Test
    public void aGroupCreatedInMyCapIsListed() throws Exception {
        start("mycap-groups@example.org");
        openMyCap(R.id.groupsButton);
        click(myCap, R.id.addGroupButton);
        ((EditText) screen(myCap).requireView().findViewById(R.id.editTextField)).setText("Family");
        // A preset colour has to be chosen before saving.
        click(myCap, R.id.colorGreen);
        click(myCap, R.id.saveButton);

        // saved: back to the groups, which the backend lists
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return rowTexts(R.id.groupsRecyclerView).contains("Family");
        });
        // The user has only this one group, so index 0 is it.
        assertEquals("Family", ServiceLocator.Companion.getContactRepository().getGroups().getPromise().get()[0].getName());
    }

    @Test
    public void aUserFoundInTheContactSearchIsAddedAsContactAndAsGroupMember() throws Exception {
        // Anna is made before start, because login makes the last user logged in the app's
        // session; start then switches it to the user under test.
        named("anna@example.org", "Anna", "Berg");
        start("mycap-contacts@example.org");
        // The group is created through the repository, so the UI part of the test only adds a
        // member to it.
        ServiceLocator.Companion.getContactRepository().createGroup("Work", "#2196F3").getPromise().get();

        // contacts: the add button opens the user search; the user picked there is added and listed
        openMyCap(R.id.contactsButton);
        click(myCap, R.id.addContactButton);
        pick(SelectContactActivity_.class, search -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)); // the search field opens
            Toolbar toolbar = search.findViewById(R.id.toolbar);
            ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("anna", false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // typing pauses
        });
        // Anna appears only after the picker's result is handed back and the contact list reloads
        // from the backend.
        await(() -> rowTexts(R.id.contactsRecyclerView).contains("Anna Berg"));

        // a group's members: the add button opens the contacts to pick from
        up(myCap);
        click(myCap, R.id.groupsButton);
        await(() -> rowTexts(R.id.groupsRecyclerView).contains("Work"));
        row(R.id.groupsRecyclerView, "Work").performClick();
        // Lets the navigation to the group's members finish before its add button is looked up.
        idle();
        click(myCap, R.id.addContactButton);
        // This picker needs no setup step, so pick goes straight to waiting for Anna's row.
        pick(SelectFavoriteContactActivity_.class, contacts -> { });
        await(() -> rowTexts(R.id.contactsRecyclerView).contains("Anna Berg"));
        // Work is the user's only group, so index 0 is its id.
        long group = ServiceLocator.Companion.getContactRepository().getGroups().getPromise().get()[0].getId();
        assertEquals("Anna", ServiceLocator.Companion.getContactRepository().getGroupMembers(group).getPromise().get()[0].getFirstName());
    }

    @Test
    public void tappingAContactsPictureDoesNotCrash() throws Exception {
        int anna = named("picture-anna@example.org", "Anna", "Berg");
        start("mycap-picture@example.org");
        // Anna becomes a contact directly through the repository, without the picker.
        ServiceLocator.Companion.getContactRepository().addContact(anna).getPromise().get();
        openMyCap(R.id.contactsButton);
        await(() -> rowTexts(R.id.contactsRecyclerView).contains("Anna Berg"));
        // Taps the picture inside the row, not the row itself.
        row(R.id.contactsRecyclerView, "Anna Berg").findViewById(R.id.profile_image_view).performClick();
        idle();
        // The test checks only that the contacts list is still the screen shown after the tap.
        assertTrue(screen(myCap) instanceof MyCapContactsFragment_);
    }

    @Test
    public void aGroupEditedToAPresetColourKeepsThatColour() throws Exception {
        start("mycap-colour@example.org");
        // The group starts with another colour, so the saved colour must come from the edit.
        ServiceLocator.Companion.getContactRepository().createGroup("Team", "#1E88E5").getPromise().get();
        openMyCap(R.id.groupsButton);
        await(() -> rowTexts(R.id.groupsRecyclerView).contains("Team"));
        // The row's menu button opens a popup menu, which menuItem then uses.
        row(R.id.groupsRecyclerView, "Team").findViewById(R.id.menu_text_view).performClick();
        menuItem(R.id.editGroup);
        click(myCap, R.id.colorRed);
        click(myCap, R.id.saveButton);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return screen(myCap) instanceof MyCapGroupsFragment_;
        });
        // The stored colour is the value that the red preset saves.
        assertEquals("#E53935", ServiceLocator.Companion.getContactRepository().getGroups().getPromise().get()[0].getColor());
    }

    @Test
    public void emptyContactsSaySoAndRemovingAGroupsLastMemberLeavesOnlyTheEmptyText() throws Exception {
        int anna = named("member-anna@example.org", "Anna", "Berg");
        start("mycap-members@example.org");
        // createGroup's result gives the new id through getGroupId, while the groups listed by
        // getGroups give it through getId.
        long group = ServiceLocator.Companion.getContactRepository().createGroup("Club", "#1E88E5").getPromise().get().getGroupId();
        ServiceLocator.Companion.getContactRepository().addGroupMember(group, anna).getPromise().get();
        openMyCap(R.id.contactsButton);
        // Anna is only a member of the group and not a contact, so the contacts list is empty.
        await(() -> shown().contains("You have no contacts yet"));

        up(myCap);
        click(myCap, R.id.groupsButton);
        await(() -> rowTexts(R.id.groupsRecyclerView).contains("Club"));
        row(R.id.groupsRecyclerView, "Club").performClick();
        idle();
        await(() -> rowTexts(R.id.contactsRecyclerView).contains("Anna Berg"));
        // Removing is done through the member row's popup menu.
        row(R.id.contactsRecyclerView, "Anna Berg").findViewById(R.id.menu_text_view).performClick();
        menuItem(R.id.deleteContact);
        await(() -> shown().contains("This group has no members yet"));
        // Only the empty text is left: Anna's row is no longer shown anywhere on the screen.
        assertFalse(shown().contains("Anna Berg"));
    }

    // ---- helpers ----

    /** Another user, with a name; returns the user's id. */
    private static int named(String mail, String first, String last) throws Exception {
        // login registers and logs in that user and makes it the app's session; its user id loads
        // the profile, which is then updated with the names.
        UserProfile profile = ServiceLocator.Companion.getUserRepository().getUser(login(mail).getUserId()).getPromise().get();
        profile.setFirstName(first);
        profile.setLastName(last);
        ServiceLocator.Companion.getUserRepository().updateUser(profile).getPromise().get();
        // The id is returned for addContact and addGroupMember, which take a user id.
        return profile.getId();
    }

    /** Taps an item of the popup menu a row's menu button opened. */
    private static void menuItem(int item) {
        // Lets the row's click open the popup before the menu is read.
        idle();
        // performIdentifierAction returns false when no item has this id, so a wrong id fails
        // here.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0));
        idle();
    }

    /** The texts the screen shows (on views shown with all their parents), after a frame. */
    private String shown() {
        // A 20 ms step lets a frame lay out the views before isShown() is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        StringBuilder out = new StringBuilder();
        // Collects from the whole fragment view, so toolbars and empty-state texts count as well
        // as list rows.
        collect(screen(myCap).requireView(), out);
        return out.toString();
    }

    /** A seat offer Hamburg → Munich on the given days, with a comment, posted to the stand-in as the app's form. */
    private static void postSeries(String token, String... days) throws Exception {
        // start_min and start_max both use the first day, from 08:00 to 18:00.
        StringBuilder form = new StringBuilder("category=S&transport_type=car&unit=seats&capacity=2&price=12&stations[0][city]=2&stations[1][city]=3&comment=Two bags each"
                + "&start_min=" + days[0] + " 08:00:00&start_max=" + days[0] + " 18:00:00");
        // Each day becomes its own indexed field; with two days that is serial_days[0] and
        // serial_days[1].
        for (int i = 0; i < days.length; i++) form.append("&serial_days[").append(i).append("]=").append(days[i]);
        // Only spaces are escaped, to %20 (in the times and in the comment); every other character
        // is sent as written.
        HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TestBackend.start().baseUrl() + "offers/standards"))
                .header("Authorization", token).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString().replace(" ", "%20"))).build(), HttpResponse.BodyHandlers.ofString());
        // The response body is the assertion message, so a rejected post shows the backend's
        // reply.
        assertEquals(response.body(), 200, response.statusCode());
    }

    /**
     * A step like Consumer that may throw, so a picking step can sleep or wait.
     */
    interface Picking {
        void run(FragmentActivity picker) throws Exception;
    }

    /** Runs the contact picker the app started, taps the row of "Anna Berg", confirms, and hands its result back to the app. */
    private void pick(Class<? extends FragmentActivity> picker, Picking picking) throws Exception {
        // The next activity started for a result must be the expected picker; reading it also
        // takes it off the activity's queue.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        FragmentActivity chooser = Robolectric.buildActivity(picker, started.intent).setup().get();
        picking.run(chooser);
        // Waits until the picker's list, loaded from the backend, shows Anna.
        await(() -> texts(chooser.findViewById(R.id.contactsRecyclerView)).contains("Anna Berg"));
        Thread.sleep(110); // ClickApplication.isThrottled
        find(chooser.findViewById(R.id.contactsRecyclerView), "Anna Berg").performClick();
        idle();
        // Tapping the row opens a dialog, and confirm's positive button makes the picker set its
        // result and finish.
        confirm();
        assertTrue(chooser.isFinishing());
        // Passes the picker's own result code and intent back to the main activity, as the system
        // would on return.
        shadowOf(activity).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    /**
     * Taps the positive button of the most recent dialog; idling before lets the dialog show, and
     * idling after runs the work its click handler posted.
     */
    private static void confirm() {
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // positive
        idle();
    }

    /**
     * Gives an empty string when the current screen has no such list, for example while navigation
     * is still going on, so await conditions over it stay false instead of throwing.
     */
    private String rowTexts(int list) {
        RecyclerView rows = screen(myCap).requireView().findViewById(list);
        return rows == null ? "" : texts(rows);
    }

    private View row(int list, String text) {
        // find throws an AssertionError when no row contains the text.
        return find(screen(myCap).requireView().findViewById(list), text);
    }

    /** The texts shown by a list's rows, after a frame laid it out. */
    private static String texts(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        StringBuilder out = new StringBuilder();
        // A RecyclerView's children are only the rows laid out on screen, so rows scrolled out of
        // view are not read.
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A TextView adds its text only when it and all its parents are visible; the text is
        // followed by a newline, so texts of separate views do not run together.
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        // Walks every child depth first in child order, including children of hidden groups, whose
        // texts fail isShown and add nothing.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static View find(RecyclerView list, String text) {
        // Called only for its 20 ms frame, so the list is laid out before its rows are read; the
        // text it returns is dropped.
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            // Returns the first row whose text contains the given text, so a shorter text also
            // matches a longer row.
            if (row.toString().contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not listed");
    }
}
