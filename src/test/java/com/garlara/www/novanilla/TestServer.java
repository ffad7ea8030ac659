package com.garlara.www.novanilla;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import controlserver.ControlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the control-server stand-in once, at the address the "novanilla.control" setting gives
 * (the pom sets it for tests), and runs the main looper until what a test waits for has happened.
 * Also the steps every area's tests share: setup calls to the stand-in, the stored preferences and
 * the screens the app starts.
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

    static void toast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    // Setup only: a script of the stand-in with form fields (name, value, ...)
    static String post(String script, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("novanilla.control") + "/" + script).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    // Setup only: an account made at the stand-in by email (tag 0), Facebook (1) or Google (2)
    static String newUser(String name, String password, String tag) throws Exception {
        String email = name + System.nanoTime() + "@example.com";
        assertEquals("success", post("createUser.php", "email", email, "pass", password, "tag", tag));
        return email;
    }

    // The newest activity the app started (sign-in requests without a component are skipped). All
    // shadows share one list of started activities; one already there is taken before the looper
    // runs on, as a later start would come out first.
    static Intent started() throws Exception {
        final Intent[] next = new Intent[1];
        Callable<Boolean> found = () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                next[0] = intent;
            }
            return next[0] != null;
        };
        if (!found.call()) {
            waitFor(found);
        }
        return next[0];
    }

    static Intent next(Class<?> expected) throws Exception {
        Intent intent = started();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // The next started activity, checked and built from its Intent as Android would
    static <T extends Activity> T follow(Class<T> expected) throws Exception {
        return Robolectric.buildActivity(expected, next(expected)).setup().get();
    }
}
