/*
 * Tests mod install and uninstall from the detail screen and by long press in the list, and the
 * free account's path to premiumSwitchActivity. installedMods compares the server's list as JSON
 * text, such as "[2]" or "[]". In these tests row 1 (Pet Wolves) installs as id 2 and row 2 as id
 * 3. The list is reopened after each change so its statuses show the new state.
 */
package com.garlara.www.novanilla;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlara.www.novanilla.HomeSteps.*;
import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ModsTest {

    /**
     * toString of the JSON array keeps its brackets, so an empty list reads "[]" and one id 2
     * reads "[2]".
     */
    private static String installedMods(String email) throws Exception {
        return serverState(email).get("installedMods").toString();
    }

    // Premium: a mod installed and uninstalled on its detail screen reaches the confirmation screen
    // and the stand-in; the list then marks it Installed (installedMods), the others Not Installed.
    @Test
    public void premiumInstallsAndUninstallsOnDetailScreen() throws Exception {
        String email = newUser(true);
        HomeActivity home = home();
        ListView mods = openList(home, R.id.myModsButton, R.id.myModItemlistView);
        assertEquals("Not Installed", text(row(mods, 1), R.id.myModStatus));
        click(mods, 1);
        myModDetail detail = detail(myModDetail.class, R.id.myItemClickedButton);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Pet Wolves", text(screen, R.id.myItemClickedName));
        assertEquals("Install Mod", text(screen, R.id.myItemClickedButton));
        screen.findViewById(R.id.myItemClickedButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent done = next(ConfirmationActivity.class);
        assertEquals("Pet Wolves", done.getStringExtra("name"));
        assertEquals("install", done.getStringExtra("action"));
        assertEquals("127.0.0.1", done.getStringExtra("IP"));
        assertEquals("[2]", installedMods(email));
        // installCount in data.conf is 1 after this account's single install.
        assertEquals(1, prefs("data.conf").getInt("installCount", 0));

        mods = openList(home(), R.id.myModsButton, R.id.myModItemlistView);
        assertEquals("Not Installed", text(row(mods, 0), R.id.myModStatus));
        assertEquals("Installed", text(row(mods, 1), R.id.myModStatus));
        click(mods, 1);
        screen = detail(myModDetail.class, R.id.myItemClickedButton).getWindow().getDecorView();
        // Once a mod is installed, the same detail button reads Uninstall and its confirmation
        // carries action "uninstall" instead of "install".
        assertEquals("Uninstall", text(screen, R.id.myItemClickedButton));
        screen.findViewById(R.id.myItemClickedButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("uninstall", next(ConfirmationActivity.class).getStringExtra("action"));
        assertEquals("[]", installedMods(email));
    }

    // Premium: long press in the list installs, then uninstalls; OK on the success message goes Home
    @Test
    public void premiumLongPressInstallsAndUninstalls() throws Exception {
        String email = newUser(true);
        ListView mods = openList(home(), R.id.myModsButton, R.id.myModItemlistView);
        longPress(mods, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        // The long-press install starts no ConfirmationActivity here, so the test waits on the
        // server list reaching "[3]" instead.
        TestServer.waitFor(() -> installedMods(email).equals("[3]"));
        // BUTTON_NEUTRAL is the OK on the success message, and pressing it is what starts
        // HomeActivity.
        press(DialogInterface.BUTTON_NEUTRAL);
        next(HomeActivity.class);

        mods = openList(home(), R.id.myModsButton, R.id.myModItemlistView);
        assertEquals("Installed", text(row(mods, 2), R.id.myModStatus));
        // A long press on an installed row offers uninstall, and the list returns to "[]".
        longPress(mods, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        TestServer.waitFor(() -> installedMods(email).equals("[]"));
    }

    // Free: no long press, and the detail screen's install button leads to the premium screen
    @Test
    public void freeUserInstallLeadsToPremium() throws Exception {
        newUser(false);
        HomeActivity home = home();
        next(premiumSwitchActivity.class); // My World
        ListView mods = openList(home, R.id.myModsButton, R.id.myModItemlistView);
        // A free account's list does not take long presses at all, so the detail screen is its
        // only install route.
        assertFalse(mods.isLongClickable());
        click(mods, 0);
        detail(myModDetail.class, R.id.myItemClickedButton).findViewById(R.id.myItemClickedButton).performClick();
        next(premiumSwitchActivity.class);
    }
}
