package com.garlara.www.novanilla;

import android.view.View;
import android.widget.ListView;

import com.garlara.www.novanilla.ComponentJavaFiles.myMapItemComponents;
import com.garlara.www.novanilla.ComponentJavaFiles.myMiniGameItemComponent;
import com.garlara.www.novanilla.ComponentJavaFiles.myModItemComponents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.garlara.www.novanilla.HomeSteps.*;
import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyWorldTest {

    // Premium: My World shows the server's name, IP and port and only the installed mods, map and
    // minigame (installedMods, installedMap, installedMinigame), each row opening its detail screen.
    @Test
    public void premiumShowsServerAndOnlyInstalledContentEachOpeningItsDetail() throws Exception {
        String email = newUser(true);
        post("setServerContent.php", "email", email, "modName", "More Ores");
        post("setServerContent.php", "email", email, "modName", "Quick Boats");
        post("setServerContent.php", "email", email, "mapName", "Desert Maze");
        String port = serverState(email).getAsJsonObject("server").get("port").getAsString();

        HomeActivity home = home();
        View world = part(home).getView();
        assertEquals("A Minecraft Server", text(world, R.id.serverNameTextView));
        assertEquals("IP: 127.0.0.1", text(world, R.id.IPNum));
        assertEquals("PORT: " + port, text(world, R.id.portNum));

        ListView mods = (ListView) world.findViewById(R.id.MyWorldModListView);
        assertEquals(2, mods.getCount());
        assertEquals("Quick Boats", text(row(mods, 1), R.id.MWName));
        assertTrue(mods.getLayoutParams().height > 0); // sized to its rows inside the ScrollView
        ListView maps = (ListView) world.findViewById(R.id.MyWorldMapListView);
        assertEquals(1, maps.getCount());
        assertEquals(0, ((ListView) world.findViewById(R.id.MyWorldMiniGameListView)).getCount());

        click(mods, 1);
        myModItemComponents mod = (myModItemComponents) next(myModDetail.class).getSerializableExtra("item");
        assertEquals("Quick Boats", mod.name);
        assertEquals(2, mod.status);
        click(maps, 0);
        assertEquals("Desert Maze", ((myMapItemComponents) next(myMapDetail.class).getSerializableExtra("item")).myMapName);

        // A minigame takes the place of the mods and the map
        post("setServerContent.php", "email", email, "modName", "Spleef", "mapName", "Spleef");
        ListView games = openList(home, R.id.myWorldButton, R.id.MyWorldMiniGameListView);
        world = part(home).getView();
        assertEquals(0, ((ListView) world.findViewById(R.id.MyWorldModListView)).getCount());
        assertEquals(0, ((ListView) world.findViewById(R.id.MyWorldMapListView)).getCount());
        assertEquals(1, games.getCount());
        click(games, 0);
        myMiniGameItemComponent game = (myMiniGameItemComponent) next(myMiniGameDetail.class).getSerializableExtra("item");
        assertEquals("Spleef", game.myMiniGameName);
    }

    // Without stored catalogues My World shows the server and no content; when the server has no
    // record of the account, it says so instead of reading the reply.
    @Test
    public void missingCataloguesOrAccountShowNoContent() throws Exception {
        newUser(true);
        prefs("data.conf").edit().remove("JSONmods").remove("JSONmaps").remove("JSONminiGames").commit();
        View world = part(home()).getView();
        assertEquals(0, ((ListView) world.findViewById(R.id.MyWorldModListView)).getCount());
        assertEquals(0, ((ListView) world.findViewById(R.id.MyWorldMapListView)).getCount());

        prefs("login.conf").edit().putString("email", "gone" + System.nanoTime() + "@example.com").commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        toast("There was an error connecting to server, please try again later");
    }

    // The user moves on from My World, Maps, Mods and Mini Games before the server answers each;
    // the answers find no screen, and the part the user stops at loads.
    @Test
    public void partsLeftBeforeTheServerAnswersAreSkipped() throws Exception {
        newUser(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int button : new int[]{R.id.myMapsButton, R.id.myModsButton, R.id.myMiniGamesButton}) {
            home.findViewById(button).performClick();
        }
        ListView maps = openList(home, R.id.myMapsButton, R.id.myMapItemlistView);
        assertEquals("Not Installed", text(row(maps, 0), R.id.myMapStatus));
    }
}
