/*
 * Builds three debug screens directly with Robolectric, each from what it needs: appInvites from a
 * jsondata extra of friends, DummyActivity from an originaljson extra, DummyTestActivity with
 * TestServer running. The logged helper scans the log entries under DummyTestActivity's tag and
 * returns the first message with the given start.
 */
package com.garlara.www.novanilla;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlara.www.novanilla.LFU_JavaFiles.ContactUsActivity;
import com.garlara.www.novanilla.LFU_JavaFiles.DummyActivity;
import com.garlara.www.novanilla.LFU_JavaFiles.DummyTestActivity;
import com.garlara.www.novanilla.LFU_JavaFiles.appInvites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    // appInvites lists each friend of its jsondata extra by name; a tap asks to send the request.
    @Test
    public void appInvitesListsFriendsOfItsJson() {
        // The friend image is served from the control address given by the novanilla.control
        // system property.
        String img = System.getProperty("novanilla.control") + "/friend.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), appInvites.class).putExtra("jsondata",
                "[{\"id\":\"11\",\"name\":\"Ann Lee\",\"url\":\"" + img + "\"},{\"id\":\"12\",\"name\":\"Bo Kim\",\"url\":\"" + img + "\"}]");
        appInvites invites = Robolectric.buildActivity(appInvites.class, intent).setup().get();
        ListView list = (ListView) invites.findViewById(R.id.friendInvitesListView);
        // Two entries in the JSON give two rows.
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is built directly to check that the second friend's name is bound to the name
        // TextView.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Bo Kim", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // Position and id are both 1; the toast shows the tap reached the list's item click
        // listener.
        list.performItemClick(row, 1, 1);
        assertEquals("Send Request?", ShadowToast.getTextOfLatestToast());
    }

    // DummyActivity shows its originaljson; Email Us opens the contact form.
    @Test
    public void dummyShowsOriginalJsonAndEmailUsOpensContactForm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyActivity.class)
                .putExtra("originaljson", "{\"orderId\":\"42\"}");
        DummyActivity dummy = Robolectric.buildActivity(DummyActivity.class, intent).setup().get();
        assertEquals("{\"orderId\":\"42\"}", ((TextView) dummy.findViewById(R.id.etOriginalJson)).getText().toString());

        dummy.findViewById(R.id.emailUsButton).performClick();
        // follow fails unless the contact form was the activity started next.
        TestServer.follow(ContactUsActivity.class);
    }

    // DummyTestActivity posts its test JSON to jsontest.php at the control address and logs the reply.
    @Test
    public void dummyTestPostsJsonToControlServer() throws Exception {
        // Only this test posts to the server, so only it starts TestServer.
        TestServer.start();
        Robolectric.setupActivity(DummyTestActivity.class);
        // The reply arrives after setup returns, so the test polls until the output line has been
        // logged.
        TestServer.waitFor(() -> logged("this is output:") != null);
        // The kind field of the reply shows the JSON reached jsontest.php and its answer was
        // logged.
        assertTrue(logged("this is output:").contains("\"kind\": \"androidpublisher#subscriptionPurchase\""));
    }

    private static String logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DummyTestActivity")) {
            if (item.msg.startsWith(start)) {
                return item.msg;
            }
        }
        // Null while nothing matches, which keeps waitFor polling.
        return null;
    }
}
