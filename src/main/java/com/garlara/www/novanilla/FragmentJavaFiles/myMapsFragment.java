/*
 * Shows the user's maps in a list built from JSON cached in the "data.conf" preferences, after
 * first asking the server whether it is online; any other reply opens the maintenance screen. For
 * premium users, read from "premium.conf", a second request fetches the server properties, and the
 * map whose id matches the reply's installedMap is given status 2 before the list is drawn.
 * displayListView binds each row, opens a detail screen on tap and, for premium users only, offers
 * an install on long press. installMap posts the email and map name, and a success reply shows a
 * dialog whose OK button goes home. Each request gets the same toast-based exception handlers from
 * setEachExceptionPostAsyncTask.
 */
package com.garlara.www.novanilla.FragmentJavaFiles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.garlara.www.novanilla.ComponentJavaFiles.JSONmyMapComponents;
import com.garlara.www.novanilla.ComponentJavaFiles.JSONuserComponent;
import com.garlara.www.novanilla.ComponentJavaFiles.myMapItemComponents;
import com.garlara.www.novanilla.HomeActivity;
import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;
import com.garlara.www.novanilla.PhpScripts;
import com.garlara.www.novanilla.R;
import com.garlara.www.novanilla.myMapDetail;
import com.google.gson.JsonObject;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class myMapsFragment extends Fragment {
    public myMapsFragment() {
        // Required empty public constructor
    }

    /**
     * Assigned only inside displayListView, so it stays null until a server reply leads to the
     * list being drawn.
     */
    private ListView mapItemListView;
    /**
     * Root view inflated in onCreateView; displayListView finds the list inside it, so it must be
     * set before any reply is handled.
     */
    View myView;

    SharedPreferences prefData;
    SharedPreferences premiumPref;
    SharedPreferences.Editor premiumPrefEdit;
    private Typeface myTypeface;

    /**
     * Map entries parsed from the cached JSON; the adapter, the tap handlers and the installed-map
     * pass all index this same list, so a ListView position equals an index here.
     */
    private List<myMapItemComponents> myMapData;
    private List<JSONmyMapComponents> myMapStatus;
    final String LOG = "myMapsFragment";

    /**
     * Both start as empty strings; email is sent with each server request and passed on to the
     * detail screen.
     */
    private String email = "", jsonString = "";
    /**
     * Read in onCreateView; it decides whether server properties are fetched, whether the ad
     * banner shows and whether long press is enabled.
     */
    private Boolean premiumStatus;
    //The below will be used for the server parsed data
    private List<JSONuserComponent> userComponentList = new ArrayList<>();
    /**
     * Holds the parsed server-properties reply; only element 0 is read, because the reply is
     * wrapped into a one-element array before parsing.
     */
    private List<JSONgetServerPropertiesComponent> serverPropertiesList = new ArrayList<>();
    private PhpScripts phpScripts = new PhpScripts();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns this view and the system attaches it.
        myView = inflater.inflate(R.layout.fragment_my_maps, container, false);

        // The empty-string defaults apply when the keys were never saved.
        prefData = getActivity().getSharedPreferences("data.conf", Context.MODE_PRIVATE);
        //we get the JSONMapData from the data.conf file because its required for the logic used below.
        email = prefData.getString("email","");
        jsonString = prefData.getString("JSONmaps","");
        myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");

        //Get premium data ready
        premiumPref = getActivity().getSharedPreferences("premium.conf", Context.MODE_PRIVATE);
        premiumStatus = premiumPref.getBoolean("premiumStatus",false);

        // Built before any request runs, so both reply handlers can update and display it.
        myMapData = new JsonConverter<myMapItemComponents>().toArrayList(jsonString,myMapItemComponents.class);

        // First request: its reply chooses between the maintenance screen, the premium path and a
        // plain list.
        PostResponseAsyncTask taskCheckServerOnline = new PostResponseAsyncTask(getContext(), new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                if (!isAdded()) return; // the user left this screen before the reply came
                // Any reply containing "online" in any letter case counts as up, e.g. "Server
                // Online"; every other reply starts MaintenanceActivity.
                if(output.toLowerCase().contains("online")){
                    if(premiumStatus) {
                        PostResponseAsyncTask getServerProperties = new PostResponseAsyncTask(getActivity(), "Getting My Content Data...", new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                if (!isAdded()) return; // the user left this screen before the reply came
                                // A reply counts as valid only if it contains "server"; otherwise
                                // a toast is shown and the list is not drawn on this path.
                                if (s.contains("server")) {
                                    String serverJsonStr = "";
                                    // The reply is one JSON object, so it is wrapped in brackets
                                    // to suit the array parser, e.g. {"server":{...}} becomes
                                    // [{"server":{...}}] and yields a one-element list.
                                    String jsonTemp = "[" + s + "]";
                                    serverPropertiesList = new JsonConverter<JSONgetServerPropertiesComponent>().toArrayList(jsonTemp, JSONgetServerPropertiesComponent.class);
                                    JsonObject serverJson = serverPropertiesList.get(0).server;
                                    // The nested server object is wrapped the same way so it can
                                    // be parsed into JSONuserComponent entries.
                                    serverJsonStr = "[" + serverJson.toString() + "]";
                                    if (serverJsonStr != null) {
                                        userComponentList = new JsonConverter<JSONuserComponent>().toArrayList(serverJsonStr, JSONuserComponent.class);
                                    }
                                    // Each entry whose myMapID matches installedMap gets status 2,
                                    // which the status column renders as "Installed"; all other
                                    // entries keep their parsed status.
                                    for (int i = 0; i < myMapData.size(); i++) {
                                        if(myMapData.get(i).myMapID == serverPropertiesList.get(0).installedMap) {
                                            myMapData.get(i).status = 2;
                                        }
                                    }
                                    // Drawn after the status pass so the installed mark appears on
                                    // first display.
                                    displayListView();

                                } else {
                                    Toast.makeText(getActivity(), "There was an error connecting to server, please try again later", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // Without a connection only a toast is shown, the properties request never
                        // runs and the list stays undrawn.
                        if (isOnline(getContext())) {
                            getServerProperties.execute(phpScripts.getServerPropertiesString(email));
                            // Gives this request the same toast handlers as every other request
                            // here.
                            setEachExceptionPostAsyncTask(getServerProperties);
                        } else {
                            Toast.makeText(getActivity(), "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        // Non-premium users skip the properties request, so no entry is marked
                        // installed by this screen.
                        displayListView();
                    }
                }else{
                    //go to the maintenance activity
                    Intent in = new Intent(getActivity(), MaintenanceActivity.class);
                    startActivity(in);
                }
            }
        });
        // The view is returned right away; the list is filled later from the reply callbacks.
        taskCheckServerOnline.execute(phpScripts.getCheckServerOnline());
        setEachExceptionPostAsyncTask(taskCheckServerOnline);
        return myView;
    }

    /**
     * Binds fields of myMapItemComponents to row views through a BindDictionary, then attaches a
     * FunDapter and click listeners; it reads myView and myMapData, so it runs only after
     * onCreateView.
     */
    private void displayListView(){
        BindDictionary<myMapItemComponents>dict = new BindDictionary<myMapItemComponents>();
        dict.addStringField(R.id.myMapsItemClickedName, new StringExtractor<myMapItemComponents>() {
            @Override
            public String getStringValue(myMapItemComponents content, int position) {
                return content.myMapName;
            }
        }).typeface(myTypeface);
        dict.addStringField(R.id.myMapStatus, new StringExtractor<myMapItemComponents>() {
            @Override
            public String getStringValue(myMapItemComponents content, int position) {
                // Status 2 is the only value shown as installed; every other value, including the
                // parsed default, reads "Not Installed".
                String status = "Not Installed";
                if(content.status == 2) {
                    Log.d(LOG,content.myMapName+"Worked!");
                    status = "Installed";
                }
                return status;
            }
        }).typeface(myTypeface);
        dict.addDynamicImageField(R.id.myMapsImageUrl, new StringExtractor<myMapItemComponents>() {
            @Override
            public String getStringValue(myMapItemComponents content, int position) {
                return content.myMapImageUrl1;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                // Ion shows the banner4 drawable while the remote image loads.
                Ion.with(imageView)
                        .placeholder(R.drawable.banner4)
                        .load(url);
            }
        });
        // The extractor ignores the item, so every row gets the same result; INVISIBLE hides the
        // banner but keeps its space in the row layout.
        dict.addConditionalVisibilityField(R.id.banner, new BooleanExtractor<myMapItemComponents>() {
            @Override
            public boolean getBooleanValue(myMapItemComponents item, int position) {
                return !premiumStatus;// Show the ad banner only for users without premium
            }
        }, View.INVISIBLE);



        // The cast relies on myMapData being an ArrayList, as produced by toArrayList; the adapter
        // takes that list directly, so the status changes made earlier are shown.
        FunDapter<myMapItemComponents> adapter = new FunDapter<myMapItemComponents>(getActivity(), (ArrayList)myMapData,R.layout.item_in_my_maps,dict);
        mapItemListView = (ListView)myView.findViewById(R.id.myMapItemlistView);
        mapItemListView.setAdapter(adapter);
        mapItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The position indexes myMapData directly because the adapter was built from this
                // list.
                myMapItemComponents selectedItem = myMapData.get(i);

                Intent intent = new Intent(getActivity(), myMapDetail.class);
                intent.putExtra("email",email);
                // Passing the item as an extra requires myMapItemComponents to be Serializable or
                // Parcelable.
                intent.putExtra("item",selectedItem);
                startActivity(intent);

            }
        });
        //Lets premium users long press a map that is not installed yet to install it.
        if(premiumStatus) {
            mapItemListView.setLongClickable(true);
            mapItemListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Declared final so the dialog's button listener can capture it.
                    final myMapItemComponents selectedMap;
                    selectedMap = myMapData.get(i);
                    // Only maps without status 2 get the confirmation dialog; installed ones get a
                    // short toast instead.
                    if(selectedMap.status != 2) {
                        new AlertDialog.Builder(getActivity(),R.style.MyAlertDialogStyle)
                                .setTitle("Install Map")
                                .setMessage("Are you sure you want to install " + selectedMap.myMapName + "?")
                                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        installMap(selectedMap);
                                    }
                                })
                                .setNegativeButton("No", null)
                                .setIcon(R.drawable.rsz_mcpemods2)
                                .show();
                    }else{
                        //Display Toast
                        Toast.makeText(getActivity(),selectedMap.myMapName + " is already installed.",Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the long press, so the normal item click does not
                    // also fire.
                    return true;
                }
            });
        }else
            mapItemListView.setLongClickable(false);
    }
    /**
     * Posts the email and map name to the URL from setServerContent; a reply containing "success"
     * in any letter case opens the success dialog, and any other reply shows an error toast.
     */
    public void installMap(final myMapItemComponents mselectedMap){
        HashMap<String,String> postData = new HashMap<>();
        postData.put("email",email);
        postData.put("mapName",mselectedMap.myMapName);
        PostResponseAsyncTask taskInstallMap = new PostResponseAsyncTask(getActivity(), postData, "Installing Map...", new AsyncResponse() {
            @Override
            public void processFinish(String s) {

                // Logs the raw reply before it is checked.
                Log.d(LOG,"updateContent in myMapDetail:"+s);
                if(s.toLowerCase().contains("success")){
                    alertAndRefresh(mselectedMap.myMapName+" has been successfully installed!");
                }else {
                    Toast.makeText(getActivity(), "There was an error installing maps. Please try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
        taskInstallMap.execute(phpScripts.setServerContent());
        setEachExceptionPostAsyncTask(taskInstallMap);

    }
    /**
     * The OK button starts HomeActivity, so the user leaves this screen only after dismissing the
     * message.
     */
    void alertAndRefresh(String message){
        new AlertDialog.Builder(getActivity(),R.style.MyAlertDialogStyle)
                .setMessage(message)
                .setTitle("Success!")
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //Send the user back home
                        Intent in = new Intent(getActivity(), HomeActivity.class);
                        startActivity(in);
                    }
                })
                .setIcon(R.drawable.check_32x32)
                .show();
    }
    /**
     * Returns true only when there is an active network that is connected; a null NetworkInfo,
     * meaning no active network, gives false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
    /**
     * Registers one toast per exception type on the given task; each request in this fragment is
     * passed here right after execute.
     */
    public void setEachExceptionPostAsyncTask(PostResponseAsyncTask task){
        task.setEachExceptionsHandler(new EachExceptionsHandler() {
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
