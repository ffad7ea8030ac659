/*
 * Tests minigame install and uninstall for a premium account, and the free account's path to
 * premiumSwitchActivity. The premium test first gives the account a mod and a map. It then
 * installs a minigame from its detail screen and checks the result twice, through serverState and
 * through the list statuses after reopening. It ends by uninstalling the minigame.
 */
package com.garlara.www.novanilla;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garlara.www.novanilla.HomeSteps.*;
import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MiniGamesTest {

    // Premium: a minigame installed on its detail screen replaces the mods and map at the stand-in;
    // the list marks it Installed (installedMinigame); uninstalling brings back the default map.
    @Test
    public void premiumInstallsAndUninstallsMinigame() throws Exception {
        String email = newUser(true);
        // The mod and map set here let the install be seen to clear them, with installedMap at -1
        // and installedMods empty afterwards.
        post("setServerContent.php", "email", email, "modName", "More Ores");
        post("setServerContent.php", "email", email, "mapName", "Sky Island");
        ListView games = openList(home(), R.id.myMiniGamesButton, R.id.myMiniGameItemlistView);
        assertEquals("Not Installed", text(row(games, 0), R.id.myMiniGameStatus));
        click(games, 0);
        View screen = detail(myMiniGameDetail.class, R.id.myMiniGameDetailButton).getWindow().getDecorView();
        assertEquals("Hunger Games", text(screen, R.id.myMiniGameNameDetail));
        assertEquals("Install Minigame", text(screen, R.id.myMiniGameDetailButton));
        screen.findViewById(R.id.myMiniGameDetailButton).performClick();
        // Confirms the dialog the install button opens; the confirmation screen's name extra is
        // then the minigame's.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Hunger Games", next(ConfirmationActivity.class).getStringExtra("name"));
        JsonObject state = serverState(email);
        assertEquals(1, state.get("installedMinigame").getAsInt());
        assertEquals(-1, state.get("installedMap").getAsInt());
        assertEquals("[]", state.get("installedMods").toString());

        // The list is opened again so its statuses reflect the install just made: row 0 Installed,
        // row 1 still Not Installed.
        games = openList(home(), R.id.myMiniGamesButton, R.id.myMiniGameItemlistView);
        assertEquals("Installed", text(row(games, 0), R.id.myMiniGameStatus));
        assertEquals("Not Installed", text(row(games, 1), R.id.myMiniGameStatus));
        click(games, 0);
        screen = detail(myMiniGameDetail.class, R.id.myMiniGameDetailButton).getWindow().getDecorView();
        assertEquals("Uninstall", text(screen, R.id.myMiniGameDetailButton));
        screen.findViewById(R.id.myMiniGameDetailButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Uninstalling names Default Map on the confirmation screen, and installedMinigame returns
        // to -1.
        assertEquals("Default Map", next(ConfirmationActivity.class).getStringExtra("name"));
        assertEquals(-1, serverState(email).get("installedMinigame").getAsInt());
    }

    // Free: the detail screen's install button leads to the premium screen
    @Test
    public void freeUserInstallLeadsToPremium() throws Exception {
        newUser(false);
        HomeActivity home = home();
        // The free account's home starts premiumSwitchActivity at once. Taking it here leaves the
        // final check to see the one started by the install button.
        next(premiumSwitchActivity.class); // My World
        click(openList(home, R.id.myMiniGamesButton, R.id.myMiniGameItemlistView), 1);
        detail(myMiniGameDetail.class, R.id.myMiniGameDetailButton).findViewById(R.id.myMiniGameDetailButton).performClick();
        next(premiumSwitchActivity.class);
    }
}
