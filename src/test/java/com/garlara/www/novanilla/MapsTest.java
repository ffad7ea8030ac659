package com.garlara.www.novanilla;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.garlara.www.novanilla.HomeSteps.*;
import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    // Premium: a map installed on its detail screen reaches the confirmation screen and the
    // stand-in; the list then marks only that map Installed (installedMap), its detail shows
    // Installed, and long press refuses it but installs another.
    @Test
    public void premiumInstallsMapFromDetailAndByLongPress() throws Exception {
        String email = newUser(true);
        ListView maps = openList(home(), R.id.myMapsButton, R.id.myMapItemlistView);
        assertEquals("Not Installed", text(row(maps, 2), R.id.myMapStatus));
        click(maps, 2);
        View screen = detail(myMapDetail.class, R.id.myMapDetailButton).getWindow().getDecorView();
        assertEquals("Desert Maze", text(screen, R.id.myMapNameDetail));
        screen.findViewById(R.id.myMapDetailButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent done = next(ConfirmationActivity.class);
        assertEquals("Desert Maze", done.getStringExtra("name"));
        assertNull(done.getStringExtra("action")); // shown as installed
        assertEquals(3, serverState(email).get("installedMap").getAsInt());

        maps = openList(home(), R.id.myMapsButton, R.id.myMapItemlistView);
        assertEquals("Not Installed", text(row(maps, 0), R.id.myMapStatus));
        assertEquals("Installed", text(row(maps, 2), R.id.myMapStatus));
        click(maps, 2);
        assertEquals("Installed", text(detail(myMapDetail.class, R.id.myMapDetailButton).getWindow().getDecorView(), R.id.myMapDetailButton));

        longPress(maps, 2);
        assertEquals("Desert Maze is already installed.", ShadowToast.getTextOfLatestToast());
        longPress(maps, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        TestServer.waitFor(() -> serverState(email).get("installedMap").getAsInt() == 1);
    }

    // Free: the detail screen's install button leads to the premium screen
    @Test
    public void freeUserInstallLeadsToPremium() throws Exception {
        newUser(false);
        HomeActivity home = home();
        next(premiumSwitchActivity.class); // My World
        click(openList(home, R.id.myMapsButton, R.id.myMapItemlistView), 0);
        detail(myMapDetail.class, R.id.myMapDetailButton).findViewById(R.id.myMapDetailButton).performClick();
        next(premiumSwitchActivity.class);
    }
}
