/*
 * Opens Help from Home and follows the Contact Us item through its dialogs: Call Us leads to a
 * number dialog and then a dial intent, Email Us to the contact form. press from HomeSteps clicks
 * a button of the latest dialog and idles the main looper, so each answer has run before the next
 * check.
 */
package com.garlara.www.novanilla;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.garlara.www.novanilla.LFU_JavaFiles.ContactUsActivity;
import com.garlara.www.novanilla.LFU_JavaFiles.helpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.garlara.www.novanilla.HomeSteps.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    // Help from Home: "Contact Us" offers Call Us (the number, then a dial intent) and Email Us (the contact form).
    @Test
    public void contactUsOffersCallAndEmail() throws Exception {
        TestServer.start();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // A free user's My World starts the premium screen first; taking that intent lets follow
        // below find helpActivity.
        TestServer.next(premiumSwitchActivity.class); // a free user's My World answers first
        home.findViewById(R.id.helpButton).performClick();
        helpActivity help = TestServer.follow(helpActivity.class);
        ListView list = (ListView) help.findViewById(R.id.listView_MoreLayout);
        assertEquals("Contact Us", list.getAdapter().getItem(0));

        // No row view is passed; position 0 picks Contact Us.
        list.performItemClick(null, 0, 0);
        AlertDialog contact = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Call Us", contact.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        AlertDialog number = (AlertDialog) ShadowDialog.getLatestDialog();
        // The number dialog shows the phone number as its button label.
        assertEquals("555-010-0199", number.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI holds the digits of the label without its dashes: 555-010-0199 becomes
        // tel:5550100199.
        assertEquals("tel:5550100199", dial.getDataString());

        // Contact Us is clicked again to reach the Email Us choice in a new dialog.
        list.performItemClick(null, 0, 0);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Email Us", again.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        TestServer.follow(ContactUsActivity.class);
    }
}
