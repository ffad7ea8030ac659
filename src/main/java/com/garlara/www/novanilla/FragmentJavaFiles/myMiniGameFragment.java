/*
 * Shows the user's minigames as a list built from JSON cached in shared preferences, but only
 * after the server answers an online check; any other answer opens the maintenance screen. Premium
 * users then fetch the server properties, the installed minigame is marked with status 2, and the
 * list is built after that; other users get the list at once. Tapping a row opens its detail
 * screen, and a long press, wired only for premium users, posts an install request. Each network
 * task shares one exception handler that reports failures as toasts.
 */
package com.garlara.www.novanilla.FragmentJavaFiles;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.BooleanExtractor;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.garlara.www.novanilla.ComponentJavaFiles.JSONgetServerPropertiesComponent;
import com.garlara.www.novanilla.ComponentJavaFiles.JSONuserComponent;
import com.garlara.www.novanilla.ComponentJavaFiles.myMiniGameItemComponent;
import com.garlara.www.novanilla.HomeActivity;
import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;
import com.garlara.www.novanilla.PhpScripts;
import com.garlara.www.novanilla.R;
import com.garlara.www.novanilla.myMiniGameDetail;
import com.google.gson.JsonObject;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class myMiniGameFragment extends Fragment implements Serializable {
    /**
     * Tag for every Log.d call in this fragment.
     */
    final String LOG = "myMiniGameFragment";


    View myView;
    SharedPreferences prefData;
    private String gameMode = "";
    /**
     * Parsed once per view creation and handed to the adapter. Statuses are changed in place, and
     * list positions from click callbacks index straight into it.
     */
    private List<myMiniGameItemComponent> myMiniGameData;
    /**
     * Cached JSON array stored under "JSONminiGames" in data.conf. The default is an empty string
     * when nothing was cached.
     */
    private String jsonString = "";
    private Typeface myTypeface;
    private ListView myMiniGameItemListView;

    /**
     * Replaced with a fresh list when a server-properties reply arrives.
     */
    private List<JSONuserComponent> userComponentList = new ArrayList<>();
    private List<JSONgetServerPropertiesComponent> serverPropertiesList = new ArrayList<>();
    private PhpScripts phpScripts = new PhpScripts();
    SharedPreferences premiumPref;
    SharedPreferences.Editor premiumPrefEdit;
    /**
     * Read once in onCreateView. It decides whether server status is fetched, whether long-press
     * install is enabled and what the row overlays show.
     */
    private Boolean premiumStatus;

    private String email = "";
    private String running = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_my_mini_games,container,false);

        // data.conf supplies both the account email sent with each request and the cached minigame
        // JSON.
        prefData = getActivity().getSharedPreferences("data.conf", Context.MODE_PRIVATE);
        email = prefData.getString("email","");
        jsonString = prefData.getString("JSONminiGames","");
        myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");

        premiumPref = getActivity().getSharedPreferences("premium.conf", Context.MODE_PRIVATE);
        premiumStatus = premiumPref.getBoolean("premiumStatus",false);

        // Statuses come from the cached JSON until the server reply overrides them for premium
        // users.
        myMiniGameData = new JsonConverter<myMiniGameItemComponent>().toArrayList(jsonString,myMiniGameItemComponent.class);

        //DO ONLINE CHECK
        PostResponseAsyncTask taskCheckServerOnline = new PostResponseAsyncTask(getActivity(), new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                if (!isAdded()) return; // the user left this screen before the reply came
                // The check is a case-insensitive substring test, so a reply such as "Server
                // Online" passes. Anything else, including error text, opens MaintenanceActivity.
                if (output.toLowerCase().contains("online")) {
                    if(premiumStatus)
                    {
                        // Created for every premium user, but executed only if the device has a
                        // connected network.
                        PostResponseAsyncTask readMiniGameStatus = new PostResponseAsyncTask(getActivity(), "Getting My Content Data...", new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                if (!isAdded()) return; // the user left this screen before the reply came
                                Log.d(LOG, "The return string is: " + s);
                                // A reply counts as valid only if it contains "server". Otherwise
                                // a toast is shown and the list is never displayed.
                                if (s.contains("server")) {
                                    // The reply is a single JSON object. Wrapping it in brackets
                                    // lets the array converter parse it, giving a one-element list
                                    // read with get(0).
                                    String jsonTemp = "[" + s + "]";
                                    serverPropertiesList = new JsonConverter<JSONgetServerPropertiesComponent>().toArrayList(jsonTemp, JSONgetServerPropertiesComponent.class);
                                    JsonObject serverJson = serverPropertiesList.get(0).server;
                                    // The nested server object is wrapped the same way so it can
                                    // be parsed into userComponentList.
                                    String jsonTempSub = "[" + serverJson.toString() + "]";
                                    if (jsonTempSub != null)
                                        userComponentList = new JsonConverter<JSONuserComponent>().toArrayList(jsonTempSub, JSONuserComponent.class);
                                    // status 2 marks the minigame installed on the server
                                    for (int i = 0; i < myMiniGameData.size(); i++) {
                                        // Only items whose ID matches the server's
                                        // installedMinigame become status 2. All other items keep
                                        // the status parsed from the cache.
                                        if (myMiniGameData.get(i).myMiniGameID == serverPropertiesList.get(0).installedMinigame) {
                                            myMiniGameData.get(i).status = 2;
                                        }
                                    }

                                    // Called after the marking loop so the "Installed" labels
                                    // reflect the server's state.
                                    displayListView();
                                } else {
                                    Toast.makeText(getActivity(), "There was an error connecting to server, please try again later", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // The connectivity check guards only this second request; the online check
                        // above runs regardless.
                        if (isOnline(getContext())) {
                            readMiniGameStatus.execute(phpScripts.getServerPropertiesString(email));
                            setEachExceptionPostAsyncTask(readMiniGameStatus);
                        } else {
                            Toast.makeText(getActivity(), "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Non-premium users skip the server-properties request and see the cached
                        // statuses.
                        displayListView();
                    }
                } else {
                    Intent in = new Intent(getActivity(),MaintenanceActivity.class);
                    startActivity(in);
                }
            }
        });
        taskCheckServerOnline.execute(phpScripts.getCheckServerOnline());
        setEachExceptionPostAsyncTask(taskCheckServerOnline);

        // Returns before either request finishes; the list view is filled later from the
        // callbacks.
        return myView;
    }


    /**
     * Binds each minigame to a row with a status label, a remote image and two overlays whose
     * visibility follows the premium flag. It then sets click handlers that index into
     * myMiniGameData by position. It is called only from the network callbacks.
     */
    private void displayListView() {
        BindDictionary<myMiniGameItemComponent> dict = new BindDictionary<>();
        dict.addStringField(R.id.myMiniGameStatus, new StringExtractor<myMiniGameItemComponent>() {
            @Override
            public String getStringValue(myMiniGameItemComponent item, int position) {
                // Status 2 reads "Installed"; every other value, including 0, reads "Not
                // Installed".
                return (item.status == 2)?"Installed":"Not Installed";
            }
        }).typeface(myTypeface);

        dict.addDynamicImageField(R.id.myMiniGameImageUrl, new StringExtractor<myMiniGameItemComponent>() {
            @Override
            public String getStringValue(myMiniGameItemComponent item, int position) {
                return item.myMiniGameImageUrl1;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView iv) {
                // Ion shows banner_template while the image at the item's first image URL loads
                // into the row.
                Ion.with(iv)
                        .placeholder(R.drawable.banner_template)
                        .load(url);
            }
        });

        // The condition ignores the item, so every row's overlay gets the same visibility.
        // View.INVISIBLE is passed as the alternate state.
        dict.addConditionalVisibilityField(R.id.dimLayerMiniGame, new BooleanExtractor<myMiniGameItemComponent>() {
            @Override
            public boolean getBooleanValue(myMiniGameItemComponent item, int position) {
                return !premiumStatus;
            }
        }, View.INVISIBLE);

        dict.addConditionalVisibilityField(R.id.banner, new BooleanExtractor<myMiniGameItemComponent>() {
            @Override
            public boolean getBooleanValue(myMiniGameItemComponent item, int position) {
                return !premiumStatus;
            }
        }, View.INVISIBLE);

        // The adapter uses the same list the click handlers read, so a row position always refers
        // to the same item.
        FunDapter<myMiniGameItemComponent> adapter = new FunDapter<>(getActivity(), (ArrayList)myMiniGameData,R.layout.item_in_my_mini_games, dict);

        myMiniGameItemListView = (ListView)myView.findViewById(R.id.myMiniGameItemlistView);
        myMiniGameItemListView.setAdapter(adapter);
        myMiniGameItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the account email and the tapped item as extras.
                myMiniGameItemComponent selectedItem = myMiniGameData.get(position);
                Intent intent = new Intent(getActivity(),myMiniGameDetail.class);
                intent.putExtra("email",email);
                intent.putExtra("item",selectedItem);
                startActivity(intent);
            }
        });
        // Only premium users can install. Others have long clicks disabled, so a long press does
        // nothing.
        if(premiumStatus) {
            myMiniGameItemListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    final myMiniGameItemComponent selectedMinigame = myMiniGameData.get(position);
                    // Items already at status 2 get a toast instead of the install dialog.
                    if(selectedMinigame.status != 2)
                    {
                        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
                                .setTitle("Install Minigame")
                                .setMessage("Are you sure you want to install " + selectedMinigame.myMiniGameName + "?")
                                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        installMiniGame(selectedMinigame);
                                    }
                                })
                                .setNegativeButton("Cancel",null)
                                .setIcon(R.drawable.rsz_mcpemods2).show();
                    }
                    else
                    {
                        Toast.makeText(getActivity(),selectedMinigame.myMiniGameName + " is already installed.",Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the long press, so the normal item click does not
                    // also open the detail screen.
                    return true;
                }
            });
        } else
        {
            myMiniGameItemListView.setLongClickable(false);
        }
    }

    /**
     * Posts the account email and the minigame name to the server-content script. The same name is
     * sent as both modName and mapName. The reply decides between the success dialog and an error
     * toast.
     */
    public void installMiniGame(final myMiniGameItemComponent mSelectedMinigame)
    {
        HashMap<String,String> postData = new HashMap<String, String>();
        postData.put("email",email);
        postData.put("modName",mSelectedMinigame.myMiniGameName);
        postData.put("mapName",mSelectedMinigame.myMiniGameName);

        PostResponseAsyncTask taskUpdateMiniGames = new PostResponseAsyncTask(getActivity(), postData, "Installing Mini Games...", new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG,"updateContent in MiniGame Fragment:" + s);
                // Success is a case-insensitive substring match on "success"; any other reply,
                // such as an error message, gives the error toast.
                if (s.toLowerCase().contains("success"))
                {
                    alertAndRefresh(mSelectedMinigame.myMiniGameName + " has been installed successfully!");
                }
                else
                {
                    Toast.makeText(getActivity(),"There was an error installing minigames",Toast.LENGTH_LONG).show();
                }
            }
        });

        taskUpdateMiniGames.execute(phpScripts.setServerContent());
        setEachExceptionPostAsyncTask(taskUpdateMiniGames);
    }

    /**
     * Shows a success dialog built with the framework AlertDialog rather than the support one.
     * Pressing OK starts HomeActivity; dismissing the dialog any other way leaves the user on this
     * screen.
     */
    void alertAndRefresh(String message) {
        new android.app.AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
                .setMessage(message)
                .setTitle("Success!")
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent in = new Intent(getActivity(),HomeActivity.class);
                        startActivity(in);
                    }
                }).setIcon(R.drawable.check_32x32)
                .show();
    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo yields null and this returns false.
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
     * Attaches a handler that turns the four request exception types into distinct long toasts.
     * All three requests in this fragment share it, so a failure shows only a message and the list
     * may stay empty.
     */
    public void setEachExceptionPostAsyncTask(PostResponseAsyncTask task)
    {
        task.setEachExceptionsHandler(new EachExceptionsHandler() {
            @Override
            public void handleIOException(IOException e) {
                Toast.makeText(getActivity(),"Error with internet or web server. Please try again later.",Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleMalformedURLException(MalformedURLException e) {
                Toast.makeText(getActivity(),"Error with the URL. Please try again later.",Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleProtocolException(ProtocolException e) {
                Toast.makeText(getActivity(),"Error with protocol. Please try again later.",Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                Toast.makeText(getActivity(),"Error with text encoding. Please try again later.",Toast.LENGTH_LONG).show();
            }
        });
    }
}
