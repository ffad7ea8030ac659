/*
 * Takes the control server offline and checks that Launcher routes to MaintenanceActivity with its
 * message, and that the refresh menu item starts Launcher again. tearDown starts the server anew
 * after each test, so the offline setting does not carry over.
 */
package com.garlara.www.novanilla;

import android.widget.TextView;

import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    @After
    public void tearDown() {
        TestServer.start(); // online again for the other tests
    }

    // An offline control server gets the maintenance message; its refresh item starts Launcher again.
    @Test
    public void offlineShowsMaintenanceAndRefreshRestartsLauncher() throws Exception {
        TestServer.start().setOnline(false);
        // setupActivity is used instead of openLauncher, whose wait for JSONminiGames would not
        // end with the server offline.
        Robolectric.setupActivity(Launcher.class);
        MaintenanceActivity maintenance = TestServer.follow(MaintenanceActivity.class);
        assertTrue(((TextView) maintenance.findViewById(R.id.tvMaintenance)).getText().toString().contains("maintenace"));

        // clickMenuItem returns true only when the activity handled the item, so the assert fails
        // if refresh_coin is not handled.
        assertTrue(shadowOf(maintenance).clickMenuItem(R.id.refresh_coin));
        TestServer.follow(Launcher.class);
    }
}
