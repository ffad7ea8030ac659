/*
 * Shows the user's own game server: it first asks the backend whether the service is online, then,
 * for premium users, fetches the server's properties and lists the mods, map and minigame
 * installed on it. The online reply picks one of three paths: the maintenance screen, the premium
 * screen, or the properties request. The properties reply is parsed into serverPropertiesList and
 * userComponentList, IP and port are saved to data.conf and the header views are filled.
 * displayInstalledFeatures then matches the catalogs cached in data.conf against the installed IDs
 * and binds three ListViews through FunDapter. Every request gets the same toast-based exception
 * handler from setEachExceptionPostAsyncTask.
 */
package com.garlara.www.novanilla.FragmentJavaFiles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.garlara.www.novanilla.ComponentJavaFiles.JSONgetServerPropertiesComponent;
import com.garlara.www.novanilla.ComponentJavaFiles.JSONuserComponent;
import com.garlara.www.novanilla.ComponentJavaFiles.myMapItemComponents;
import com.garlara.www.novanilla.ComponentJavaFiles.myMiniGameItemComponent;
import com.garlara.www.novanilla.ComponentJavaFiles.myModItemComponents;
import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;
import com.garlara.www.novanilla.LFU_JavaFiles.Utility;
import com.garlara.www.novanilla.PhpScripts;
import com.garlara.www.novanilla.R;
import com.garlara.www.novanilla.myMapDetail;
import com.garlara.www.novanilla.myMiniGameDetail;
import com.garlara.www.novanilla.myModDetail;
import com.garlara.www.novanilla.premiumSwitchActivity;
import com.google.gson.JsonObject;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.koushikdutta.ion.Ion;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most fields stay null or empty until the online check succeeds, because they are only assigned
 * inside the network reply callbacks.
 */
public class myWorldFragment extends Fragment implements Serializable {

    /**
     * Root view inflated in onCreateView; the callbacks and displayInstalledFeatures find their
     * children through it, which works because inflation happens before any request is started.
     */
    View myView;
    private ScrollView scrollView;
    /**
     * LOG tags the messages from displayInstalledFeatures, ACT tags those from the reply
     * callbacks.
     */
    private static final String LOG = "myWorldFragment";
    private static final String ACT = "myWorld";
    /**
     * Three preference files are used: login.conf here, data.conf for the user's email, catalogs
     * and server address, and premium.conf for the subscription flag.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private SharedPreferences prefData;
    private SharedPreferences.Editor editorData;

    private SharedPreferences prefPremium;
    private SharedPreferences.Editor editorPremium;

    private SharedPreferences prefDataTest;

    /**
     * Raw JSON arrays of the mod, map and minigame catalogs read from data.conf; an empty string
     * skips that section in displayInstalledFeatures.
     */
    private String JSONmodStr, JSONmapStr, JSONminiGameStr;
    private String email;
    private RelativeLayout myWorldLayout;
    private ListView myWorldMapListView;
    private ListView myWorldListView;
    private ListView myWorldMiniGameListView;
    /**
     * Read from premium.conf with a default of false, so a missing key sends the user to the
     * premium screen.
     */
    private boolean premiumStatus;

    private TextView ip, port, tvServerName, tvMultiplayer;

    private SegmentedGroup gameModeGroup;
    private RadioButton survivalButton, creativeButton;
    private String userIP;
    private String userPort;
    private int running;
    private int gameMode;
    private String serverNameStr;
    /**
     * Both lists are replaced by parsed results, and only element 0 of each is ever read.
     */
    private List<JSONuserComponent> userComponentList = new ArrayList<>();
    private List<JSONgetServerPropertiesComponent> serverPropertiesList = new ArrayList<JSONgetServerPropertiesComponent>();

    /**
     * modList keeps every catalog mod with its status updated, while modListFinal holds only the
     * installed ones and backs the mod adapter. mapList and miniGameList are instead filtered in
     * place, so each list's contents match its adapter positions.
     */
    private List<myModItemComponents> modList = new ArrayList<>();
    private List<myModItemComponents> modListFinal;
    private List<myMapItemComponents> mapList = new ArrayList<>();
    private List<myMiniGameItemComponent> miniGameList = new ArrayList<>();

    private PhpScripts phpScripts = new PhpScripts();

    /**
     * Inflates the layout and returns it at once; all filling of views happens later in the nested
     * reply callbacks, first the online check and then, for premium users, the properties request.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        myView = inflater.inflate(R.layout.my_world_layout, container, false);

        PostResponseAsyncTask taskCheckServerOnline = new PostResponseAsyncTask(getActivity(), "Checking Server Status", new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                if (!isAdded()) return; // the user left this screen before the reply came
                // Case-insensitive substring test, so "Online" or "server ONLINE" both pass; any
                // other reply leads to the maintenance screen.
                if (output.toLowerCase().contains("online")) {

                    // Preferences are opened only after the service is confirmed online; nothing
                    // is read from them on the maintenance path.
                    prefPremium = getActivity().getSharedPreferences("premium.conf", Context.MODE_PRIVATE);
                    editorPremium = prefPremium.edit();

                    prefData = getActivity().getSharedPreferences("data.conf", Context.MODE_PRIVATE);
                    editorData = prefData.edit();

                    pref = getActivity().getSharedPreferences("login.conf", Context.MODE_PRIVATE);
                    editor = pref.edit();

                    premiumStatus = prefPremium.getBoolean("premiumStatus", false);
                    Log.d(ACT, "This is premium status form MyWORLD:" + premiumStatus);
                    // Defaults to an empty string; the email is the key for the properties request
                    // and is passed on to every detail screen.
                    email = prefData.getString("email", "");

                    JSONmodStr = prefData.getString("JSONmods", "");
                    JSONmapStr = prefData.getString("JSONmaps", "");
                    JSONminiGameStr = prefData.getString("JSONminiGames", "");

                    // Loaded once from assets and declared final so the nested callback can reuse
                    // it for the server name and player label.
                    final Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");
                    TextView mapHeader = (TextView) myView.findViewById(R.id.mapHeader);
                    TextView modHeader = (TextView) myView.findViewById(R.id.modHeader);
                    mapHeader.setTypeface(myTypeface);
                    modHeader.setTypeface(myTypeface);

                    // Looked up here so the properties callback can write to them when its reply
                    // arrives.
                    ip = (TextView) myView.findViewById(R.id.IPNum);
                    port = (TextView) myView.findViewById(R.id.portNum);
                    tvServerName = (TextView) myView.findViewById(R.id.serverNameTextView);

                    myWorldLayout = (RelativeLayout) myView.findViewById(R.id.my_world);
                    scrollView = (ScrollView) myView.findViewById(R.id.scroll);

                    tvMultiplayer = (TextView) myView.findViewById(R.id.tvMultiplayer);


                    // Only premium users trigger the properties request; everyone else is sent to
                    // the subscription screen.
                    if(premiumStatus) {
                        PostResponseAsyncTask taskGetServerProperties = new PostResponseAsyncTask(getActivity(), "Getting Server Properties...", new AsyncResponse() {
                            public void processFinish(String s) {
                                if (!isAdded()) return; // the user left this screen before the reply came
                                Log.d(ACT, "Return String for getServerProperties: " + s);
                                // Checks that all four key names appear somewhere in the reply
                                // before parsing; if any is missing, only a toast is shown and no
                                // field or view changes.
                                if (!(s.contains("server") && s.contains("installedMods") && s.contains("installedMap") && s.contains("installedMinigame"))) {
                                    Toast.makeText(getActivity(), "There was an error connecting to server, please try again later", Toast.LENGTH_LONG).show();
                                } else {
                                    // JsonConverter builds a list, so the single object is wrapped
                                    // into a one-element array, e.g.
                                    // {"server":{...},"installedMods":[...]} becomes
                                    // [{"server":{...},"installedMods":[...]}].
                                    s = "[" + s + "]";
                                    Log.d(ACT, "getServerProperties in myWorld:" + s);
                                    serverPropertiesList = new JsonConverter<JSONgetServerPropertiesComponent>().toArrayList(s, JSONgetServerPropertiesComponent.class);

                                    // The nested server object is turned back into text and
                                    // wrapped the same way so it can be parsed into
                                    // JSONuserComponent.
                                    JsonObject serverJson = serverPropertiesList.get(0).server;
                                    String serverSubJsonStr = "[" + serverJson.toString() + "]";

                                    Log.d(ACT, "serverSubJsonStr in MyWorld:" + serverSubJsonStr);
                                    if (serverSubJsonStr != null) {
                                        userComponentList = new JsonConverter<JSONuserComponent>().toArrayList(serverSubJsonStr, JSONuserComponent.class);
                                    }

                                    // Only the first parsed record is used for the address, run
                                    // state, game mode and name.
                                    userIP = userComponentList.get(0).IP;
                                    userPort = userComponentList.get(0).port;
                                    running = userComponentList.get(0).running;
                                    gameMode = userComponentList.get(0).gamemode;
                                    serverNameStr = userComponentList.get(0).motd;

                                    // commit writes synchronously, so IP and port are stored in
                                    // data.conf before the views are updated.
                                    editorData.putString("IP", userIP);
                                    editorData.putString("port", userPort);
                                    editorData.commit();

                                    ip.setText("IP: " + userIP);
                                    port.setText("PORT: " + userPort);

                                    Log.d(ACT, "serverNameStr=" + serverNameStr);

                                    // A null or empty server name falls back to the label "My
                                    // World".
                                    if ((serverNameStr == null) || serverNameStr.equals("")) {
                                        tvServerName.setText("My World");
                                    } else {
                                        tvServerName.setText(serverNameStr);
                                    }
                                    tvServerName.setTypeface(myTypeface);

                                    // Must run after serverPropertiesList is assigned above,
                                    // because it reads installedMods, installedMap and
                                    // installedMinigame from element 0.
                                    displayInstalledFeatures();

                                    tvMultiplayer.setText("10 Players");
                                    tvMultiplayer.setTypeface(myTypeface);

                                    // Posted to the view's queue so the scroll runs after the new
                                    // content is laid out; before layout, getTop of the world
                                    // section may not reflect its final position.
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.smoothScrollTo(0, myWorldLayout.getTop());
                                        }
                                    });
                                }
                            }
                        });
                        // The request URL is built from the email read earlier in this callback.
                        taskGetServerProperties.execute(phpScripts.getServerPropertiesString(email));
                        setEachExceptionPostAsyncTask(taskGetServerProperties);
                    }
                    else{
                        //ask users to get premium subscription
                        goToPremium();
                    }
                } else {
                    //go to the maintenance screen
                    Intent in = new Intent(getActivity(), MaintenanceActivity.class);
                    // Any reply without "online" opens the maintenance screen instead of this
                    // one's content.
                    startActivity(in);
                }
            }
        });
        // Starts the online check; the method returns the still-empty view before the reply comes
        // back.
        taskCheckServerOnline.execute(phpScripts.getCheckServerOnline());
        setEachExceptionPostAsyncTask(taskCheckServerOnline);

        return myView;

    }

    /**
     * Posts the user's email to the update endpoint and, if the reply contains "updated", uses tag
     * to pick the toast and the radio button to check. A tag other than "survival" or "creative"
     * does nothing on success. The tag itself is not sent; it only selects the local reaction. Any
     * reply without "updated" shows the reset-failure toast.
     */
    public void updateServer(final String tag) {

        System.out.println("this is update Server");
        // The post body holds only the email, taken from the field set during the online check.
        HashMap<String, String> postData = new HashMap<>();
        postData.put("email", email);

        PostResponseAsyncTask taskUpdateServer = new PostResponseAsyncTask(getActivity(), postData, "Updating Server...", new AsyncResponse() {

            public void processFinish(String s) {
                if (s.toLowerCase().contains("updated")) {
                    switch (tag) {
                        case "survival":
                            Toast.makeText(getActivity(), "You are in survival mode", Toast.LENGTH_SHORT).show();
                            survivalButton.setChecked(true);
                            break;
                        case "creative":
                            Toast.makeText(getActivity(), "You are in creative mode", Toast.LENGTH_LONG).show();
                            creativeButton.setChecked(true);
                            break;
                    }
                } else {
                    Toast.makeText(getContext(), "There Was a Problem Resetting World. Please Try Again Later", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The network check runs before execute, so without an active connection no request is
        // sent and only a toast is shown.
        if (isOnline(getContext())) {
            taskUpdateServer.execute(phpScripts.getUpdateServerString());
            setEachExceptionPostAsyncTask(taskUpdateServer);
        } else {
            Toast.makeText(getActivity(), "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the premium subscription screen; this fragment is not removed.
     */
    public void goToPremium() {
        Intent i = new Intent(getActivity(), premiumSwitchActivity.class);
        startActivity(i);
    }

    /**
     * Matches the cached catalogs against the installed IDs in serverPropertiesList element 0,
     * marking matches with status 2. It then keeps only status-2 items and binds the mod, map and
     * minigame lists with click handlers that open the detail screens. It needs
     * serverPropertiesList, myView and the three JSON strings to be set first.
     */
    public void displayInstalledFeatures() {
        // Each mod is compared with every installed ID; e.g. installedMods [3, 7] and catalog mods
        // with IDs 3, 5 and 7 give status 2 to mods 3 and 7, while mod 5 keeps its catalog status.
        if (JSONmodStr != null && !JSONmodStr.equals("")) {
            Log.d(LOG, "JSONmodStr: " + JSONmodStr);
            modList = new JsonConverter<myModItemComponents>().toArrayList(JSONmodStr, myModItemComponents.class);

            Log.d(LOG, "Size of modList: " + modList.size());

            for (int i = 0; i < modList.size(); i++) {
                Log.d(LOG, "Mod " + modList.get(i).ID + " from List: " + modList.get(i).name);
                Log.d(LOG, modList.get(i).name + " current status: " + modList.get(i).status);
                for (int j = 0; j < serverPropertiesList.get(0).installedMods.length; j++) {
                    Log.d(LOG, "Installed Mod " + i + ": " + serverPropertiesList.get(0).installedMods[j]);
                    if (modList.get(i).ID == serverPropertiesList.get(0).installedMods[j]) {
                        Log.d(LOG, "Saved Mod: " + modList.get(i).name + " status = 2");
                        modList.get(i).status = 2;
                    }

                }
            }

        }
        // A server has one installed map, so each catalog map is compared with that single ID.
        if (!JSONmapStr.equals("")) {
            mapList = new JsonConverter<myMapItemComponents>().toArrayList(JSONmapStr, myMapItemComponents.class);

            for (int i = 0; i < mapList.size(); i++) {
                if (mapList.get(i).myMapID == serverPropertiesList.get(0).installedMap) {
                    mapList.get(i).status = 2;
                }
            }
        }

        // Same single-ID match as for maps, using installedMinigame.
        if (!JSONminiGameStr.equals("")) {

            miniGameList = new JsonConverter<myMiniGameItemComponent>().toArrayList(JSONminiGameStr, myMiniGameItemComponent.class);

            for (int i = 0; i < miniGameList.size(); i++) {
                if (miniGameList.get(i).myMiniGameID == serverPropertiesList.get(0).installedMinigame) {
                    miniGameList.get(i).status = 2;
                }
            }
        }


        Log.d(LOG, "***Mods in modList***");

        Log.d(LOG, "Size of modList: " + modList.size());

        // Rebuilt on each call, so repeated calls do not pile up duplicate entries.
        modListFinal = new ArrayList<>();

        // Copies the installed mods into modListFinal; modList itself keeps all entries, which is
        // why the log below still reports the full size.
        for (int i = 0; i < modList.size(); i++) {
            Log.d(LOG, "Mod " + modList.get(i).name + ", with status: " + modList.get(i).status);
            if (modList.get(i).status == 2) {
                modListFinal.add(modList.get(i));
            }
        }

        Log.d(LOG, "***Mod List after removals***");
        Log.d(LOG, "Size of modList: " + modList.size());
        for (int i = 0; i < modList.size(); i++) {
            Log.d(LOG, modList.get(i).name);
        }

        // Walks backwards so removing index i never shifts an item that has not been visited yet.
        // E.g. statuses [2, 0, 2]: i=2 is kept, i=1 is removed, i=0 is kept, leaving two maps. A
        // forward walk would skip the item after each removal.
        int mapLength = mapList.size();
        for (int i = mapLength - 1; i >= 0; i--) {
            if (mapList.get(i).status != 2) {
                mapList.remove(i);
            }
        }

        int miniGameLength = miniGameList.size();
        for (int i = miniGameLength - 1; i >= 0; i--) {
            if (miniGameList.get(i).status != 2) {
                miniGameList.remove(i);
            }
        }

        // Each dictionary maps fields of one item type to view IDs in that type's row layout.
        BindDictionary<myModItemComponents> dict = new BindDictionary<>();
        BindDictionary<myMapItemComponents> dict2 = new BindDictionary<>();
        BindDictionary<myMiniGameItemComponent> dict3 = new BindDictionary<>();

        dict.addStringField(R.id.MWName, new StringExtractor<myModItemComponents>() {
            @Override
            public String getStringValue(myModItemComponents item, int position) {
                return item.name;
            }
        });

        // The image URL is handed to Ion, which loads it into the row's ImageView in the
        // background.
        dict.addDynamicImageField(R.id.MWImageUrl, new StringExtractor<myModItemComponents>() {
            @Override
            public String getStringValue(myModItemComponents item, int position) {
                return item.imageurl;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                Ion.with(imageView).load(url);
            }
        });


        dict2.addStringField(R.id.MWmapName, new StringExtractor<myMapItemComponents>() {
            @Override
            public String getStringValue(myMapItemComponents myMapItemComponents, int i) {
                return myMapItemComponents.myMapName;
            }
        });

        dict2.addDynamicImageField(R.id.MWmapImageURL, new StringExtractor<myMapItemComponents>() {
            @Override
            public String getStringValue(myMapItemComponents myMapItemComponents, int i) {
                return myMapItemComponents.myMapImageUrl1;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String s, ImageView imageView) {
                Ion.with(imageView).load(s);
            }
        });

        dict3.addStringField(R.id.MWminiGameName, new StringExtractor<myMiniGameItemComponent>() {
            @Override
            public String getStringValue(myMiniGameItemComponent myMiniGameItemComponent, int i) {
                return myMiniGameItemComponent.myMiniGameName;
            }
        });

        dict3.addDynamicImageField(R.id.MWminiGameImageURL, new StringExtractor<myMiniGameItemComponent>() {
            @Override
            public String getStringValue(myMiniGameItemComponent myMiniGameItemComponent, int i) {
                return myMiniGameItemComponent.myMiniGameImageUrl1;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String s, ImageView imageView) {
                Ion.with(imageView).load(s);
            }
        });


        // The cast works because modListFinal is created as an ArrayList above; the adapter shows
        // exactly that list.
        FunDapter<myModItemComponents> adapter = new FunDapter<myModItemComponents>(getActivity(), (ArrayList<myModItemComponents>) modListFinal, R.layout.mod_in_my_world, dict);

        myWorldListView = (ListView) myView.findViewById(R.id.MyWorldModListView);
        myWorldListView.setAdapter(adapter);

        Utility.setListViewHeightBasedOnChildren(myWorldListView);

        myWorldListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index modListFinal, the same list the adapter shows, not the
                // unfiltered modList.
                myModItemComponents selectedItem = modListFinal.get(position);

                Intent intent = new Intent(getActivity(), myModDetail.class);
                intent.putExtra("email", email);
                // putExtra takes the item as Serializable or Parcelable, so the item class must
                // implement one of them.
                intent.putExtra("item", selectedItem);
                startActivity(intent);
            }
        });

        FunDapter<myMapItemComponents> adapter2 = new FunDapter<myMapItemComponents>(getActivity(), (ArrayList<myMapItemComponents>) mapList, R.layout.map_in_my_world, dict2);

        myWorldMapListView = (ListView) myView.findViewById(R.id.MyWorldMapListView);
        myWorldMapListView.setAdapter(adapter2);

        myWorldMapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mapList was filtered in place, so the clicked position maps directly to the
                // shown map.
                myMapItemComponents selectedItem = mapList.get(position);

                Intent intent = new Intent(getActivity(), myMapDetail.class);
                intent.putExtra("email", email);
                intent.putExtra("item", selectedItem);
                startActivity(intent);
            }
        });

        FunDapter<myMiniGameItemComponent> adapter3 = new FunDapter<myMiniGameItemComponent>(getActivity(), (ArrayList<myMiniGameItemComponent>) miniGameList, R.layout.mini_game_in_my_world, dict3);

        myWorldMiniGameListView = (ListView) myView.findViewById(R.id.MyWorldMiniGameListView);
        myWorldMiniGameListView.setAdapter(adapter3);

        myWorldMiniGameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // miniGameList was filtered in place as well, so positions line up with the rows.
                myMiniGameItemComponent selectedItem = miniGameList.get(position);

                Intent intent = new Intent(getActivity(), myMiniGameDetail.class);
                intent.putExtra("email", email);
                intent.putExtra("item", selectedItem);
                startActivity(intent);

            }
        });
    }


    /**
     * Returns true only when there is an active network and it reports connected;
     * getActiveNetworkInfo returns null when no network is active, which gives false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Attaches one handler per task that turns each of the four transport exception types into its
     * own long toast; the failed request is not retried.
     */
    public void setEachExceptionPostAsyncTask(PostResponseAsyncTask e) {
        e.setEachExceptionsHandler(new EachExceptionsHandler() {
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
        });
    }

}
