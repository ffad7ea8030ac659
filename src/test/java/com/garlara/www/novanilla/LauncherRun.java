package com.garlara.www.novanilla;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from Launcher in Robolectric against a control server that is already running at
 * the "novanilla.control" address, and prints the screen it shows (see README).
 * Not part of the test suite: mvn test -Dtest=LauncherRun
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    @Test
    public void run() throws Exception {
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        Thread.sleep(100);
        TestServer.waitFor(() -> launcher.getSharedPreferences("data.conf", 0).contains("JSONminiGames")
                || shadowOf(launcher).peekNextStartedActivity() != null);
        System.out.println("Launcher shows:");
        print(launcher.getWindow().getDecorView());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Launcher started: " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
