package com.garlara.www.novanilla;

import android.content.SharedPreferences;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void startLoadsCataloguesAndShowsLogInButtons() throws Exception {
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        final SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data.conf", 0);
        TestServer.waitFor(() -> data.contains("JSONminiGames"));
        assertTrue(data.getString("JSONmaps", "").contains("ID"));
        assertTrue(data.getString("JSONmods", "").contains("ID"));
        assertNotNull(launcher.findViewById(R.id.facebookLogInButton));
        assertNotNull(launcher.findViewById(R.id.googleSignInButton));
    }
}
