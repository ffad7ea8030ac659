/*
 * Drives CreateAccount, reached through Launcher, against TestServer. One test signs up a fresh
 * email and checks that Home opens, that the toast is shown, that only the email is stored and
 * that the server accepts the password. The other walks the refusals: input checked on the device
 * first, then emails the server already knows. openCreateAccount waits until the sign-up button
 * has a listener, and signUp fills the three fields before clicking it.
 */
package com.garlara.www.novanilla;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.garlara.www.novanilla.LauncherTest.click;
import static com.garlara.www.novanilla.LauncherTest.openLauncher;
import static com.garlara.www.novanilla.LauncherTest.type;
import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    /**
     * The refusal text for an email already tied to a Facebook or Google login; both linked cases
     * below must show this same text.
     */
    private static final String LINKED = "User Email already exists, please use the Google or Facebook login buttons or select 'recover password' in the LOGIN screen";

    @Before
    public void setUp() {
        TestServer.start();
    }

    // CreateAccount reached from Launcher's Create Account button, ready once it knows the server is online
    private static CreateAccount openCreateAccount() throws Exception {
        click(openLauncher(), "Create Account");
        final CreateAccount create = follow(CreateAccount.class);
        // The sign-up button gets its listener only after the online check, so a click before then
        // would do nothing.
        TestServer.waitFor(() -> create.findViewById(R.id.signUpButton).hasOnClickListeners());
        return create;
    }

    private static void signUp(CreateAccount create, String email, String confirm, String password) {
        type(create, R.id.createEmail, email);
        type(create, R.id.createConfirmEmail, confirm);
        type(create, R.id.createPassword, password);
        create.findViewById(R.id.signUpButton).performClick();
    }

    @Test
    public void createAccountFromLauncherOpensHome() throws Exception {
        // nanoTime keeps the email unused across runs against the same server.
        String email = "new" + System.nanoTime() + "@example.com";
        CreateAccount create = openCreateAccount();
        // The password holds + and &, which change a form-encoded request unless escaped; the
        // checkLogin post below proves it reached the server whole.
        signUp(create, email, email, "se+cret&1");
        next(HomeActivity.class);
        assertEquals("Successfully Login", ShadowToast.getTextOfLatestToast());
        assertEquals(email, prefs("login.conf").getString("email", ""));
        assertEquals("success", post("checkLogin.php", "email", email, "pass", "se+cret&1"));
        // Log in state keeps the email but never the password.
        assertFalse(prefs("login.conf").contains("password"));
    }

    @Test
    public void createAccountRefusesBadInputATakenEmailAndLinkedAccounts() throws Exception {
        CreateAccount create = openCreateAccount();
        signUp(create, "", "", "");
        assertEquals("Invalid Email or Password", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts lets the next identical text be seen as a new toast rather than the
        // one before.
        ShadowToast.reset();
        signUp(create, "not-an-email", "not-an-email", "pw");
        assertEquals("Invalid Email or Password", ShadowToast.getTextOfLatestToast());
        signUp(create, "one@example.com", "two@example.com", "pw");
        assertEquals("Emails Did Not Match", ShadowToast.getTextOfLatestToast());

        String taken = newUser("taken", "pw", "0");
        signUp(create, taken, taken, "pw");
        // These refusals come from the server's reply, so they go through the toast helper instead
        // of reading the latest toast at once.
        toast("Email Already Exists. Please Choose a Different Email Address.");
        String facebook = newUser("facebook", "fbid", "1");
        signUp(create, facebook, facebook, "pw");
        toast(LINKED);
        // Without this reset, the Facebook toast would already satisfy the Google check, which
        // shows the same text.
        ShadowToast.reset();
        String google = newUser("google", "gid", "2");
        signUp(create, google, google, "pw");
        toast(LINKED);
        // No refusal may leave the sign-up screen.
        assertNull(shadowOf(create).getNextStartedActivity());
    }
}
