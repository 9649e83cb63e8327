package com.mellaza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.BackendServer;

import android.content.Context;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.mellaza.appcontext.DataSource;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in once and points the app's service addresses at it, before the app starts. */
public final class TestBackend {
    private static BackendServer server;
    private static boolean picasso;

    /**
     * Synchronized and idempotent, so there is one server per JVM, shared by all test classes.
     */
    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            // Set before any test's app starts, so its clients point at this server.
            System.setProperty("mellaza.api.baseUrl", server.baseUrl());
            System.setProperty("mellaza.geo.baseUrl", server.baseUrl());
            System.setProperty("mellaza.directions.baseUrl", "http://127.0.0.1:" + server.port()); // no trailing slash, as google-maps-services wants
            System.setProperty("mellaza.directions.apiKey", "AIza-stand-in");
        }
        return server;
    }

    /**
     * Each test starts the app anew in the same JVM, but ServiceLocator keeps its repositories in static fields for the
     * process: drop those bound to the previous test's app, as a new process would start without them.
     */
    public static void newProcess() {
        ServiceLocator.setUserRepository(null);
        ServiceLocator.setCommunicationRepository(null);
        ServiceLocator.setContactRepository(null);
        ServiceLocator.setOfferRepository(null);
        // The sources go back to REMOTE, as at a fresh start.
        ServiceLocator.Companion.setCountrySource(DataSource.REMOTE);
        ServiceLocator.Companion.setContinentSource(DataSource.REMOTE);
        // FileProvider keeps the paths of the first app's directories for the process; each test's app has its own
        try {
            Field paths = FileProvider.class.getDeclaredField("sCache");
            // sCache is a private static field, so reflection is needed; if it is missing, the
            // test fails with IllegalStateException.
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** On a device Picasso.get() takes its context from Picasso's content provider; here a screen that loads pictures needs this once. */
    public static synchronized void picasso(Context app) {
        // Picasso accepts a singleton only once per process and throws on a second call, hence the
        // flag.
        if (!picasso) {
            Picasso.setSingletonInstance(new Picasso.Builder(app).build());
            picasso = true;
        }
    }

    /** Waits up to 10 s for work the app does on its own threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit; the final assert fails the test when the
        // condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Runs the main looper, advancing its clock, until the condition holds (at most 10 s of waiting): for what the app shows
     * through successUi, handlers, fragment transactions and delayed dialogs. Returns whether the condition holds.
     */
    public static boolean runUiUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Each round advances the looper clock by 100 ms, then sleeps 50 ms of real time for
            // background threads: 200 rounds give 20 s of looper time and 10 s of real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
