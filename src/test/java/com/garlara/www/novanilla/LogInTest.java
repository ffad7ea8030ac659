/*
 * Checks the email log-in on LogIn as reached from Launcher. One test refuses a wrong password and
 * then accepts the right one on the same screen. It then checks what login.conf and premium.conf
 * hold after a log-in without remember me. The other test tries three refusals in a row on one
 * screen: empty fields, an unknown address and an account made with "1" as newUser's third
 * argument, with no activity started at the end.
 */
package com.garlara.www.novanilla;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.garlara.www.novanilla.LauncherTest.logIn;
import static com.garlara.www.novanilla.LauncherTest.openLogIn;
import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void logInFromLauncherRefusesAWrongPasswordAndOpensHomeWithTheRightOne() throws Exception {
        String email = newUser("login", "right", "0");
        LogIn logIn = openLogIn();
        // The wrong password comes first on the same screen, so the later success also shows a
        // refusal leaves the screen usable.
        logIn(logIn, email, "wrong");
        toast("Incorrect username or password");
        assertNull(shadowOf(logIn).getNextStartedActivity());

        logIn(logIn, email, "right");
        next(HomeActivity.class);
        assertEquals("Successfully Login", ShadowToast.getTextOfLatestToast());
        assertEquals(email, prefs("login.conf").getString("email", ""));
        // checkFlag stays false because remember me was not ticked, unlike the remember-me flow in
        // LauncherTest.
        assertFalse(prefs("login.conf").getBoolean("checkFlag", true));
        assertEquals("", prefs("login.conf").getString("password", "")); // kept only for remember me
        assertFalse(prefs("premium.conf").getBoolean("premiumStatus", true)); // billing stand-in: no purchase
    }

    @Test
    public void logInRefusesEmptyFieldsAnUnknownUserAndAFacebookAccount() throws Exception {
        LogIn logIn = openLogIn();
        logIn(logIn, "", "");
        assertEquals("Invalid Email or Password", ShadowToast.getTextOfLatestToast());

        logIn(logIn, "nobody" + System.nanoTime() + "@example.com", "pw");
        toast("The email and password you gave us does not match a record in our database.  Please create an account or recover your password");

        // newUser with "1" as its third argument makes an account that the email form refuses with
        // the Google or Facebook message, even with the matching password.
        logIn(logIn, newUser("facebook", "fbid", "1"), "fbid");
        toast("User Email already exists, please use the Google or Facebook login buttons or select 'recover password' in the LOGIN screen");
        assertNull(shadowOf(logIn).getNextStartedActivity());
    }
}
