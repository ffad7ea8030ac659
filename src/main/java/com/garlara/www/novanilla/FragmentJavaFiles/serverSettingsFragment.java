/*
 * Shows and edits a game server's settings for the signed-in account, loading them from the web
 * backend and posting changes back. When the view is built it reads the account details and
 * premium flag from shared preferences, starts the chained status-then-properties fetch, and wires
 * the buttons. Premium users get dialogs that edit on-screen text views plus actions that post
 * requests, while other users are sent to premiumSwitchActivity from every button. Edits live only
 * in the text views and the PvP switch until submitChanges reads them back and posts them in one
 * request. The fetched whitelist is stored in login.conf, where submitChanges picks it up again,
 * and every request gets the same toast-based exception handler.
 */
package com.garlara.www.novanilla.FragmentJavaFiles;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlara.www.novanilla.ComponentJavaFiles.JSONgetServerPropertiesComponent;
import com.garlara.www.novanilla.ComponentJavaFiles.JSONuserComponent;
import com.garlara.www.novanilla.PhpScripts;
import com.garlara.www.novanilla.R;
import com.garlara.www.novanilla.premiumSwitchActivity;
import com.garlara.www.novanilla.whiteListActivity;
import com.google.gson.JsonObject;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fields hold the values last fetched from or typed into this screen, and the click handlers and
 * network callbacks read and write them at later times.
 */
public class serverSettingsFragment extends Fragment {

    private Button worldNameButton, worldOwnerButton, gameModeButton, whiteListButton;
    private Button pvpButton, resetServerButton, recreateWorldButton, submitChangesButton;
    private Button survivalButton, creativeButton, spectatorButton;
    private TextView worldNameText, worldOwnerText,gameModeText;
    private Dialog dialog;
    private SwitchCompat pvpToggleButton;
    /**
     * pref is login.conf, read for the email and the whiteList key and written through edit;
     * prefData is data.conf; premiumPref is premium.conf and holds the premium flag.
     */
    SharedPreferences pref, prefData, premiumPref;
    SharedPreferences.Editor edit;
    private ListView list;
    private static final String ACT = "serverSettingsFragment";

    /**
     * previousWhiteList holds the whitelist as fetched from the server, while whiteList holds the
     * value read back from login.conf at submit time; pvp holds "on" or "off" text.
     */
    private String previousWhiteList, whiteList, pvp, worldName, worldOwner, gameMode;
    /**
     * Raw game mode number from the server reply, turned into a label in getServerProperties.
     */
    private int gameModeInt;

    private Boolean premiumStatus;
    private List<JSONuserComponent> userComponentList = new ArrayList<>();
    /**
     * Parsed form of the outer properties reply; only its first element is used.
     */
    private List<JSONgetServerPropertiesComponent> serverPropertiesList;

    /**
     * Starts empty and is filled from data.conf, but getServerProperties and submitChanges
     * overwrite it with the login.conf email before any request uses it.
     */
    private String email = "", userIP = "";
    private PhpScripts phpScripts = new PhpScripts();
    private View myView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myView = inflater.inflate(R.layout.activity_server_settings, container, false);

        pref = getActivity().getSharedPreferences("login.conf", Context.MODE_PRIVATE);
        // One shared editor, used later by the fetch and submit callbacks to store the whitelist.
        edit = pref.edit();

        premiumPref = getActivity().getSharedPreferences("premium.conf", Context.MODE_PRIVATE);
        // Read only once per view creation, so the choice of listener set below stays fixed until
        // the view is rebuilt.
        premiumStatus = premiumPref.getBoolean("premiumStatus", false);

        prefData = getActivity().getSharedPreferences("data.conf", Context.MODE_PRIVATE);
        email = prefData.getString("email","");
        userIP = prefData.getString("IP","");

        //Initialize Objects
        worldNameButton = (Button) myView.findViewById(R.id.worldNameButton);
        worldNameText = (TextView) myView.findViewById(R.id.worldNameText);

        worldOwnerButton = (Button) myView.findViewById(R.id.worldOwnerButton);
        worldOwnerText = (TextView) myView.findViewById(R.id.worldOwnerText);

        gameModeText = (TextView) myView.findViewById(R.id.gameModeText);
        gameModeButton = (Button) myView.findViewById(R.id.gameModeButton);

        whiteListButton = (Button) myView.findViewById(R.id.whiteListButton);

        pvpButton = (Button) myView.findViewById(R.id.pvpButton);
        pvpToggleButton = (SwitchCompat) myView.findViewById(R.id.pvpToggleButton);

        resetServerButton = (Button) myView.findViewById(R.id.resetServerButton);
        recreateWorldButton = (Button) myView.findViewById(R.id.recreateWorldButton);
        submitChangesButton = (Button) myView.findViewById(R.id.submitChangesButton);

        // The fetch runs asynchronously, so the text views show their layout defaults until the
        // reply arrives; the fetch also checks premiumStatus on its own before loading properties.
        getServerProperties();


        if (premiumStatus) {

            //OnClickListeners to launch dialog boxes
            worldName = String.valueOf(worldNameText.getText());
            worldNameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder;

                    builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);

                    // Set up the input
                    final EditText input = new EditText(getActivity());
                    input.setTextColor(Color.BLACK);
                    // The hint reads the field when the dialog opens, so once the fetch has
                    // finished it shows the fetched world name.
                    input.setHint(worldName);
                    builder.setTitle(" Change World Name")
                            .setMessage("This will change the name of your server")
                            .setIcon(R.drawable.icon_rounded)
                            .setView(input)
                            .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirm only changes the on-screen text; nothing reaches the
                                    // server until submitChanges reads worldNameText, and an empty
                                    // input is later posted as an empty motd.
                                    String text = String.valueOf(input.getText());
                                    worldNameText.setText(text);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                }

            });


            // Same pattern as the world name: the field starts from the layout text and is
            // replaced by the fetched owner.
            worldOwner = String.valueOf(worldOwnerText.getText());
            worldOwnerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder;

                    builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle);

                    // Set up the input
                    final EditText input = new EditText(getActivity());
                    input.setTextColor(Color.BLACK);
                    input.setHint(worldOwner);
                    builder.setTitle(" Change World Owner")
                            .setMessage("Warning: This will change who can use OP commands on your server!")
                            .setIcon(R.drawable.icon_rounded)
                            .setView(input)
                            .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the text view changes here; the owner is sent later by
                                    // submitChanges as the "owner" value.
                                    String text = String.valueOf(input.getText());
                                    worldOwnerText.setText(text);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                }
            });



            gameModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog only updates gameModeText, which submitChanges later lowercases
                    // into the posted mode.
                    createGameModeDialog();

                }
            });


            whiteListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whitelist is edited on a separate screen; submitChanges sends whatever
                    // is stored under the whiteList key in login.conf.
                    Intent intent = new Intent(getContext(), whiteListActivity.class);
                    startActivity(intent);
                }
            });

            pvpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row button flips the switch, and the switch state is read only when
                    // changes are submitted.
                    pvpToggleButton.toggle();
                }
            });



            resetServerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows a confirmation dialog first; the restart request is posted only if the
                    // user confirms.
                    resetServer();
                }
            });

            recreateWorldButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Also asks for confirmation before posting the world recreation request.
                    recreateWorld();
                }
            });


            submitChangesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends all the on-screen values together in one request.
                    submitChanges();
                }
            });

        } else { //if premium status is false, send the user to the premium screen

            worldNameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "White List will be deactivated if list is empty", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getContext(), premiumSwitchActivity.class);
                    startActivity(intent);
                }
            });

            worldOwnerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), premiumSwitchActivity.class);
                    startActivity(intent);
                }
            });

            gameModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), premiumSwitchActivity.class);
                    startActivity(intent);
                }
            });

            whiteListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), premiumSwitchActivity.class);
                    startActivity(intent);
                }
            });

            pvpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), premiumSwitchActivity.class);
                    startActivity(intent);
                }
            });

            resetServerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), premiumSwitchActivity.class);
                    startActivity(intent);
                }
            });

            recreateWorldButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), premiumSwitchActivity.class);
                    startActivity(intent);
                }
            });

            submitChangesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), premiumSwitchActivity.class);
                    startActivity(intent);
                }
            });
        }

        return myView;
    }

    /**
     * Gathers the current on-screen values and the stored whitelist into one POST and reports the
     * result with a toast.
     */
    public void submitChanges(){

        email = pref.getString("email","");
        worldName = String.valueOf(worldNameText.getText());
        worldOwner = String.valueOf(worldOwnerText.getText());
        // The mode is derived from the visible label, for example "Creative" becomes "creative",
        // so the label rather than the gameMode field decides what is sent.
        gameMode = String.valueOf(gameModeText.getText()).toLowerCase();
        // Null when the key has never been stored, in which case whitelistcsv is left out of the
        // request.
        whiteList = pref.getString("whiteList", null);

        // Maps the switch to the text form the server uses: checked gives "on", unchecked gives
        // "off".
        if (pvpToggleButton.isChecked()) {
            pvp = "on";
        } else {
            pvp = "off";
        }

        Log.d(ACT,"Email: " + email);
        Log.d(ACT,"World Name: " + worldName);
        Log.d(ACT,"World Owner: " + worldOwner);
        Log.d(ACT,"Game Mode: " + gameMode);
        if (whiteList != null) {
            Log.d(ACT,"White List: "+ whiteList);
        }
        Log.d(ACT,"PvP: " + pvp);

        // Keys are the names the server script receives; worldName is sent as "motd".
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("email", email);
        postData.put("motd", worldName);
        postData.put("owner", worldOwner);
        postData.put("mode", gameMode);
        if (whiteList != null) {
            postData.put("whitelistcsv", whiteList);
        }
        postData.put("pvp", pvp);

        PostResponseAsyncTask taskSetServerProperties = new PostResponseAsyncTask(getActivity(), postData, "Sending server properties...", new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(ACT, "Return String from Set Server Properties: " + s);

                // Success is judged by the substring "success" anywhere in the reply.
                if (s.contains("success")) {
                    Toast.makeText(getActivity(), "Server Updated", Toast.LENGTH_SHORT).show();
                    // Saves the whitelist that was sent back into login.conf under the same key it
                    // was read from.
                    edit.putString("whiteList", whiteList);
                    edit.apply();
                } else {
                    Toast.makeText(getActivity(), "Error while updating server. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Posts to the URL built by PhpScripts, then attaches the shared exception handler.
        taskSetServerProperties.execute(phpScripts.setServerPropertiesString());
        setEachExceptionPostAsyncTask(taskSetServerProperties);

    }



    /**
     * Checks whether the server is online and, for premium users, loads its properties into the
     * text views, the PvP switch and the stored whitelist.
     */
    public void getServerProperties() {

        // Replaces the data.conf email with the login.conf one; resetServer and recreateWorld
        // later post this value.
        email = pref.getString("email","");

        // Looks the views up again from the inflated layout so this method does not rely on the
        // earlier assignments.
        worldNameText = (TextView) myView.findViewById(R.id.worldNameText);
        worldOwnerText = (TextView) myView.findViewById(R.id.worldOwnerText);
        gameModeText = (TextView) myView.findViewById(R.id.gameModeText);
        pvpToggleButton = (SwitchCompat) myView.findViewById(R.id.pvpToggleButton);

        // First request: the status check, sent with no POST data.
        PostResponseAsyncTask taskCheckServerStatus = new PostResponseAsyncTask(getActivity(), "Getting server status...", new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                if (!isAdded()) return; // the user left this screen before the reply came

                Log.d(ACT,"Return String from online status: " + s);

                // Case-insensitive match; "offline" does not contain "online", so an offline reply
                // falls through to the branch below.
                if (s.toLowerCase().contains("online")) {

                    // An online server with a non-premium user loads nothing and shows no message.
                    if(premiumStatus) { //only premium users load the server properties

                        // Second request, started only from inside the status callback, so
                        // properties are never requested before the status reply arrives.
                        PostResponseAsyncTask taskGetServerProperties = new PostResponseAsyncTask(getActivity(), "Getting server properties...", new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                if (!isAdded()) return; // the user left this screen before the reply came

                                Log.d(ACT, "Return String from getServerProperties: " + s);

                                // Replies without "server" anywhere are treated as failures.
                                if (s.contains("server")) {

                                    // Wrapping the single JSON object in brackets lets
                                    // JsonConverter.toArrayList parse it as a one-element list,
                                    // which is why index 0 is read next.
                                    String subJsonStr = "[" + s + "]";
                                    serverPropertiesList = new JsonConverter<JSONgetServerPropertiesComponent>().toArrayList(subJsonStr, JSONgetServerPropertiesComponent.class);

                                    // The nested "server" object is serialized again and wrapped
                                    // the same way so it can be parsed into JSONuserComponent.
                                    JsonObject serverJSON = serverPropertiesList.get(0).server;
                                    String serverSubJSONStr = "[" + serverJSON.toString() + "]";

                                    Log.d(ACT,"serverSubJSONStr: " + serverSubJSONStr);

                                    if (serverJSON.toString() != null) {
                                        userComponentList = new JsonConverter<JSONuserComponent>().toArrayList(serverSubJSONStr, JSONuserComponent.class);

                                        worldName = userComponentList.get(0).motd;
                                        worldOwner = userComponentList.get(0).owner;
                                        gameModeInt = userComponentList.get(0).gamemode;
                                        previousWhiteList = userComponentList.get(0).whitelistcsv;
                                        pvp = userComponentList.get(0).pvp;

                                    }

                                    Log.d(ACT, "World Name from getServerSettings: " + worldName);
                                    Log.d(ACT,"World Owner from getServerSettings: " + worldOwner);
                                    Log.d(ACT,"Game Mode from getServerSettings: " + gameModeInt);
                                    Log.d(ACT,"White List from getServerSettings: " + previousWhiteList);
                                    Log.d(ACT,"PvP from getServerSettings: " + pvp);

                                    // Null or empty values fall back to placeholder text, so a
                                    // reply with motd "" shows "My World".
                                    if (worldName != null && !worldName.isEmpty()) {
                                        worldNameText.setText(worldName);
                                    } else {
                                        worldNameText.setText("My World");
                                    }

                                    if (worldOwner != null && !worldOwner.isEmpty()) {
                                        worldOwnerText.setText(worldOwner);
                                    } else {
                                        worldOwnerText.setText("MC Handle");
                                    }

                                    // 1 shows "Creative" and 3 shows "Spectator"; any other
                                    // number, such as 0 or 2, shows "Survival".
                                    if (gameModeInt == 1) {
                                        gameModeText.setText("Creative");
                                    } else if (gameModeInt == 3) {
                                        gameModeText.setText("Spectator");
                                    } else {
                                        gameModeText.setText("Survival");
                                    }

                                    // Stores the fetched whitelist so a later submitChanges sends
                                    // it back unchanged unless the key is rewritten meanwhile.
                                    edit.putString("whiteList", previousWhiteList);
                                    edit.apply();


                                    // Substring match, so any pvp value containing "on" checks the
                                    // switch.
                                    if (pvp.contains("on")) {
                                        pvpToggleButton.setChecked(true);
                                    } else {
                                        pvpToggleButton.setChecked(false);
                                    }

                                } else {

                                    Toast.makeText(getActivity(), "Error getting server properties. Please try again later.", Toast.LENGTH_LONG).show();

                                }
                            }
                        });
                        // The account email is passed to the URL builder for this request.
                        taskGetServerProperties.execute(phpScripts.getServerPropertiesString(email));
                        setEachExceptionPostAsyncTask(taskGetServerProperties);
                    }

                } else if(s.toLowerCase().contains("offline")){
                    Toast.makeText(getActivity(), "Server offline", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(),"Error retrieving server status. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        });
        taskCheckServerStatus.execute(phpScripts.getCheckServerOnline());
        setEachExceptionPostAsyncTask(taskCheckServerStatus);

    }


    /**
     * Opens a small dialog with three mode buttons; each one sets the mode, updates the label and
     * closes the dialog.
     */
    public void createGameModeDialog(){

        // A new dialog is built on each call and kept in the field so the button listeners below
        // can cancel it.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.setTitle("Game Mode");
        // A transparent window background lets the custom layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        gameModeText = (TextView) myView.findViewById(R.id.gameModeText);

        // These buttons come from the dialog's layout, not from myView.
        survivalButton = (Button) dialog.findViewById(R.id.survivalButton);
        creativeButton = (Button) dialog.findViewById(R.id.creativeButton);
        spectatorButton = (Button) dialog.findViewById(R.id.spectatorButton);

        survivalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the gameMode field, but submitChanges derives the mode again from the label
                // text set on the next line.
                gameMode = "survival";
                gameModeText.setText("Survival");
                dialog.cancel();
            }
        });

        creativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMode = "creative";
                gameModeText.setText("Creative");
                dialog.cancel();
            }
        });

        spectatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMode = "spectator";
                gameModeText.setText("Spectator");
                dialog.cancel();

            }
        });

    }


    /**
     * Asks for confirmation, then posts the account email to the server update script and reports
     * the outcome with a toast.
     */
    public void resetServer() {


        TextView myMessage = new TextView(getActivity());
        myMessage.setText("\nThis will restart your current server.\n" +
                "Use this option if you are having server lag or other server issues.\n\n" +
                "Are you sure you want to reset?");
        myMessage.setTextSize(18);
        myMessage.setGravity(Gravity.CENTER_HORIZONTAL);

        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)

                .setTitle("Reset Server")
                .setView(myMessage)
                .setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        System.out.println("Inside Reset Server: " + email);

                        HashMap<String, String> postData = new HashMap<String, String>();
                        // The email is the only value this request sends.
                        postData.put("email", email);



                        PostResponseAsyncTask taskRebootServer = new PostResponseAsyncTask(getActivity(), postData, "Restarting Server...", new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {

                                Log.d(ACT, "Reboot Server Response: " + s);

                                // Success is judged by "success" appearing anywhere in the reply,
                                // as in submitChanges.
                                if (s.contains("success")) {
                                    Toast.makeText(getActivity(), "Server Updated", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getActivity(), "Error while updating server. Please try again later.", Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                        taskRebootServer.execute(phpScripts.getUpdateServerString());
                        setEachExceptionPostAsyncTask(taskRebootServer);
                    }

                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setIcon(R.drawable.icon_rounded)

                .show();
    }


    /**
     * Asks for confirmation with a warning, then posts the account email to the world recreation
     * script.
     */
    public void recreateWorld(){

        TextView myMsg = new TextView(getActivity());
        myMsg.setText("\n***WARNING***\n\n" +
                "This will COMPLETELY reset your world and PERMANENTLY erase all of your progress.\n\n" +
                "Are you sure you want to reset your world? \n");
        myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
        myMsg.setTextSize(18);

        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)

                .setTitle("Reset World")
                .setView(myMsg)
                .setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        HashMap<String, String> postData = new HashMap<String, String>();
                        postData.put("email", email);



                        // This constructor takes no loading message, so it is set separately
                        // before execute.
                        PostResponseAsyncTask taskRebootWorld = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {

                            public void processFinish(String s) {

                                // This script reports success with "started" rather than
                                // "success".
                                if(s.contains("started")){
                                    Toast.makeText(getActivity(), "Your World has been recreated.", Toast.LENGTH_SHORT).show();
                                } else{
                                    Toast.makeText(getActivity(), "Error reseting world. Please try again later", Toast.LENGTH_LONG).show();

                                }

                            }
                        });
                        taskRebootWorld.setLoadingMessage("Resetting World...");
                        taskRebootWorld.execute(phpScripts.getRecreateWorldString());
                        setEachExceptionPostAsyncTask(taskRebootWorld);

                        System.out.println("inside Reset World: " + email);
                    }

                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }

                })
                .setIcon(R.drawable.icon_rounded)

                .show();

    }

    /**
     * Attaches a handler that turns each of four network exception types into its own toast, and
     * is used by every request in this fragment.
     */
    public void setEachExceptionPostAsyncTask(PostResponseAsyncTask ayncTask){
        EachExceptionsHandler TaskHandler = new EachExceptionsHandler() {
            @Override
            public void handleIOException(IOException e) {
                Toast.makeText(getActivity(), "Error with internet or web server. Please try again later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleMalformedURLException(MalformedURLException e) {
                Toast.makeText(getActivity(), "Error with the URL. Please try again later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleProtocolException(ProtocolException e) {
                Toast.makeText(getActivity(), "Error with protocol. Please try again later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                Toast.makeText(getActivity(), "Error with text encoding. Please try again later.", Toast.LENGTH_LONG).show();
            }
        };

        ayncTask.setEachExceptionsHandler(TaskHandler);
    }

}
