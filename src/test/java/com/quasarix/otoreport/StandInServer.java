package com.quasarix.otoreport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.network.Api;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The tests' rule: the server stand-in on a free port, with the app's serverUrl and apiUrl pointing at it. */
public class StandInServer extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        Api.resetErrorReported();
        server = StubServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("serverUrl", "http://127.0.0.1:" + server.port())
                .putString("apiUrl", "http://127.0.0.1:" + server.port() + "/api/").commit();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until done holds; fails when it does not within ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 1000 && !held; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            held = done.getAsBoolean();
        }
        assertTrue("still waiting after ten seconds", held);
    }
}
