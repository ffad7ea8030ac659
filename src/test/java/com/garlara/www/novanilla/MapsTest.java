package com.garlara.www.novanilla;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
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

    // Premium: a map's detail screen hides its loading panel once its pictures have loaded; a map
    // installed there reaches the confirmation screen and the stand-in; the list then marks only
    // that map Installed (installedMap), its detail shows Installed, and long press refuses it but
    // installs another.
    @Test
    public void premiumInstallsMapFromDetailAndByLongPress() throws Exception {
        String email = newUser(true);
        ListView maps = openList(home(), R.id.myMapsButton, R.id.myMapItemlistView);
        assertEquals("Not Installed", text(row(maps, 2), R.id.myMapStatus));
        click(maps, 2);
        View screen = detail(myMapDetail.class, R.id.myMapDetailButton).getWindow().getDecorView();
        assertEquals("Desert Maze", text(screen, R.id.myMapNameDetail));
        int[] pictures = {R.id.myMapImageView, R.id.myMapImageView2, R.id.myMapImageView3,
                R.id.myMapImageView4, R.id.myMapImageView5};
        for (int id : pictures) { // Ion loads a picture when its view is drawn
            screen.findViewById(id).draw(new Canvas(Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888)));
        }
        TestServer.waitFor(() -> screen.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
        ImageView fifth = (ImageView) screen.findViewById(R.id.myMapImageView5);
        assertEquals(160, fifth.getDrawable().getIntrinsicWidth()); // the stand-in's picture, not an error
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
