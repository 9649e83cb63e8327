package com.mellaza.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import com.mellaza.ServiceLocator;
import com.mellaza.TestBackend;
import com.mellaza.appcontext.DataSource;
import com.mellaza.common.models.station.waypoint.Country;
import com.mellaza.country.CountryLocalRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Continents and countries from the backend are kept in Room and read from there while the local copy is newer. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {
    static {
        TestBackend.start();
    }

    @Before
    public void newProcess() {
        TestBackend.newProcess();
    }

    @Test
    public void countriesFromTheBackendAreStoredAndReadBackFromRoomAtTheNextStart() throws Exception {
        // the first start only stored the language; countries still come from the backend
        TestBackend.await(() -> "de".equals(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("language", null)));
        assertEquals(DataSource.REMOTE, ServiceLocator.getCountrySource());
        // get() blocks until the fetch has finished.
        Country[] remote = ServiceLocator.Companion.getCountryRepository().fetchAll().getPromise().get();
        assertTrue(remote.length > 0);

        // DataSyncManager receives them and stores countries and their continents in Room
        TestBackend.await(() -> ServiceLocator.getCountrySource() == DataSource.LOCAL);
        Country[] local = ServiceLocator.Companion.getCountryRepository().fetchAll().getPromise().get();
        assertEquals(remote.length, local.length);
        // The country is looked up by name, so the check does not rely on Room returning countries
        // in the backend's order.
        assertEquals(remote[0].getContinent().getName(), find(local, remote[0].getName()).getContinent().getName());

        // the next start: its data check finds the local copy newer than the backend's update time
        ServiceLocator.setCountrySource(DataSource.REMOTE);
        new DataSyncManager(RuntimeEnvironment.getApplication()).checkIfDataIsValid();
        TestBackend.await(() -> ServiceLocator.getCountrySource() == DataSource.LOCAL);
        assertTrue(ServiceLocator.Companion.getCountryRepository() instanceof CountryLocalRepository);
    }

    private static Country find(Country[] countries, String name) {
        for (Country country : countries) if (country.getName().equals(name)) return country;
        throw new AssertionError(name);
    }
}
