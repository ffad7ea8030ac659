package com.garlara.www.novanilla;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.garlara.www.novanilla.TestServer.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the Home tests: an account at the control-server stand-in, prepared as log in and
 * Launcher leave the app, and the clicks a user makes on Home, its lists and dialogs.
 */
final class HomeSteps {

    // A new account, logged in as LogIn leaves it, with the catalogues Launcher loads into data.conf
    static String newUser(boolean premium) throws Exception {
        TestServer.start();
        String email = TestServer.newUser("home", "pw1", "0");
        prefs("data.conf").edit().putString("JSONmaps", post("getListJSON.php", "type", "maps"))
                .putString("JSONmods", post("getListJSON.php", "type", "mods"))
                .putString("JSONminiGames", post("getListJSON.php", "type", "minigames")).commit();
        prefs("login.conf").edit().putString("email", email).putString("password", "pw1").commit();
        prefs("premium.conf").edit().putBoolean("premiumStatus", premium).commit(); // tests alone set premium
        return email;
    }

    static JsonObject serverState(String email) throws Exception {
        return JsonParser.parseString(post("getServerPropertiesJSON.php", "email", email)).getAsJsonObject();
    }

    // Home as log in opens it; a premium user's My World has loaded (its progress dialogs keep users waiting)
    static HomeActivity home() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        if (prefs("premium.conf").getBoolean("premiumStatus", false)) {
            TestServer.waitFor(() -> text(part(home).getView(), R.id.IPNum).startsWith("IP: "));
        }
        return home;
    }

    // Clicks one of Home's parts and waits until its list has loaded
    static ListView openList(HomeActivity home, int button, int list) throws Exception {
        home.findViewById(button).performClick();
        TestServer.waitFor(() -> part(home).getView() != null
                && ((ListView) part(home).getView().findViewById(list)).getAdapter() != null);
        return (ListView) part(home).getView().findViewById(list);
    }

    static Fragment part(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.homeContent);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void click(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
    }

    // Presses a button (DialogInterface.BUTTON_...) of the dialog shown last
    static void press(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        View button = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // dialog buttons answer through a message
    }

    // A detail screen sets its button (layout text "Install") once the online check has answered
    static <T extends Activity> T detail(Class<T> expected, final int button) throws Exception {
        final T screen = follow(expected);
        TestServer.waitFor(() -> !text(screen.getWindow().getDecorView(), button).equals("Install"));
        return screen;
    }
}
