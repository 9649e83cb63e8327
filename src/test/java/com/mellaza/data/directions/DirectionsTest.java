/*
 * Asks ServiceLocator's directions repository for a route from a start through one stop to an end,
 * blocks on its promise, and checks the legs of the first route.
 */
package com.mellaza.data.directions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.maps.model.DirectionsResult;
import com.mellaza.ServiceLocator;
import com.mellaza.TestBackend;
import com.mellaza.common.models.Location2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route of an offer's map comes from the directions service that the setting names. */
@RunWith(RobolectricTestRunner.class)
public class DirectionsTest {
    static {
        TestBackend.start();
    }

    @Test
    public void aRouteThroughAStopHasOneLegPerHop() throws Exception {
        DirectionsResult result = ServiceLocator.Companion.getDirectionsRepository().getDirections(
                new Location2D(52.52, 13.405), new Location2D(53.551, 9.994), new Location2D[] {new Location2D(52.375, 9.732)})
                .getPromise().get();
        // One stop splits the trip into two hops, hence two legs.
        assertEquals(2, result.routes[0].legs.length);
        // inMeters counts metres, so the first hop must be longer than 200 km.
        assertTrue(result.routes[0].legs[0].distance.inMeters > 200_000);
    }
}
