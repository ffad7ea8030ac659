/*
 * Walks password recovery from LogIn through passwordRecovery, passwordRecoveryCode and
 * resetPassword back to LogIn, checking each screen's refusal before its success. The access code
 * comes from getAccessCode.php on the server rather than from mail. The final log-ins show the old
 * password no longer works and the new one does. A second test opens resetPassword directly with
 * an Email extra for an address that has no account.
 */
package com.garlara.www.novanilla;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.garlara.www.novanilla.LauncherTest.logIn;
import static com.garlara.www.novanilla.LauncherTest.openLogIn;
import static com.garlara.www.novanilla.LauncherTest.type;
import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void recoverAPasswordFromLogInThenLogInWithTheNewOne() throws Exception {
        String email = newUser("forgot", "old", "0");
        LogIn logIn = openLogIn();
        logIn.findViewById(R.id.forgotPassword).performClick();
        passwordRecovery recovery = follow(passwordRecovery.class);

        // An unknown address is tried first; it must keep the user on this screen with a prompt
        // rather than send a code.
        type(recovery, R.id.recoveryEmail, "nobody" + System.nanoTime() + "@example.com");
        recovery.findViewById(R.id.recoveryButton).performClick();
        toast("Please type in the email address associated with your account");
        type(recovery, R.id.recoveryEmail, email);
        recovery.findViewById(R.id.recoveryButton).performClick();
        passwordRecoveryCode codeScreen = follow(passwordRecoveryCode.class);
        assertEquals("Email has been sent", ShadowToast.getTextOfLatestToast());

        // the code the mail would carry
        String code = post("getAccessCode.php", "email", email);
        // A wrong code shows the error text and the resend button and starts no activity.
        type(codeScreen, R.id.recoveryCode, "000");
        codeScreen.findViewById(R.id.recoveryCodeButton).performClick();
        assertEquals(View.VISIBLE, codeScreen.findViewById(R.id.incorrectCodeText).getVisibility());
        assertEquals(View.VISIBLE, codeScreen.findViewById(R.id.resendCodeButton).getVisibility());
        assertNull(shadowOf(codeScreen).getNextStartedActivity());
        codeScreen.findViewById(R.id.resendCodeButton).performClick();
        toast("Email has been resent");
        // Resending keeps the same code, so the value read before is the one typed next.
        assertEquals(code, post("getAccessCode.php", "email", email));

        type(codeScreen, R.id.recoveryCode, code);
        codeScreen.findViewById(R.id.recoveryCodeButton).performClick();
        resetPassword reset = follow(resetPassword.class);
        type(reset, R.id.resetPassword, "new1");
        // Mismatched fields are refused with a toast; only the matching pair on the second try
        // moves on to LogIn.
        type(reset, R.id.confirmPassword, "new2");
        reset.findViewById(R.id.resetButton).performClick();
        assertEquals("Passwords do not match, please try again", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.confirmPassword, "new1");
        reset.findViewById(R.id.resetButton).performClick();
        LogIn again = follow(LogIn.class);
        assertEquals("Password Reset!", ShadowToast.getTextOfLatestToast());

        // The new LogIn needs its button listener before logIn can click it, the same wait
        // openLogIn makes.
        TestServer.waitFor(() -> again.logInButton.hasOnClickListeners());
        logIn(again, email, "old");
        toast("Incorrect username or password");
        logIn(again, email, "new1");
        next(HomeActivity.class);
    }

    // The server refuses the new password (it has no such account): the user is told, not sent to log in
    @Test
    public void refusedResetIsNotReportedAsDone() throws Exception {
        // The nanoTime suffix keeps the address unique, so no account exists for it and the server
        // refuses the reset.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), resetPassword.class)
                .putExtra("Email", "gone" + System.nanoTime() + "@example.com");
        resetPassword reset = Robolectric.buildActivity(resetPassword.class, intent).setup().get();
        type(reset, R.id.resetPassword, "new1");
        type(reset, R.id.confirmPassword, "new1");
        reset.findViewById(R.id.resetButton).performClick();
        toast("There was an error resetting your password, please try again later.");
        assertNull(shadowOf(reset).getNextStartedActivity());
    }
}
