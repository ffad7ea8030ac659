/*
 * Shows a translucent help menu with fade transitions; its single "Contact Us" row opens a choice
 * between calling and emailing. Calling opens a second dialog whose button starts the dialer with
 * a fixed number, and emailing starts ContactUsActivity. onCreate reads the login, premium and
 * data preferences into fields, then fills the list and registers the click handler in that order,
 * since both look up the same ListView.
 */
package com.garlara.www.novanilla.LFU_JavaFiles;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlara.www.novanilla.Adapters.CustomArrayAdapter;
import com.garlara.www.novanilla.PhpScripts;
import com.garlara.www.novanilla.R;

public class helpActivity extends Activity {
    SharedPreferences pref,premiumPref,prefData;
    SharedPreferences.Editor premiumPrefEdit;
    private FragmentManager fragmentManager;
    private String email = "";
    private String userIP = "";
    private Boolean premiumStatus;
    private PhpScripts phpScripts = new PhpScripts();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the inflated layout picks up the translucent
        // style.
        super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.activity_help);

        // Replaces the default opening animation with a fade in and fade out.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        pref = getSharedPreferences("login.conf", MODE_PRIVATE);
        premiumPref = getSharedPreferences("premium.conf", MODE_PRIVATE);
        premiumStatus = premiumPref.getBoolean("premiumStatus", false);
        prefData = getSharedPreferences("data.conf", MODE_PRIVATE);
        // Both values fall back to an empty string when no user data has been stored yet.
        email = prefData.getString("email", "");
        userIP  = prefData.getString("IP","");
        populateListView();
        registerClickCallback();


    }



    private void populateListView(){
        // Row order matters: the click handler identifies rows by position, with 0 being "Contact
        // Us".
        String[] moreLayoutList = {
                "Contact Us"
        };

        CustomArrayAdapter adapter = new CustomArrayAdapter(
                this,R.layout.item_in_more,moreLayoutList );

        ListView list = (ListView) findViewById(R.id.listView_MoreLayout);
        list.setAdapter(adapter);

    }
    private void registerClickCallback(){
        // Reloads premiumStatus from premium.conf, overwriting the value read in onCreate, and
        // opens an editor for that file.
        premiumPref = getSharedPreferences("premium.conf", MODE_PRIVATE);
        premiumPrefEdit = premiumPref.edit();
        premiumStatus = premiumPref.getBoolean("premiumStatus",false);
        ListView list = (ListView) findViewById(R.id.listView_MoreLayout);
        // assert only acts when assertions are enabled, which is not the default on Android, so a
        // missing view shows up as a NullPointerException on the next line.
        assert list != null;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 reacts; taps on any other row do nothing.
                if (position == 0) {
                    new AlertDialog.Builder(helpActivity.this, R.style.MyAlertDialogStyle)
                            .setPositiveButton("Call Us", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new AlertDialog.Builder(helpActivity.this, R.style.MyAlertDialogStyle)
                                            .setPositiveButton("555-010-0199", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // ACTION_DIAL only fills in the dialer and leaves
                                                    // placing the call to the user, so no call
                                                    // permission is needed.
                                                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100199"));
                                                    startActivity(callIntent);
                                                }
                                            }).show();
                                }
                            }).setNegativeButton("Email Us", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(helpActivity.this, ContactUsActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .show();

                }
            }
        });
    }

}
