/*
 * Takes a premium user from Home's Mods list through a second install to the confirmation screen,
 * then checks its texts, both answers to its question and its OK button. The question helper reads
 * the labels of the dialog shown last, while HomeSteps and TestServer carry each step: opening
 * lists, waiting for detail screens, pressing dialog buttons and taking the next started activity.
 * The confirmation screen is built twice from the same install intent, so the Not great answer
 * starts from a new question.
 */
package com.garlara.www.novanilla;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garlara.www.novanilla.LFU_JavaFiles.ContactUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.garlara.www.novanilla.HomeSteps.*;
import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmationTest {

    /**
     * Joins the positive and negative labels of the latest dialog with a slash, so one assertion
     * covers both; it casts to the support AlertDialog, so a framework dialog here would fail with
     * ClassCastException.
     */
    private static String question() {
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        return ask.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "/" + ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText();
    }

    // The second install's confirmation shows the item, IP, port and instructions and asks how the
    // app is: Great -> rate in the store, Not great -> the contact form; OK -> Home.
    @Test
    public void secondInstallAsksHowTheAppIsAndOkGoesHome() throws Exception {
        // Passing true marks the account premium in premium.conf, so home() below waits for My
        // World to show an IP before returning.
        String email = newUser(true);
        // With installCount at 1 the install below counts as the second, the case in which the
        // confirmation asks how the app is.
        prefs("data.conf").edit().putInt("installCount", 1).commit(); // as the first install leaves it
        // The port comes from the server's own state, so the assertion on it does not rest on a
        // fixed number.
        String port = serverState(email).getAsJsonObject("server").get("port").getAsString();
        ListView mods = openList(home(), R.id.myModsButton, R.id.myModItemlistView);
        click(mods, 0);
        // detail returns only once the button's text has left "Install", that is, once the online
        // check has answered, so the click reaches the install dialog.
        detail(myModDetail.class, R.id.myItemClickedButton).findViewById(R.id.myItemClickedButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent installed = next(ConfirmationActivity.class);

        // Robolectric records started activities without launching them, so the captured intent is
        // used to build the screen by hand.
        ConfirmationActivity screen = Robolectric.buildActivity(ConfirmationActivity.class, installed).setup().get();
        View shown = screen.getWindow().getDecorView();
        assertEquals("More Ores", text(shown, R.id.confirmationName));
        assertEquals("Is Now Installed", text(shown, R.id.isNowInstalledTextView));
        assertEquals("IP: 127.0.0.1", text(shown, R.id.confirmationIP));
        assertEquals("Port: " + port, text(shown, R.id.confirmationPort));
        assertTrue(text(shown, R.id.confirmationInstruction).contains("Enter In The IP & Port"));
        assertEquals("Great/Not great", question());
        // The first press answers Great and the second presses Rate Now in the dialog that
        // follows.
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE); // Rate Now
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.garlara.www.novanilla", store.getDataString());

        // A second screen from the same intent shows the question again for the Not great branch.
        screen = Robolectric.buildActivity(ConfirmationActivity.class, installed).setup().get();
        press(DialogInterface.BUTTON_NEGATIVE); // Not great
        ContactUsActivity form = follow(ContactUsActivity.class);
        // Only the scheme of the loaded address is checked, not which page it is.
        assertTrue(shadowOf((WebView) form.findViewById(R.id.contactUsWebView)).getLastLoadedUrl().startsWith("http"));

        // OK on the second screen must both start Home and finish the confirmation screen.
        screen.findViewById(R.id.confirmationButton).performClick();
        next(HomeActivity.class);
        assertTrue(screen.isFinishing());
    }
}
