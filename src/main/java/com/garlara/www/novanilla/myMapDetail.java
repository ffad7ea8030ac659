/*
 * Shows the details of one map passed in the launching intent and lets a premium user ask the
 * server to install it. onCreate first posts a server-online check. Only when the reply contains
 * "online" does it read the login, premium and data preferences, bind the views, fill them from
 * the item and wire the button; any other reply opens the maintenance screen. After a confirmation
 * dialog, the install button calls installMap, which posts the stored email and the map name. A
 * reply containing "success" sets installCheckFlag and opens the confirmation screen, and
 * onBackPressed reads that flag to choose where back leads.
 */
package com.garlara.www.novanilla;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlara.www.novanilla.ComponentJavaFiles.myMapItemComponents;
import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.HashMap;

public class myMapDetail extends AppCompatActivity {

    /**
     * Used as the log tag when installMap logs the server reply.
     */
    private final String TAG = "myMapDetail";

    /**
     * These are filled in by the online-check callback: mapName comes from the item, and the rest
     * come from data.conf with empty-string defaults. installMap posts email and mapName, and
     * userIP and userPort are forwarded to ConfirmationActivity.
     */
    String mapName, email, userIP, userPort;
    /**
     * The map passed as the serializable "item" extra; its status decides which of the two button
     * states is shown.
     */
    myMapItemComponents item;
    TextView itemClickedName;
    TextView itemClickedDescription;
    /**
     * Five image slots, each loaded from the matching URL field of the item.
     */
    ImageView itemClickedImageView1, itemClickedImageView2, itemClickedImageView3, itemClickedImageView4, itemClickedImageView5;
    //Button that is clicked
    Button itemClickedButton;

    SharedPreferences pref ;
    SharedPreferences.Editor editorData;
    SharedPreferences prefData;
    SharedPreferences premiumPref;

    /**
     * Boxed flag read from premium.conf with a default of false once the server reports online;
     * the install listener branches on it.
     */
    private Boolean premiumStatus;

    /**
     * Set only after a successful install reply; it makes back go to HomeActivity instead of the
     * previous screen.
     */
    private boolean installCheckFlag = false;

    /**
     * Supplies the addresses used for both the online check and the install post.
     */
    private PhpScripts phpScripts = new PhpScripts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_map_detail);

        // All setup beyond the layout waits for this callback, so the views, preferences and item
        // fields stay null until the server reply arrives.
        PostResponseAsyncTask taskCheckServerOnline = new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                // Case-insensitive substring test: a reply such as "Server ONLINE" passes, and any
                // reply without the word sends the user to maintenance.
                if (output.toLowerCase().contains("online")) { //Checked if server is online before allowing user to continue
                    pref = getBaseContext().getSharedPreferences("login.conf", MODE_PRIVATE);
                    premiumPref= getBaseContext().getSharedPreferences("premium.conf", MODE_PRIVATE);
                    premiumStatus = premiumPref.getBoolean("premiumStatus",false);
                    prefData = getSharedPreferences("data.conf", MODE_PRIVATE);
                    editorData = prefData.edit();
                    email = prefData.getString("email", "");
                    userIP = prefData.getString("IP", "");
                    userPort = prefData.getString("port", "");

                    itemClickedButton = (Button) findViewById(R.id.myMapDetailButton);
                    itemClickedImageView1 = (ImageView) findViewById(R.id.myMapImageView);
                    itemClickedImageView2 = (ImageView) findViewById(R.id.myMapImageView2);
                    itemClickedImageView3 = (ImageView) findViewById(R.id.myMapImageView3);
                    itemClickedImageView4 = (ImageView) findViewById(R.id.myMapImageView4);
                    itemClickedImageView5 = (ImageView) findViewById(R.id.myMapImageView5);
                    itemClickedName = (TextView) findViewById(R.id.myMapNameDetail);
                    itemClickedDescription = (TextView) findViewById(R.id.myMapDescriptionDetail);

                    //----------------------SET ACTION BAR TO TITLE----------------------
                    item = (myMapItemComponents) getIntent().getSerializableExtra("item"); //gets Serializable myMapItemComponents object from the intent

                    if (item != null) { //If item is not null, will load in all the detailed data based on selected item from previous page
                        mapName = item.myMapName;
                        getSupportActionBar().setTitle(item.myMapName);
                        itemClickedDescription.setText(item.myMapDescription);
                        itemClickedName.setText(item.myMapName);

                        String ImageUrl1 = item.myMapImageUrl1;
                        String ImageUrl2 = item.myMapImageUrl2;
                        String ImageUrl3 = item.myMapImageUrl3;
                        String ImageUrl4 = item.myMapImageUrl4;
                        String ImageUrl5 = item.myMapImageUrl5;

                        // Ion loads each URL asynchronously into its view, so the five loads run
                        // independently of one another.
                        Ion.with(itemClickedImageView1).load(ImageUrl1);
                        Ion.with(itemClickedImageView2).load(ImageUrl2);
                        Ion.with(itemClickedImageView3).load(ImageUrl3);
                        Ion.with(itemClickedImageView4).load(ImageUrl4);
                        // Only the fifth image's completion hides loadingPanel, and it does so
                        // even on failure because e is not checked; the other four images may
                        // still be loading at that point.
                        Ion.with(itemClickedImageView5).load(ImageUrl5).setCallback(new FutureCallback<ImageView>() {
                            @Override
                            public void onCompleted(Exception e, ImageView result) {
                                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                            }
                        });
                    }

                    // Status 2 gives a grey, unclickable "Installed" button and no click listener,
                    // so installMap cannot be reached from this screen for that map.
                    if (item.status == 2) { //Changes install map button to installed if map is installed
                        itemClickedButton.setText("Installed");
                        itemClickedButton.setTextColor(Color.parseColor("#FF000000"));
                        itemClickedButton.setClickable(false);
                        itemClickedButton.setBackgroundColor(Color.rgb(217, 217, 217));
                    }

                    // Any status other than 2 gets the teal "Install Map" button with a listener.
                    if (item.status != 2) { //If the map is already installed, there won't be an onClickListener
                        itemClickedButton.setText("Install Map");
                        itemClickedButton.setBackgroundColor(Color.rgb(41,196,172));
                        itemClickedButton.setOnClickListener(new View.OnClickListener() { //Executed when clicked
                            @Override
                            public void onClick(View v) {
                                // Non-premium users never see the dialog; they are sent straight
                                // to premiumSwitchActivity.
                                if(premiumStatus) { //Checks if user is a premium account
                                final TextView myMessage = new TextView(myMapDetail.this);
                                myMessage.setText("\nAre you sure you want to install this map?\nAll other maps will be uninstalled on your sever.");
                                myMessage.setGravity(Gravity.CENTER_HORIZONTAL);
                                myMessage.setTextSize(15);
                                // The install runs only from the positive button; the negative
                                // button just cancels the dialog.
                                new AlertDialog.Builder(myMapDetail.this, R.style.MyAlertDialogStyle)
                                        .setTitle("Install Map")
                                        .setView(myMessage)
                                        .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialogue, int which) {
                                                installMap();
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        })
                                        .setIcon(R.drawable.rsz_mcpemods2)
                                        .show();
                                }
                                else { //Brings user to premium page
                                    Intent intent = new Intent(getApplicationContext(), premiumSwitchActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
                else{ //Brings user to maintenance activity page
                    Intent in = new Intent(myMapDetail.this, MaintenanceActivity.class);
                    startActivity(in);
                }
            }
        });
        taskCheckServerOnline.execute(phpScripts.getCheckServerOnline());
        setEachExceptionPostAsyncTask(taskCheckServerOnline);

    }//end of onCreate

    /**
     * Builds a form post with the keys "email" and "mapName"; if no email was stored, the
     * empty-string default from data.conf is sent.
     */
    public void installMap(){ //Execute when button is clicked to install map to server
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("email", email);
        postData.put("mapName", mapName);

        // The progress message is shown while the post runs, and processFinish receives the reply
        // body.
        PostResponseAsyncTask taskInstallMap = new PostResponseAsyncTask(this, postData, "Installing Map...", new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(TAG, "updateContent in " + TAG + ":" + s);

                // Like the online check, success is a case-insensitive substring test, so any
                // reply containing "success" counts.
                if(s.toLowerCase().contains("success")){ //If the server effectively installs the map, it will bring user to next page
                    installCheckFlag = true;
                    Intent i = new Intent(myMapDetail.this,ConfirmationActivity.class);
                    i.putExtra("IP",userIP);
                    i.putExtra("port", userPort);
                    // Taken from the item; this is the same value as mapName.
                    i.putExtra("name",item.myMapName);
                    startActivity(i);
                }
                else {//Shows an error if the server did not report success
                    Toast.makeText(myMapDetail.this,"There was an error installing maps", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Connectivity is checked before the post runs; when offline, the task is built but never
        // executed and only a toast appears.
        if (isOnline(getApplicationContext())){
            taskInstallMap.execute(phpScripts.setServerContent());
            setEachExceptionPostAsyncTask(taskInstallMap);
        }else{
            Toast toast = Toast.makeText(this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void onBackPressed(){
        // After a successful install, back opens HomeActivity and finishes this screen instead of
        // returning to the previous one.
        if (installCheckFlag){ //When map is installed, if user presses back button they will be redirected to home page
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * NetworkInfo, as when there is no network, yields false.
     */
    public static boolean isOnline(Context context){ //Checks to see if the application is connected to wifi/network
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if(netInfo != null && netInfo.isConnected()){
            return true;
        }
        return false;
    }

    /**
     * Attaches one handler that maps each of four exception types to its own long toast shown with
     * the application context; both the online-check task and the install task use it.
     */
    public void setEachExceptionPostAsyncTask(PostResponseAsyncTask task){
        task.setEachExceptionsHandler(new EachExceptionsHandler() { //Handles exceptions
            @Override
            public void handleIOException(IOException e) {
                Toast.makeText(getApplicationContext(),"Error with internet or web server. Please try again later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleMalformedURLException(MalformedURLException e) {
                Toast.makeText(getApplicationContext(), "Error with the URL. Please try again later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleProtocolException(ProtocolException e) {
                Toast.makeText(getApplicationContext(), "Error with protocol. Please try again later.", Toast.LENGTH_LONG).show();

            }

            @Override
            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                Toast.makeText(getApplicationContext(), "Error with text encoding. Please try again later.", Toast.LENGTH_LONG).show();
            }
        });
    }

}
