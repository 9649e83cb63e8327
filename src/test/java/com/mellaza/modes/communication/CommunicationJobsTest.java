/*
 * Exercises the communications tab end to end. askedAbout has one user publish an offer and a
 * second user ask about it, then switches the session back to the owner. After that, a test builds
 * MainActivity_ and works the tab through clicks, long presses, dialogs and the toolbar. Each
 * check waits on what the screen shows, then confirms the outcome against the repositories. The
 * static helpers for waiting, login and the current screen come from OfferJobsTest.
 */
package com.mellaza.modes.communication;

import static com.mellaza.modes.offer.OfferJobsTest.await;
import static com.mellaza.modes.offer.OfferJobsTest.idle;
import static com.mellaza.modes.offer.OfferJobsTest.login;
import static com.mellaza.modes.offer.OfferJobsTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mellaza.ClickApplication;
import com.mellaza.MainActivity_;
import com.mellaza.R;
import com.mellaza.ServiceLocator;
import com.mellaza.TestBackend;
import com.mellaza.appcontext.AuthenticationCredentials;
import com.mellaza.common.models.communication.Communication;
import com.mellaza.common.models.communication.MessagesResponse;
import com.mellaza.modes.communication.fragments.chat.ChatMainFragment_;
import com.mellaza.modes.communication.fragments.communications.CommunicationArchiveFragment_;
import com.mellaza.modes.offer.OfferJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The communications tab: a request about my offer shows up, opens as a chat, gets a reply, can be archived. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationJobsTest {
    static {
        TestBackend.start();
        // Setting the system property mellaza.show sends Robolectric's log to standard output.
        if (Boolean.getBoolean("mellaza.show")) ShadowLog.stream = System.out;
    }

    private final ClickApplication app = (ClickApplication) RuntimeEnvironment.getApplication();
    private MainActivity_ activity;
    private NavHostFragment host;

    @Before
    public void newProcess() {
        TestBackend.newProcess();
        TestBackend.picasso(app);
    }

    /** The owner publishes an offer, a second user asks about it; then the owner's app starts anew. Returns the communication. */
    private Communication askedAbout(String owner, String asker, String question) throws Exception {
        // Keeps the owner's credentials so the session can be restored after the asker logs in.
        AuthenticationCredentials mine = login(owner);
        OfferJobsTest.publishSeatOffer(Robolectric.buildActivity(MainActivity_.class).setup().get(), "Berlin", "Hamburg", "3");
        // The first of the owner's offers is taken as the one just published.
        String offer = ServiceLocator.Companion.getUserRepository().getUserOffers().getPromise().get().getOffers()[0].getId();
        login(asker);
        ServiceLocator.Companion.getCommunicationRepository().createCommunication(offer, question).getPromise().get();
        // Restoring the owner's session means the communications read next, and the activity
        // started later, belong to the owner.
        app.setUserSession(mine);
        // false asks for the communications that are not archived, which is where the new request
        // lands.
        return ServiceLocator.Companion.getCommunicationRepository().getCommunications(false, null).getPromise().get()[0];
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_host_communications);
    }

    private void openTab() throws Exception {
        ((BottomNavigationView) activity.findViewById(R.id.hostBnv)).setSelectedItemId(R.id.navigation_communications);
        // Waits until the list rows show the asker's question, so the rows exist before any click.
        await(() -> texts(list()).contains("Is a seat free?"));
    }

    private RecyclerView list() {
        return screen(host).requireView().findViewById(R.id.myOffersCommunicationList);
    }

    @Test
    public void aRequestAboutMyOfferOpensAsChatAndMyReplyReachesTheBackend() throws Exception {
        Communication communication = askedAbout("com-owner@example.org", "com-asker@example.org", "Is a seat free?");
        start(null);
        openTab();

        Thread.sleep(110); // ClickApplication.isThrottled
        list().getChildAt(0).performClick();
        // The row click must land on the chat fragment, and its message list must already show the
        // question.
        await(() -> screen(host) instanceof ChatMainFragment_ && texts(screen(host).requireView().findViewById(R.id.messageList)).contains("Is a seat free?"));

        ((EditText) screen(host).requireView().findViewById(R.id.edittext_chatbox)).setText("Yes, one left");
        screen(host).requireView().findViewById(R.id.button_chatbox_send).performClick();
        await(() -> texts(screen(host).requireView().findViewById(R.id.messageList)).contains("Yes, one left"));
        // Reads the messages back from the repository, so the reply is checked as the backend
        // holds it, not only as shown; the question comes first and the reply second.
        MessagesResponse held = ServiceLocator.Companion.getCommunicationRepository().getMessages(String.valueOf(communication.getId()), null).getPromise().get();
        assertEquals(2, held.getMessages().length);
        assertEquals("Yes, one left", held.getMessages()[1].getText());
    }

    @Test
    public void theNotificationsOpenChatIntentOpensThatChat() throws Exception {
        Communication communication = askedAbout("com-note@example.org", "com-note-asker@example.org", "Is a seat free?");
        // An intent carrying the OpenChat action and the communication id should open straight
        // into that chat.
        start(new Intent(app, MainActivity_.class).putExtra("action", "com.mellaza.MainActivity.OpenChat").putExtra("communication_id", communication.getId()));
        await(() -> screen(host) instanceof ChatMainFragment_ && texts(screen(host).requireView().findViewById(R.id.messageList)).contains("Is a seat free?"));
        // The communications host must be visible, so the intent also switched tabs.
        assertTrue(activity.findViewById(R.id.fragment_host_communications).isShown());
    }

    @Test
    public void aLongPressArchivesACommunication() throws Exception {
        Communication communication = askedAbout("com-archive@example.org", "com-archive-asker@example.org", "Is a seat free?");
        start(null);
        openTab();

        list().getChildAt(0).performLongClick();
        // Called before the dialog is looked up, so the long press has been handled first.
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick(); // "Archive" is the negative button
        // Waits until the active list is empty, then checks both lists in the repository.
        await(() -> list().getAdapter().getItemCount() == 0);
        Communication[] archived = ServiceLocator.Companion.getCommunicationRepository().getCommunications(true, null).getPromise().get();
        assertEquals(communication.getId(), archived[0].getId());
        assertEquals(0, ServiceLocator.Companion.getCommunicationRepository().getCommunications(false, null).getPromise().get().length);
    }

    @Test
    public void theToolbarLeadsToTheArchiveWhereACommunicationIsRestored() throws Exception {
        Communication communication = askedAbout("com-restore@example.org", "com-restore-asker@example.org", "Is a seat free?");
        // Archived through the repository first, so the active tab opens with no rows.
        ServiceLocator.Companion.getCommunicationRepository().archiveCommunication(String.valueOf(communication.getId()), false).getPromise().get();
        start(null);
        ((BottomNavigationView) activity.findViewById(R.id.hostBnv)).setSelectedItemId(R.id.navigation_communications);
        // shown() is used here instead of texts(list()) because the empty list has no rows to
        // read.
        await(() -> shown().contains("No conversations yet"));

        ((Toolbar) screen(host).requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.archiveItem, 0);
        await(() -> screen(host) instanceof CommunicationArchiveFragment_ && texts(list()).contains("Is a seat free?"));
        list().getChildAt(0).performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick(); // "Restore" is the negative button
        await(() -> shown().contains("No archived conversations"));
        assertEquals(communication.getId(), ServiceLocator.Companion.getCommunicationRepository().getCommunications(false, null).getPromise().get()[0].getId());
    }

    /** The texts the screen shows (on views shown with all their parents). */
    private String shown() {
        // Lets the main looper run 20 ms of queued work so the screen is up to date before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        StringBuilder out = new StringBuilder();
        collect(screen(host).requireView(), out);
        return out.toString();
    }

    /** The texts shown by a list's rows, after a frame laid it out. */
    static String texts(View list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        StringBuilder out = new StringBuilder();
        collect(list, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown requires the view and all its ancestors to be visible, so hidden texts are
        // skipped.
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        // Walks every child depth first, so texts come out in child order, one per line.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
