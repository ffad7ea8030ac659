/*
 * Drives Launcher and LogIn in Robolectric against TestServer, which setUp starts before every
 * test. The tests cover four things: catalogue loading into data.conf and the back-press exit
 * flow; remember-me auto login through login.conf; routing to MaintenanceActivity when catalogues
 * cannot load; and the receipt rules both screens apply. The static helpers at the end are
 * imported by other test classes. openLogIn builds on openLauncher, and logIn, click and type act
 * on views found by id or by shown text.
 */
package com.garlara.www.novanilla;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void startLoadsCataloguesShowsLogInButtonsAndBackTwiceAsksToExit() throws Exception {
        // openLauncher returns once JSONminiGames is stored, and the asserts below expect JSONmaps
        // and JSONmods to be stored by then too.
        Launcher launcher = openLauncher();
        SharedPreferences data = prefs("data.conf");
        assertTrue(data.getString("JSONmaps", "").contains("ID"));
        assertTrue(data.getString("JSONmods", "").contains("ID"));
        assertNotNull(launcher.findViewById(R.id.facebookLogInButton));
        assertNotNull(launcher.findViewById(R.id.googleSignInButton));
        assertTrue(viewWithText(launcher, "Log In").isShown());
        assertTrue(viewWithText(launcher, "Create Account").isShown());

        // The first back press only warns with a toast, and the second opens the exit dialog, so
        // the two presses must stay in this order with nothing between them.
        launcher.onBackPressed();
        assertEquals("Press BACK again to exit", ShadowToast.getTextOfLatestToast());
        launcher.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure you want to exit Mods for Minecraft PE?",
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void rememberMeLogsInOnNextStartAndAFailedCheckClearsItAndOpensLogIn() throws Exception {
        String email = newUser("remember", "pw1", "0");
        LogIn logIn = openLogIn();
        // Ticking remember me before logging in is what makes checkFlag true in login.conf;
        // LogInTest shows it stays false without the tick.
        logIn.cbRemember.performClick();
        logIn(logIn, email, "pw1");
        next(HomeActivity.class);
        assertTrue(prefs("login.conf").getBoolean("checkFlag", false));

        // With checkFlag stored, a fresh Launcher goes straight to HomeActivity with no LogIn
        // step.
        openLauncher();
        next(HomeActivity.class);

        // the password changed elsewhere: the stored one no longer logs in
        post("updatePass.php", "email", email, "pass", "other");
        // The stored password now fails on the server, so Launcher falls back to LogIn, shows the
        // failure toast and empties login.conf.
        openLauncher();
        follow(LogIn.class);
        assertEquals("Failed to auto login", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("login.conf").getAll().isEmpty());
    }

    // The offline server is MaintenanceTest's
    @Test
    public void missingCataloguesOpenMaintenance() throws Exception {
        // Points the server at a data directory that does not exist so the catalogues cannot load;
        // the finally block clears the property so later tests load theirs again.
        System.setProperty("controlserver.data", "no-such-dir");
        try {
            // Built directly rather than through openLauncher, whose wait for JSONminiGames would
            // not end when the catalogues never load.
            Robolectric.buildActivity(Launcher.class).setup();
            next(MaintenanceActivity.class);
        } finally {
            System.clearProperty("controlserver.data");
        }
    }

    // Launcher and LogIn share the receipt rules; the developer payload must be the user's email
    @Test
    public void validateReceiptRules() throws Exception {
        String user = "payer@example.com";
        // Launcher reads the email from login.conf, while LogIn is given the same value through
        // logInEmailStr, so both check the payload against one address.
        prefs("login.conf").edit().putString("email", user).commit();
        Launcher launcher = openLauncher();
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        logIn.logInEmailStr = user;
        // Expiries are set relative to now in milliseconds, with one day being 86,400,000. Two
        // days past is now minus 172,800,000, and half a day past is now minus 43,200,000.
        long day = 24 * 60 * 60 * 1000L, now = System.currentTimeMillis();
        // Both screens run the same six cases, so the two validateReceipt methods must agree on
        // every one.
        for (Activity screen : new Activity[]{launcher, logIn}) {
            SharedPreferences premium = prefs("premium.conf");
            // An expiry two days gone fails whether or not it renews; only the autoRenewing flag
            // decides whether timer in premium.conf ends true or false.
            assertFalse(validate(screen, receipt(now - 2 * day, false, user)));
            assertTrue(premium.getBoolean("timer", false));
            assertFalse(validate(screen, receipt(now - 2 * day, true, user)));
            assertFalse(premium.getBoolean("timer", true));
            assertTrue(validate(screen, receipt(now + 10 * day, true, user)));
            // Half a day past expiry still passes, while the two-day-old expiry above does not.
            assertTrue("one day of grace", validate(screen, receipt(now - day / 2, true, user)));
            // A valid expiry fails when the payload is another account's address.
            assertFalse(validate(screen, receipt(now + 10 * day, true, "someone@example.com")));
            // A reply holding only an error field fails, and this case raises the toast checked
            // next.
            assertFalse(validate(screen, "[{\"error\":\"revoked\"}]"));
            assertEquals("There was an error verifying premium status. Please log out and log in again",
                    ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Casts by the runtime type so one loop can call either class's validateReceipt.
     */
    private static boolean validate(Activity screen, String json) {
        return screen instanceof Launcher ? ((Launcher) screen).validateReceipt(json)
                : ((LogIn) screen).validateReceipt(json);
    }

    /**
     * Builds a one-element JSON array. expiryTimeMillis is written as a quoted string and
     * autoRenewing as a bare boolean. The payload is inserted without escaping, so it must not
     * contain a double quote.
     */
    private static String receipt(long expiry, boolean autoRenewing, String payload) {
        return "[{\"expiryTimeMillis\":\"" + expiry + "\",\"autoRenewing\":" + autoRenewing
                + ",\"developerPayload\":\"" + payload + "\",\"kind\":\"androidpublisher#subscriptionPurchase\"}]";
    }

    // Helpers the other tests share

    // Launcher as the user opens it, once its catalogues are loaded
    static Launcher openLauncher() throws Exception {
        final SharedPreferences data = prefs("data.conf");
        // Removing JSONminiGames first makes the wait below end only once this launch has stored
        // it, not on a value left from before.
        data.edit().remove("JSONminiGames").commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestServer.waitFor(() -> data.contains("JSONminiGames"));
        return launcher;
    }

    // LogIn reached from Launcher's Log In button, ready once it knows the server is online
    static LogIn openLogIn() throws Exception {
        click(openLauncher(), "Log In");
        final LogIn logIn = follow(LogIn.class);
        // Callers get LogIn only after logInButton has a listener, since a click before that would
        // start nothing.
        TestServer.waitFor(() -> logIn.logInButton.hasOnClickListeners());
        return logIn;
    }

    static void logIn(LogIn logIn, String email, String password) {
        type(logIn, R.id.logInEmail, email);
        type(logIn, R.id.logInPassword, password);
        // Empty strings are typed as given, which LogInTest uses for the empty-field case.
        logIn.logInButton.performClick();
    }

    // The first view showing the text (layout order), as findViewsWithText matches it
    static View viewWithText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view matches, which fails the calling test.
        return views.get(0);
    }

    static void click(Activity activity, String text) {
        viewWithText(activity, text).performClick();
    }

    /**
     * Throws ClassCastException if the id is not an EditText, and NullPointerException if the view
     * is not found.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
