/*
 * Robolectric tests of Facebook and Google sign-in from the Launcher. signIn clicks a sign-in
 * button and checks the request code of the activity started for a result. It then feeds back a
 * result Intent carrying the email and id, or carrying nothing for a failed sign-in. The account
 * is then checked at the control server through post("checkUser.php"), along with the stored
 * preferences. Each test makes a fresh email, so its first sign-in creates the account and its
 * second logs in.
 */
package com.garlara.www.novanilla;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garlara.www.novanilla.LauncherTest.openLauncher;
import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialLogInTest {

    /**
     * The request codes the two sign-in buttons must use; signIn asserts them.
     */
    private static final int FACEBOOK = 64206, GOOGLE = 9001;

    @Before
    public void setUp() {
        TestServer.start();
    }

    // Presses the sign-in button, answers the sign-in request it starts and returns the activity Launcher starts
    private static Intent signIn(Launcher launcher, int button, int requestCode, String email, String id) throws Exception {
        launcher.findViewById(button).performClick();
        // Fails unless the click started an activity for a result.
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        Intent result = new Intent();
        // With a null email the result is RESULT_OK with no extras, the failed sign-in case;
        // nothing is started then, so null is returned.
        if (email != null) {
            result.putExtra("email", email).putExtra("id", id);
        }
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, result);
        // started waits for the next started activity that has a component, failing after ten
        // seconds.
        return email == null ? null : started();
    }

    @Test
    public void facebookLogInCreatesANewEmailThenLogsItIn() throws Exception {
        // nanoTime makes the email new on every run, so this first sign-in always creates the
        // account.
        String email = "fb" + System.nanoTime() + "@example.com";
        Intent home = signIn(openLauncher(), R.id.facebookLogInButton, FACEBOOK, email, "fb-id-1");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("Account Successfully Created. Logging In."));
        // checkUser's reply names the sign-in that made the account.
        assertEquals("exists with FB Login", post("checkUser.php", "email", email, "tag", "0"));
        assertEquals(email, prefs("login.conf").getString("email", ""));
        assertFalse(prefs("login.conf").contains("password")); // the account id is not kept

        ShadowToast.reset();
        home = signIn(openLauncher(), R.id.facebookLogInButton, FACEBOOK, email, "fb-id-1");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // toast waits until the latest toast reads "Successfully Login"; showedToast then checks
        // that "Login Succeeded!" was also shown at some point.
        toast("Successfully Login");
        assertTrue(ShadowToast.showedToast("Login Succeeded!"));
    }

    @Test
    public void googleLogInCreatesANewEmailThenLogsItInAndShowsAFailedSignIn() throws Exception {
        String email = "g" + System.nanoTime() + "@example.com";
        Intent home = signIn(openLauncher(), R.id.googleSignInButton, GOOGLE, email, "g-id-1");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("Account Successfully Created. Logging In."));
        assertEquals("exists with Google Login", post("checkUser.php", "email", email, "tag", "0"));

        ShadowToast.reset();
        home = signIn(openLauncher(), R.id.googleSignInButton, GOOGLE, email, "g-id-1");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("Successfully Login"));
        assertEquals(email, prefs("login.conf").getString("email", ""));

        Launcher launcher = openLauncher();
        signIn(launcher, R.id.googleSignInButton, GOOGLE, null, null);
        // The failure dialog may come after the click returns, so the looper is idled until the
        // latest dialog is an AlertDialog.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("Login Failed", ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
    }
}
