package com.garlara.www.novanilla;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.garlara.www.novanilla.FragmentJavaFiles.myWorldFragment;
import com.garlara.www.novanilla.FragmentJavaFiles.serverSettingsFragment;
import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;
import com.garlara.www.novanilla.LFU_JavaFiles.helpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.garlara.www.novanilla.HomeSteps.*;
import static com.garlara.www.novanilla.LauncherTest.logIn;
import static com.garlara.www.novanilla.LauncherTest.openLogIn;
import static com.garlara.www.novanilla.TestServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    // Done when, as a new (free) user: after log in Home shows and each of its five parts opens,
    // My World and Settings lead to the premium screen, the lists show the catalogue, Help opens,
    // and log out forgets the premium state and returns to Launcher, whose next start does not log
    // in by itself.
    @Test
    public void logInOpensHomeAndItsPartsAndLogOutEndsAutoLogIn() throws Exception {
        TestServer.start();
        String email = newUser("home", "pw1", "0");

        LogIn logIn = openLogIn(); // by the layout's Log In button, once the catalogues are loaded
        ((CheckBox) logIn.findViewById(R.id.rememberMeCheckBox)).setChecked(true);
        logIn(logIn, email, "pw1");

        HomeActivity home = follow(HomeActivity.class);
        assertEquals(email, prefs("data.conf").getString("email", ""));
        assertTrue(part(home) instanceof myWorldFragment);
        next(premiumSwitchActivity.class); // a free user's My World

        ListView mods = openList(home, R.id.myModsButton, R.id.myModItemlistView);
        assertEquals(3, mods.getCount());
        assertEquals("Not Installed", text(row(mods, 0), R.id.myModStatus));
        ListView maps = openList(home, R.id.myMapsButton, R.id.myMapItemlistView);
        assertEquals("Castle Town", text(row(maps, 1), R.id.myMapsItemClickedName));
        ListView games = openList(home, R.id.myMiniGamesButton, R.id.myMiniGameItemlistView);
        assertEquals(3, games.getCount());

        home.findViewById(R.id.settingsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(part(home) instanceof serverSettingsFragment);
        part(home).getView().findViewById(R.id.submitChangesButton).performClick();
        next(premiumSwitchActivity.class);

        home.findViewById(R.id.helpButton).performClick();
        next(helpActivity.class);

        prefs("premium.conf").edit().putBoolean("timer", true).commit(); // as a lapsed subscription leaves it
        home.findViewById(R.id.logOutButton).performClick();
        assertTrue(home.isFinishing());
        assertFalse(prefs("login.conf").getBoolean("checkFlag", false));
        assertFalse(prefs("premium.conf").contains("timer"));
        prefs("data.conf").edit().remove("JSONminiGames").commit();
        follow(Launcher.class);
        TestServer.waitFor(() -> prefs("data.conf").contains("JSONminiGames"));
        for (int i = 0; i < 20; i++) { // time enough for an automatic log in to start Home
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // The control server under maintenance: Home's My World leads to the maintenance screen
    @Test
    public void offlineServerSendsMyWorldToMaintenance() throws Exception {
        newUser(true);
        TestServer.start().setOnline(false);
        try {
            Robolectric.setupActivity(HomeActivity.class);
            next(MaintenanceActivity.class);
        } finally {
            TestServer.start();
        }
    }
}
