package com.garlara.www.novanilla;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void startLoadsCataloguesShowsLogInButtonsAndBackTwiceAsksToExit() throws Exception {
        Launcher launcher = openLauncher();
        SharedPreferences data = prefs("data.conf");
        assertTrue(data.getString("JSONmaps", "").contains("ID"));
        assertTrue(data.getString("JSONmods", "").contains("ID"));
        assertNotNull(launcher.findViewById(R.id.facebookLogInButton));
        assertNotNull(launcher.findViewById(R.id.googleSignInButton));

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
        logIn.cbRemember.performClick();
        logIn(logIn, email, "pw1");
        assertEquals(HomeActivity.class.getName(), started(logIn).getComponent().getClassName());
        assertTrue(prefs("login.conf").getBoolean("checkFlag", false));

        Launcher next = openLauncher();
        assertEquals(HomeActivity.class.getName(), started(next).getComponent().getClassName());

        // the password changed elsewhere: the stored one no longer logs in
        stand("updatePass.php?email=" + email + "&pass=other");
        Launcher failed = openLauncher();
        open(failed, LogIn.class);
        assertEquals("Failed to auto login", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("login.conf").getAll().isEmpty());
    }

    // MaintenanceTest (job 16) takes the offline path on to the refresh item
    @Test
    public void offlineOrMissingCataloguesOpenMaintenance() throws Exception {
        TestServer.start().setOnline(false);
        try {
            open(Robolectric.buildActivity(Launcher.class).setup().get(), MaintenanceActivity.class);

            TestServer.start();
            System.setProperty("controlserver.data", "no-such-dir");
            Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
            for (int catalogue = 0; catalogue < 3; catalogue++) { // one screen per missing catalogue
                assertEquals(MaintenanceActivity.class.getName(), started(launcher).getComponent().getClassName());
            }
        } finally {
            System.clearProperty("controlserver.data");
            TestServer.start();
        }
    }

    // Launcher and LogIn share the receipt rules; the developer payload must be the user's email
    @Test
    public void validateReceiptRules() throws Exception {
        String user = "payer@example.com";
        prefs("login.conf").edit().putString("email", user).commit();
        Launcher launcher = openLauncher();
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        logIn.logInEmailStr = user;
        long day = 24 * 60 * 60 * 1000L, now = System.currentTimeMillis();
        for (Activity screen : new Activity[]{launcher, logIn}) {
            SharedPreferences premium = prefs("premium.conf");
            assertFalse(validate(screen, receipt(now - 2 * day, false, user)));
            assertTrue(premium.getBoolean("timer", false));
            assertFalse(validate(screen, receipt(now - 2 * day, true, user)));
            assertFalse(premium.getBoolean("timer", true));
            assertTrue(validate(screen, receipt(now + 10 * day, true, user)));
            assertTrue("one day of grace", validate(screen, receipt(now - day / 2, true, user)));
            assertFalse(validate(screen, receipt(now + 10 * day, true, "someone@example.com")));
            assertFalse(validate(screen, "[{\"error\":\"revoked\"}]"));
            assertEquals("There was an error verifying premium status. Please log out and log in again",
                    ShadowToast.getTextOfLatestToast());
        }
    }

    private static boolean validate(Activity screen, String json) {
        return screen instanceof Launcher ? ((Launcher) screen).validateReceipt(json)
                : ((LogIn) screen).validateReceipt(json);
    }

    private static String receipt(long expiry, boolean autoRenewing, String payload) {
        return "[{\"expiryTimeMillis\":\"" + expiry + "\",\"autoRenewing\":" + autoRenewing
                + ",\"developerPayload\":\"" + payload + "\",\"kind\":\"androidpublisher#subscriptionPurchase\"}]";
    }

    // Helpers the job tests share

    // Launcher as the user opens it, once its catalogues are loaded
    static Launcher openLauncher() throws Exception {
        final SharedPreferences data = prefs("data.conf");
        data.edit().remove("JSONminiGames").commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TestServer.waitFor(() -> data.contains("JSONminiGames"));
        return launcher;
    }

    // LogIn reached from Launcher's Log In button, ready once it knows the server is online
    static LogIn openLogIn() throws Exception {
        Launcher launcher = openLauncher();
        click(launcher, "Log In");
        final LogIn logIn = open(launcher, LogIn.class);
        TestServer.waitFor(() -> logIn.logInButton.hasOnClickListeners());
        return logIn;
    }

    static void logIn(LogIn logIn, String email, String password) {
        type(logIn, R.id.logInEmail, email);
        type(logIn, R.id.logInPassword, password);
        logIn.logInButton.performClick();
    }

    // The next activity the app started (sign-in requests without a component are skipped)
    static Intent started(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        TestServer.waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    // The next started activity, checked and built from its Intent as Android would
    static <T extends Activity> T open(Activity from, Class<T> expected) throws Exception {
        Intent intent = started(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void toast(final String text) throws Exception {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    // Setup through the control-server stand-in: an account made by email (tag 0), Facebook (1) or Google (2)
    static String newUser(String name, String password, String tag) throws Exception {
        String email = name + System.nanoTime() + "@example.com";
        assertEquals("success", stand("createUser.php?email=" + email + "&pass=" + password + "&tag=" + tag));
        return email;
    }

    static String stand(String request) throws Exception {
        try (InputStream in = new URL(System.getProperty("novanilla.control") + "/" + request).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
