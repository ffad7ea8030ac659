/*
 * Shows one of the user's mods and lets them install or uninstall it on their server, but only
 * after a server-online check answers. onCreate posts to the check script, and a reply containing
 * "online" loads the preferences and the serialized item extra, fills the views and wires the
 * single button by item.status: 2 gives an Uninstall button, any other value an Install button
 * gated by the premium flag. Confirming either action calls uninstallMod or installMod, which POST
 * email and modName and, on a reply containing "success", open ConfirmationActivity with the saved
 * IP, port, mod name and action. Any other online-check reply opens MaintenanceActivity, and
 * installCheckFlag, set by both actions, changes what Back does.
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

import com.garlara.www.novanilla.ComponentJavaFiles.myModItemComponents;
import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.HashMap;

public class myModDetail extends AppCompatActivity {

    private final String TAG = "myModDetail";
    SharedPreferences pref;
    private SharedPreferences.Editor editorData;
    /**
     * Preferences from data.conf: the source of email, IP, port and installCount; editorData
     * writes back into this same file.
     */
    private SharedPreferences prefData;
    private int modID;
    private String email;
    private String userIP;
    private String userPort;
    SharedPreferences premiumPref;
    /**
     * Set to true as soon as an install or uninstall is started, before any reply arrives, and
     * read only by onBackPressed.
     */
    private boolean installCheckFlag = false;


    /**
     * Working copy of the persisted counter; it is re-read from prefData on every installMod call,
     * so the stored value stays authoritative.
     */
    private int installCount;
    //Data
    private Button itemClickedButton;
    private TextView itemClickedName;
    private TextView itemClickedDescription;
    private ImageView itemClickedImageView;
    private myModItemComponents item;


    /**
     * Taken from item.name and sent to the server as the mod key for both install and uninstall.
     */
    private String modName;


    private PhpScripts phpScripts = new PhpScripts();
    /**
     * Boxed and assigned only inside the online callback, which also wires the click listener that
     * unboxes it, so the listener never sees it unset.
     */
    private Boolean premiumStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_mod_detail);

        // All setup happens inside this callback, so fields such as prefData, email and item stay
        // null until the server answers; the button listeners, and through them installMod and
        // uninstallMod, are attached only here, which keeps those methods from running before the
        // fields exist.
        PostResponseAsyncTask taskCheckServerOnline = new PostResponseAsyncTask(myModDetail.this, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                // Case-insensitive substring match, so "Online" or "server online" both pass; any
                // other reply, including an empty one, leads to MaintenanceActivity.
                if (output.toLowerCase().contains("online")) {


                    //Declare Some Parameters
                    pref = getBaseContext().getSharedPreferences("login.conf", MODE_PRIVATE);
                    prefData = getSharedPreferences("data.conf", MODE_PRIVATE);
                    editorData = prefData.edit();
                    premiumPref = getBaseContext().getSharedPreferences("premium.conf", MODE_PRIVATE);
                    // A missing key reads as false, so an unset premium flag sends Install taps to
                    // the premium screen instead of the server.
                    premiumStatus = premiumPref.getBoolean("premiumStatus", false);


                    // Missing keys become empty strings; they are posted or forwarded as they are,
                    // without a check.
                    email = prefData.getString("email", "");
                    userIP = prefData.getString("IP", "");
                    userPort = prefData.getString("port", "");


                    itemClickedButton = (Button) findViewById(R.id.myItemClickedButton);
                    itemClickedName = (TextView) findViewById(R.id.myItemClickedName);
                    itemClickedDescription = (TextView) findViewById(R.id.myItemClickedDescription);
                    itemClickedImageView = (ImageView) findViewById(R.id.myItemClickedImageView);

                    // The launching screen passes the mod as a Serializable extra under the key
                    // "item".
                    item = (myModItemComponents) getIntent().getSerializableExtra("item");
                    if (item != null) {
                        modName = item.name;
                        modID = item.ID;
                        getSupportActionBar().setTitle(item.name);

                        System.out.println("This is item.myModName:" + item.name);
                        System.out.println("This is item.myModDescription:" + item.description);


                        getSupportActionBar().setTitle(item.name);
                        itemClickedDescription.setText(item.description);
                        itemClickedName.setText(item.name);
                        String ImageUrl = item.imageurl;
                        // Ion fetches the image in the background and sets it on the view once it
                        // is loaded.
                        Ion.with(itemClickedImageView)
                                .load(ImageUrl);
                    }

                    // Status 2 gets a red Uninstall button guarded by a yes/no confirmation
                    // dialog.
                    if (item.status == 2) {
                        itemClickedButton.setText("Uninstall");
                        itemClickedButton.setTextColor(Color.parseColor("#ffffff"));
                        itemClickedButton.setBackgroundColor(Color.RED);

                        itemClickedButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new AlertDialog.Builder(myModDetail.this, R.style.MyAlertDialogStyle)
                                        .setTitle("Uninstall")
                                        .setMessage("Are you sure you want to uninstall this mod?")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                uninstallMod();
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                //abort
                                                dialog.cancel();
                                            }
                                        })
                                        .setIcon(R.drawable.rsz_mcpemods2).show();
                            }
                        });

                    }
                    // Exact complement of the test above, so exactly one of the two listeners is
                    // attached to the button.
                    if (item.status != 2) {
                        itemClickedButton.setText("Install Mod");
                        itemClickedButton.setBackgroundColor(Color.rgb(41, 196, 172));
                        itemClickedButton.setOnClickListener(new View.OnClickListener()

                        {
                            @Override
                            public void onClick(View view)

                            {
                                // Holds the value read when the online callback ran; a change made
                                // on the premium screen is not seen until this activity runs
                                // onCreate again.
                                if (premiumStatus) {
                                    TextView myMessage = new TextView(myModDetail.this);
                                    // The client sends only this one mod name; the removal of
                                    // other mods that the message warns about is left to the
                                    // server.
                                    String message = "\nAre you sure you want to install this mod?\nAll other mods will be uninstalled on your sever.";
                                    myMessage.setText(message);
                                    myMessage.setGravity(Gravity.CENTER_HORIZONTAL);
                                    myMessage.setTextSize(15);
                                    new AlertDialog.Builder(myModDetail.this, R.style.MyAlertDialogStyle)
                                            .setTitle("Install Mod")
                                            .setView(myMessage)
                                            .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    installMod();
                                                }
                                            })
                                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    //abort
                                                    dialog.cancel();
                                                }
                                            })
                                            .setIcon(R.drawable.rsz_mcpemods2).show();
                                } else {
                                    //LAUNCH PREMIUM ACTIVITY
                                    Intent intent = new Intent(getApplicationContext(), premiumSwitchActivity.class);
                                    // Non-premium users get the premium screen and no install
                                    // request is sent.
                                    startActivity(intent);
                                }
                            }
                        });
                    }


                } else {
                    Intent in = new Intent(myModDetail.this, MaintenanceActivity.class);
                    startActivity(in);
                }
            }
        });
        // The online check posts no data, only requests the URL that PhpScripts returns.
        taskCheckServerOnline.execute(phpScripts.getCheckServerOnline());
        // Attaches toast messages for the four network exception types; the same helper is used by
        // the install and uninstall tasks.
        setEachExceptionPostAsyncTask(taskCheckServerOnline);
    }


    /**
     * Posts email and modName to the uninstall script with a progress message; a reply containing
     * "success" (any case) opens the confirmation screen with action "uninstall", anything else
     * shows a toast and leaves this screen as it is.
     */
    private void uninstallMod() {
        Log.d(TAG, "uninstalling mod " + modName);
        // Set before the request, so Back goes to HomeActivity even if the uninstall then fails.
        installCheckFlag = true;
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("email", email);
        postData.put("modName", modName);

        PostResponseAsyncTask taskUninstallMod = new PostResponseAsyncTask(myModDetail.this, postData, "Uninstalling Mod...", new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(TAG, "result of uninstall mod:" + s);
                if (s.toLowerCase().contains("success")) {
                    Intent i = new Intent(myModDetail.this, ConfirmationActivity.class);
                    i.putExtra("IP", userIP);
                    i.putExtra("port", userPort);
                    i.putExtra("name", item.name);
                    i.putExtra("action", "uninstall");
                    startActivity(i);
                } else {
                    Toast.makeText(myModDetail.this, "There was an error uninstalling mods. Please try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
        taskUninstallMod.execute(phpScripts.uninstallMod());
        setEachExceptionPostAsyncTask(taskUninstallMod);
    }

    /**
     * Raises the persisted installCount before any connectivity check, so the counter grows even
     * when the device is offline or the request fails; for example, a stored 3 becomes 4 and is
     * saved before the request is built. It then posts email and modName and handles the reply
     * like uninstallMod, but with action "install".
     */
    public void installMod() {


        installCount = prefData.getInt("installCount", 0);
        Log.d(TAG,"installcount:" +installCount);
        installCount = installCount+1;
        Log.d(TAG,"installcount after:" +installCount);
        // commit writes the new count to disk synchronously, so the next call reads 4 rather than
        // 3.
        editorData.putInt("installCount", installCount);
        editorData.commit();
        editorData.apply();


        installCheckFlag = true;
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("email", email);
        postData.put("modName", modName);
        Log.d(TAG, "installing in myModDetail: " + modName);

        // The task is built first but executed only if the device is online, further down.
        PostResponseAsyncTask taskInstallMod = new PostResponseAsyncTask(myModDetail.this, postData, "Installing Mod...", new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(TAG, "updateContent in myModDetail: " + s);
                if (s.toLowerCase().contains("success")) {
                    Log.d(TAG, "install multipleMods returns:" + s);
                    Intent i = new Intent(myModDetail.this, ConfirmationActivity.class);
                    i.putExtra("IP", userIP);
                    i.putExtra("port", userPort);
                    i.putExtra("name", item.name);
                    i.putExtra("action", "install");


                    startActivity(i);
                } else {
                    Toast.makeText(myModDetail.this, "There was an error installing mods", Toast.LENGTH_LONG).show();
                }
            }
        });


        // When offline only a toast is shown, but installCount and installCheckFlag have already
        // changed.
        if (isOnline(getApplicationContext())) {
            // The install request goes to the setServerContent script.
            taskInstallMod.execute(phpScripts.setServerContent());
            setEachExceptionPostAsyncTask(taskInstallMod);
        } else {
            Toast.makeText(this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * After an install or uninstall has been started, Back opens HomeActivity and finishes this
     * screen instead of returning to the previous one; otherwise the default Back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (installCheckFlag) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True only when an active network exists and reports connected; a null from
     * getActiveNetworkInfo, meaning no active network, gives false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Every handler uses the application context for its toast, so the messages can show even if
     * this activity is finishing.
     */
    public void setEachExceptionPostAsyncTask(PostResponseAsyncTask task) {
        task.setEachExceptionsHandler(new EachExceptionsHandler() {
            @Override
            public void handleIOException(IOException e) {
                Toast.makeText(getApplicationContext(), "Error with internet or web server. Please try again later.", Toast.LENGTH_LONG).show();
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
