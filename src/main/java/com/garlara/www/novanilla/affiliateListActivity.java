/*
 * Fetches a comma-separated list of affiliate names from the server and shows them in an animated
 * list. Tapping a name saves an affiliate flag and the chosen name into premium.conf, then shows a
 * discount dialog. Its OK button opens premiumSwitchActivity and closes this screen. The list and
 * click handler exist only after the fetch succeeds, because populateListView is called from the
 * request callback.
 */
package com.garlara.www.novanilla;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garlara.www.novanilla.Adapters.CustomAffiliateListAdapter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Arrays;

public class affiliateListActivity extends Activity {

    /**
     * Log tag used for every log line in this activity.
     */
    private static final String ACT = "whiteListActivity";

    private PhpScripts phpScripts = new PhpScripts();

    //declare script returns
    private ArrayList<String> affiliateList;

    //declare listview and adapter
    private DynamicListView listView;
    /**
     * Adapter that binds each affiliate name to an item_in_affiliate_list row; it is wrapped in a
     * fade-in animation adapter.
     */
    private CustomAffiliateListAdapter adapter;

    // affiliate
    SharedPreferences premiumPref;
    /**
     * Writes to premium.conf, the same file the login screen uses for premium status.
     */
    SharedPreferences.Editor premiumPrefEdit;

    /**
     * Always set to true on a tap; it is stored under "affiliate" next to the chosen name.
     */
    private Boolean affiliateChosen;
    private String affiliateName;

    // On Create Method to get data from database using the PHP scripts
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_list);

        //transitions animation
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);

        premiumPref = getSharedPreferences("premium.conf", Context.MODE_PRIVATE);
        premiumPrefEdit = premiumPref.edit();

        //task to fetch the affiliate list from the server
        PostResponseAsyncTask taskGetAffiliateList = new PostResponseAsyncTask(this, "Getting list of affiliates...", new AsyncResponse() {

            @Override
            public void processFinish(String output) {

                // Only an empty reply counts as an error; any other text, even an error message,
                // is split and shown as affiliate names.
                if (!output.equals("") && output != null) {
                    //separate by comma, make as array
                    affiliateList = new ArrayList<>(Arrays.asList(output.split(",")));

                    // The split keeps surrounding spaces and drops trailing empty pieces, so "a,
                    // b,," gives the two entries "a" and " b".
                    Log.d(ACT, "Affiliate List: " + String.valueOf(affiliateList));

                    // Populate the listview through custom adapter using the affiliate list
                    populateListView();


                } else {
                    Log.d(ACT, "Error: " + output);
                    Toast.makeText(affiliateListActivity.this, "Error retrieving list of affiliates, please try again later", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The list view is filled only from the success callback, so on failure the screen stays
        // empty apart from the toast.
        taskGetAffiliateList.execute(phpScripts.getAffiliateList());
        setEachExceptionPostAsyncTask(taskGetAffiliateList);

    }   // close onCreate

    // Populate the listview through custom adapter using the affiliate list
    private void populateListView() {

        listView = (DynamicListView) findViewById(R.id.listView);
        // The adapter receives the list filled by the request callback, which must run before this
        // method.
        adapter = new CustomAffiliateListAdapter(this, R.layout.item_in_affiliate_list, affiliateList);
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        // The fade-in wrapper needs the list view it animates before it is set as that view's
        // adapter.
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        assert listView != null;

        //on clicks
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(affiliateListActivity.this, R.style.MyAlertDialogStyle);

                affiliateChosen = true;

                // position indexes affiliateList directly, since the animation wrapper keeps the
                // same item order.
                affiliateName = affiliateList.get(position);

                Log.d(ACT, "Affiliate: " + affiliateName);

                premiumPrefEdit.putBoolean("affiliate", affiliateChosen);
                premiumPrefEdit.putString("affiliateName", affiliateName);
                // The choice is saved before the dialog appears, so it stays saved even if the
                // dialog is dismissed without pressing OK.
                premiumPrefEdit.apply();

                builder
                        .setTitle("Discount Applied!")
                        .setMessage("Affiliate \"" + affiliateList.get(position) + "\" selected.  Recieve discounted prices and one week free trial when you subscribe today!")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                //pass user to the premium switch screen
                                Intent intent = new Intent(affiliateListActivity.this, premiumSwitchActivity.class);
                                // Only the OK button moves on; finish then removes this screen
                                // from the back stack.
                                startActivity(intent);

                                //close activity
                                finish();
                            }
                        }).show();
            }
        });

    }   //endPopulateListView

    //handler for async tasks
    public void setEachExceptionPostAsyncTask(PostResponseAsyncTask task) {
        // Each handler shows a long toast for its exception kind instead of running the list
        // callback.
        task.setEachExceptionsHandler(new EachExceptionsHandler() {
            @Override
            public void handleIOException(IOException e) {
                Toast.makeText(affiliateListActivity.this, "Error with internet or web server. Please try again later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleMalformedURLException(MalformedURLException e) {
                Toast.makeText(affiliateListActivity.this, "Error with the URL. Please try again later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleProtocolException(ProtocolException e) {
                Toast.makeText(affiliateListActivity.this, "Error with protocol. Please try again later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                Toast.makeText(affiliateListActivity.this, "Error with text encoding. Please try again later.", Toast.LENGTH_LONG).show();
            }

        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,premiumSwitchActivity.class);
        startActivity(intent);
        // The premium screen is started first, then super finishes this activity, so going back
        // from there does not return here.
        super.onBackPressed();
    }


}   //endAffiliateList Activity
