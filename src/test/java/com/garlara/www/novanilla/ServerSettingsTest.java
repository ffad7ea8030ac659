/*
 * Robolectric tests of the server settings panel that Home opens for a premium account. The game
 * mode, PvP and white list are edited and submitted, then read back from the control server with
 * serverState. openSettings waits until the panel shows the account's email before anything is
 * checked. shownPlayers, input and addPlayer drive the white list screen and its add dialog.
 */
package com.garlara.www.novanilla;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.garlara.www.novanilla.HomeSteps.*;
import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingsTest {

    /**
     * Clicks settings, then waits until the panel's view exists and its world owner text reads the
     * account's email, and returns that view; waitFor fails after ten seconds.
     */
    private static View openSettings(String email) throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.settingsButton).performClick();
        TestServer.waitFor(() -> part(home).getView() != null && text(part(home).getView(), R.id.worldOwnerText).equals(email));
        return part(home).getView();
    }

    // Premium: the settings load from the stand-in; game mode (custom_dialog_layout) and PvP are
    // changed and submitted, and the stand-in then holds them; restart and recreate are answered.
    @Test
    public void premiumLoadsEditsSubmitsRestartsAndRecreates() throws Exception {
        String email = newUser(true);
        View settings = openSettings(email);
        assertEquals("A Minecraft Server", text(settings, R.id.worldNameText));
        assertEquals("Survival", text(settings, R.id.gameModeText));
        SwitchCompat pvp = (SwitchCompat) settings.findViewById(R.id.pvpToggleButton);
        assertTrue(pvp.isChecked());

        settings.findViewById(R.id.gameModeButton).performClick();
        Dialog modes = ShadowDialog.getLatestDialog();
        // Picking Creative must close the dialog and change the shown mode at once, before
        // anything is submitted.
        modes.findViewById(R.id.creativeButton).performClick();
        assertFalse(modes.isShowing());
        assertEquals("Creative", text(settings, R.id.gameModeText));
        settings.findViewById(R.id.pvpButton).performClick();
        assertFalse(pvp.isChecked());
        settings.findViewById(R.id.submitChangesButton).performClick();
        toast("Server Updated");
        JsonObject server = serverState(email).getAsJsonObject("server");
        // The server holds the mode as a number: Creative, as picked above, is 1.
        assertEquals(1, server.get("gamemode").getAsInt());
        assertEquals("off", server.get("pvp").getAsString());

        // Clears the toasts, so that the next wait for "Server Updated" is not met by the toast
        // the submit already showed.
        ShadowToast.reset();
        settings.findViewById(R.id.resetServerButton).performClick();
        // Restart and recreate each ask for confirmation first; the positive button sends the
        // request.
        press(DialogInterface.BUTTON_POSITIVE);
        toast("Server Updated");
        settings.findViewById(R.id.recreateWorldButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        toast("Your World has been recreated.");
    }

    /**
     * Reads the names from the rows the list has laid out; getChildCount counts only those rows,
     * which holds the whole list while it is short.
     */
    private static List<String> shownPlayers(whiteListActivity screen) {
        shadowOf(Looper.getMainLooper()).idle(); // lets the list lay out its rows as the screen draws
        ListView list = (ListView) screen.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.playerName)).getText().toString());
        }
        return names;
    }

    /**
     * Depth-first search for the first EditText under the view; gives null if there is none.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test is part of the loop condition, so a view that is not a ViewGroup
        // ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the add dialog, types the name into its first text field and confirms; a dialog with
     * no EditText would make input return null and fail here.
     */
    private static void addPlayer(whiteListActivity screen, String name) {
        screen.findViewById(R.id.addHandle).performClick();
        input(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    // Premium: players added show in the white list at once, a removed one goes, the list is kept
    // on back and goes to the stand-in with the next submit.
    @Test
    public void whiteListAddsRemovesAndKeepsOnBack() throws Exception {
        String email = newUser(true);
        View settings = openSettings(email);
        settings.findViewById(R.id.whiteListButton).performClick();
        whiteListActivity screen = follow(whiteListActivity.class);
        assertEquals(0, shownPlayers(screen).size());
        addPlayer(screen, "Steve");
        assertEquals("[Steve]", shownPlayers(screen).toString());
        addPlayer(screen, "Alex");
        assertEquals("[Steve, Alex]", shownPlayers(screen).toString());
        ((ListView) screen.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.removePlayer).performClick();
        assertEquals("[Alex]", shownPlayers(screen).toString());
        screen.onBackPressed();
        // Going back stores the list under "whiteList" in login.conf before any submit.
        assertEquals("Alex", prefs("login.conf").getString("whiteList", ""));

        settings.findViewById(R.id.whiteListButton).performClick();
        assertEquals("[Alex]", shownPlayers(follow(whiteListActivity.class)).toString());
        settings.findViewById(R.id.submitChangesButton).performClick();
        // waitFor polls the server until its CSV holds "Alex"; the same submit must also switch
        // the white list on.
        TestServer.waitFor(() -> serverState(email).getAsJsonObject("server").get("whitelistcsv").getAsString().equals("Alex"));
        assertEquals("on", serverState(email).getAsJsonObject("server").get("whitelist").getAsString());
    }
}
