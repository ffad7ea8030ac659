package com.garlara.www.novanilla;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.garlara.www.novanilla.FragmentJavaFiles.myMapsFragment;
import com.garlara.www.novanilla.FragmentJavaFiles.myMiniGameFragment;
import com.garlara.www.novanilla.FragmentJavaFiles.myModsFragment;
import com.garlara.www.novanilla.FragmentJavaFiles.myWorldFragment;
import com.garlara.www.novanilla.FragmentJavaFiles.serverSettingsFragment;
import com.garlara.www.novanilla.LFU_JavaFiles.TimerPopUpActivity;
import com.garlara.www.novanilla.LFU_JavaFiles.helpActivity;

/**
 * Home screen after log in. A row of buttons switches the content between My World, Mods, Maps,
 * Minigames and Settings, opening on My World. Help and Log out have their own buttons.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String ACT = "HomeActivity";

    SharedPreferences pref, prefData, premiumPref;
    SharedPreferences.Editor editor, editorData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        pref = getSharedPreferences("login.conf", MODE_PRIVATE);
        editor = pref.edit();
        prefData = getSharedPreferences("data.conf", MODE_PRIVATE);
        editorData = prefData.edit();
        premiumPref = getSharedPreferences("premium.conf", MODE_PRIVATE);

        // Log in keeps the email in login.conf, while the fragments and detail screens read it from
        // data.conf, so it is handed on here before any fragment loads.
        editorData.putString("email", pref.getString("email", ""));
        editorData.commit();

        Button[] buttons = {
                (Button) findViewById(R.id.myWorldButton),
                (Button) findViewById(R.id.myModsButton),
                (Button) findViewById(R.id.myMapsButton),
                (Button) findViewById(R.id.myMiniGamesButton),
                (Button) findViewById(R.id.settingsButton),
                (Button) findViewById(R.id.helpButton),
                (Button) findViewById(R.id.logOutButton)
        };
        for (Button button : buttons) {
            button.setOnClickListener(this);
        }

        // A recreated activity gets its shown fragment back from the fragment manager.
        if (savedInstanceState == null) {
            showFragment(new myWorldFragment());
        }

        // Set by Launcher and LogIn when a subscription ran out without auto-renew
        if (premiumPref.getBoolean("timer", false)) {
            Log.d(ACT, "timer is set, showing the time left");
            Intent intent = new Intent(this, TimerPopUpActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myWorldButton:
                showFragment(new myWorldFragment());
                break;
            case R.id.myModsButton:
                showFragment(new myModsFragment());
                break;
            case R.id.myMapsButton:
                showFragment(new myMapsFragment());
                break;
            case R.id.myMiniGamesButton:
                showFragment(new myMiniGameFragment());
                break;
            case R.id.settingsButton:
                showFragment(new serverSettingsFragment());
                break;
            case R.id.helpButton:
                Intent help = new Intent(this, helpActivity.class);
                startActivity(help);
                break;
            case R.id.logOutButton:
                logOut();
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.homeContent, fragment).commit();
    }

    // Forgets the stored log in, so the next start does not log in by itself, and the user's premium
    // state, so the next user does not get this one's time left
    private void logOut() {
        editor.clear().commit();
        premiumPref.edit().clear().commit();
        Intent intent = new Intent(this, Launcher.class);
        startActivity(intent);
        finish();
    }
}
