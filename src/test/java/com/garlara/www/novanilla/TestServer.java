package com.garlara.www.novanilla;

import android.os.Looper;

import java.net.URI;
import java.util.concurrent.Callable;

import controlserver.ControlServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the control-server stand-in once, at the address the "novanilla.control" setting gives
 * (the pom sets it for tests), and runs the main looper until what a test waits for has happened.
 */
public final class TestServer {

    private static ControlServer server;

    public static ControlServer start() {
        if (server == null) {
            server = ControlServer.start(URI.create(System.getProperty("novanilla.control")).getPort());
        }
        server.setOnline(true);
        return server;
    }

    // Lets the app's requests finish: their replies wait on the paused main looper
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
