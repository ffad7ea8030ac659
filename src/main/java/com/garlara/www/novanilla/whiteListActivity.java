/*
 * Shows an editable list of player names that is restored from the "whiteList" entry in
 * login.conf, stored as comma-separated text. The add button opens a dialog, and the name typed
 * there is appended through CustomListAdapter. The list is shown in a DynamicListView behind a
 * fade-in animation adapter. Pressing back joins the adapter's list and writes it back, so
 * additions are saved only when leaving through back.
 */
package com.garlara.www.novanilla;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garlara.www.novanilla.Adapters.CustomListAdapter;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import java.util.ArrayList;
import java.util.Arrays;

public class whiteListActivity extends Activity {

    private CustomListAdapter adapter;
    private String newPlayer, email = "", userListString, userIP = "", previousWhiteList;
    private Button addPlayer;
    private ArrayList<String> userList;
    /**
     * pref holds the login.conf values and the saved white list, premiumPref holds premium.conf,
     * and prefData holds data.conf.
     */
    SharedPreferences pref,premiumPref,prefData;
    SharedPreferences.Editor edit;
    private Boolean premiumStatus;
    private DynamicListView list;

    private static final String ACT = "whiteListActivity";

    private PhpScripts phpScripts = new PhpScripts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, title-less theme is set before setContentView so that it applies to the
        // inflated layout.
        super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.activity_white_list);

        // Fade animations replace the default transition into this screen.
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);

        pref = getSharedPreferences("login.conf", MODE_PRIVATE);
        edit = pref.edit();
        premiumPref = getSharedPreferences("premium.conf", MODE_PRIVATE);
        // Each of these reads falls back to false or an empty string when nothing has been stored.
        premiumStatus = premiumPref.getBoolean("premiumStatus",false);
        prefData = getSharedPreferences("data.conf", MODE_PRIVATE);
        email = prefData.getString("email", "");
        userIP = prefData.getString("IP", "");
        previousWhiteList = pref.getString("whiteList", "");

        //pull any previous user list then convert to an arraylist
        if(previousWhiteList != null && !previousWhiteList.isEmpty()) {
            // The regex also strips spaces around commas, so "Steve , Alex" becomes [Steve, Alex].
            // Arrays.asList is fixed size, so it is copied into an ArrayList that can grow.
            userList = new ArrayList<>(Arrays.asList(previousWhiteList.split("\\s*,\\s*")));
        }else{
            userList = new ArrayList<>();
        }

        populateListView();
    }

    //populate the List of handles
    private void populateListView(){

        //create list view
        list = (DynamicListView) findViewById(R.id.list);

        //attach our custom adapter
        adapter = new CustomListAdapter(this, R.layout.item_in_white_list, userList);

        addPlayer = (Button)findViewById(R.id.addHandle);
        addPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Class that creates the alert box
                AlertDialog.Builder builder = new AlertDialog.Builder(whiteListActivity.this,R.style.MyAlertDialogStyle);
                final EditText input = new EditText(getApplicationContext());
                input.setTextColor(Color.BLACK);

                builder.setMessage("Add New Player?")
                        .setView(input)
                        .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The text is taken as typed, with no trimming and no empty check,
                                // so a blank name is added too.
                                newPlayer = String.valueOf(input.getText());
                                // Passing the current count as the position places the new name
                                // after the last item.
                                adapter.add(adapter.getCount(), newPlayer);

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();

            }
        });

        //animate when list view items load
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        // The animation adapter is given the list view it animates before it becomes that list's
        // adapter.
        animationAdapter.setAbsListView(list);

        list.setAdapter(animationAdapter);
    }

    @Override
    public void onBackPressed() {

        //set the white list in shared preferences
        userListString = TextUtils.join(",", adapter.getWhiteList()); // turn the array into a comma seperated string
        edit.putString("whiteList", userListString);// put the user list into shared prefs
        // apply writes to disk in the background, so leaving right after does not wait for the
        // write.
        edit.apply();

        // Saving happens first, then the default back handling closes this screen.
        super.onBackPressed();
    }
}
