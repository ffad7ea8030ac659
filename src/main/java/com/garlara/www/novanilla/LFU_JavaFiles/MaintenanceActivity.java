/*
 * Shows a fixed server-maintenance notice in a custom font loaded from assets, and offers a
 * refresh menu item that starts Launcher again so the server can be checked once more. The menu
 * comes from the coin_refresh resource, and only its refresh_coin item is handled here.
 */
package com.garlara.www.novanilla.LFU_JavaFiles;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.garlara.www.novanilla.Launcher;
import com.garlara.www.novanilla.R;

public class MaintenanceActivity extends AppCompatActivity {
    TextView tvMaintenace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        tvMaintenace = (TextView) findViewById(R.id.tvMaintenance);
        // The font is read from the assets folder each time the screen is created; createFromAsset
        // throws if the file is missing.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Minecraftia.ttf");
        tvMaintenace.setTypeface(myTypeface);
        String message = "Our server is currently under maintenace. We'll be back very shortly. ";
        tvMaintenace.setText(message);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.coin_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();

        // Only refresh_coin is consumed here; any other id is passed to the superclass, whose
        // result is returned unchanged.
        switch (id){
            case R.id.refresh_coin:
                // Relaunch to check the server again
                Intent intent = new Intent(MaintenanceActivity.this, Launcher.class);
                // This activity is not finished, so it stays on the back stack below the
                // relaunched Launcher.
                startActivity(intent);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;

    }

}
