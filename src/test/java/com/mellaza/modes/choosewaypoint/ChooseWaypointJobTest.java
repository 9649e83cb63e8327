/*
 * Drives the waypoint chooser as the search screen launches it. A departure click on MainActivity_
 * yields a for-result intent, the chooser is built from that intent, and the tests click through
 * the city, continent and country screens of its own navigation host. The helpers wait on the UI
 * until a destination or list row appears, because the lists fill from backend answers. The second
 * test then restarts the process and checks that the continents the app stored are served from the
 * local repository.
 */
package com.mellaza.modes.choosewaypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.MainActivity_;
import com.mellaza.R;
import com.mellaza.ServiceLocator;
import com.mellaza.TestBackend;
import com.mellaza.appcontext.DataSource;
import com.mellaza.continent.ContinentLocalRepository;
import com.mellaza.common.models.station.waypoint.WayPoint;
import com.mellaza.modes.choosewaypoint.activities.ChooseWaypointActivity_;
import com.mellaza.sync.DataSyncManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** ChooseWaypointActivity_ as the search form starts it, against the backend stand-in's continents, countries and cities. */
@RunWith(RobolectricTestRunner.class)
public class ChooseWaypointJobTest {
    static {
        TestBackend.start();
    }

    /**
     * Set by each test before screen or row is called, since both read their navigation host from
     * it.
     */
    private ChooseWaypointActivity_ chooser;

    @Before
    public void newProcess() {
        TestBackend.newProcess();
    }

    @Test
    public void aCityChosenThroughContinentAndCountryBecomesTheSearchsDeparture() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        NavHostFragment searchHost = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_host_search);
        TextView departure = searchHost.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.departureButton);
        departure.performClick();
        // The departure click starts the chooser for a result. That intent is reused both to build
        // the chooser and to deliver the result back to the main activity.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        chooser = Robolectric.buildActivity(ChooseWaypointActivity_.class, started.intent).setup().get();

        // the city list opens on Germany; its header leads to the continents, a continent to its countries, a country to its cities
        screen(R.id.chooseCityFragment_).findViewById(R.id.continentButton).performClick();
        screen(R.id.chooseContinentFragment_).findViewById(R.id.europeCell).performClick();
        row(R.id.chooseCountryFragment, R.id.countryListView, "France").performClick();
        row(R.id.chooseCityFragment_, R.id.cityListView, "Lyon").performClick();

        // Choosing a city finishes the chooser with RESULT_OK and puts the picked waypoint under
        // the extra key waypoint_activity_result_key.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        WayPoint chosen = result.getParcelableExtra("waypoint_activity_result_key");
        assertEquals("Lyon, France, Europe", chosen.getLabel(true, true));
        // The test hands the result to main itself, and main writes the label onto the departure
        // button.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("Lyon, France, Europe", departure.getText().toString());
    }

    @Test
    public void continentsTheBackendSentForAContinentTapAreReadFromRoomAfterTheNextStart() throws Exception {
        // Waits until the default preferences hold language "de" before the main activity is
        // built.
        TestBackend.await(() -> "de".equals(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("language", null)));
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        NavHostFragment searchHost = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_host_search);
        searchHost.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.departureButton).performClick();
        chooser = Robolectric.buildActivity(ChooseWaypointActivity_.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        screen(R.id.chooseCityFragment_).findViewById(R.id.continentButton).performClick();
        screen(R.id.chooseContinentFragment_).findViewById(R.id.europeCell).performClick();
        // The row is not clicked; finding France only proves the countries were loaded.
        row(R.id.chooseCountryFragment, R.id.countryListView, "France");

        // the app kept the continents the backend sent; at the next start its data check finds them newer and reads them from Room
        TestBackend.await(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getLong("continents", 0) > 0);
        // After the restart, the data check decides the continent source. The test waits for it to
        // switch to LOCAL, then checks the repository type.
        TestBackend.newProcess();
        new DataSyncManager(RuntimeEnvironment.getApplication()).checkIfDataIsValid();
        TestBackend.await(() -> ServiceLocator.getContinentSource() == DataSource.LOCAL);
        assertTrue(ServiceLocator.Companion.getContinentRepository() instanceof ContinentLocalRepository);
    }

    /**
     * Fails the test if the chooser's navigation never reaches the given destination; otherwise
     * returns the view of the fragment shown there.
     */
    private View screen(int destination) throws InterruptedException {
        NavHostFragment host = (NavHostFragment) chooser.getSupportFragmentManager().findFragmentById(R.id.chooseWaypointHostFragment);
        assertTrue(TestBackend.runUiUntil(() -> host.getNavController().getCurrentDestination().getId() == destination));
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    // a row of the screen's list once the stand-in's answer is shown
    private View row(int destination, int list, String text) throws InterruptedException {
        RecyclerView rows = screen(destination).findViewById(list);
        // A one-element array lets the lambda store the row it finds.
        View[] row = new View[1];
        assertTrue("no row " + text, TestBackend.runUiUntil(() -> {
            // The loop stops at the first child whose subtree contains the text.
            for (int i = 0; i < rows.getChildCount() && row[0] == null; i++) if (hasText(rows.getChildAt(i), text)) row[0] = rows.getChildAt(i);
            return row[0] != null;
        }));
        return row[0];
    }

    private static boolean hasText(View view, String text) {
        // This is a substring match, so a row showing a longer label that includes the text also
        // counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        // Recurses through group children; the pattern variable in the loop condition ends the
        // loop at once for views that are not groups.
        for (int i = 0; view instanceof ViewGroup group && i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        return false;
    }
}
