/*
 * Shows the user's mods from a JSON list cached in shared preferences, after first asking the
 * server whether it is online; if the reply lacks "online" the user is sent to the maintenance
 * screen instead. For premium users a second request fetches the server properties for the saved
 * email, every cached mod whose ID is in the returned installed list is marked with status 2, and
 * only then is the list built. Non-premium users get the list straight from the cache. Premium
 * users can long-press an item to post an install or uninstall request, and a reply containing
 * "success" leads to a dialog that opens the home activity. Every network task gets the same
 * exception handler, which shows one toast for each error kind.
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
import com.garlara.www.novanilla.ComponentJavaFiles.JSONmyModComponents;
import com.garlara.www.novanilla.ComponentJavaFiles.JSONuserComponent;
import com.garlara.www.novanilla.ComponentJavaFiles.myModItemComponents;
import com.garlara.www.novanilla.HomeActivity;
import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;
import com.garlara.www.novanilla.PhpScripts;
import com.garlara.www.novanilla.R;
import com.garlara.www.novanilla.myModDetail;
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

@SuppressWarnings("ALL")
public class myModsFragment extends Fragment {
    /**
     * Inflated once per onCreateView; displayListView looks up the ListView inside it, so it must
     * be set before any reply arrives.
     */
    View myView;
    /**
     * prefData ("data.conf") supplies the email and the cached mod JSON; premiumPref
     * ("premium.conf") supplies the premium flag.
     */
    SharedPreferences prefData, premiumPref;
    SharedPreferences.Editor premiumPrefEdit;
    private static final String LOG = "myModsFragment";
    /**
     * Both default to empty strings when the preference keys are absent; email is sent with every
     * server request.
     */
    private String email = "",jsonString="";
    /**
     * Rebuilt from the cached JSON on each onCreateView; the adapter wraps this same list, so list
     * positions index it directly and status changes made here show in the rows.
     */
    private List<myModItemComponents> myModData;//model class initialization (this is where you create the model class specific for the fragment)
    private List<JSONmyModComponents> myModStatus;
    /**
     * Replaced by the parsed "server" sub-object of the server properties reply on the premium
     * path.
     */
    private List<JSONuserComponent> userComponentList = new ArrayList<>();
    /**
     * Holds the one-element result of parsing the server properties reply; only index 0 is read.
     */
    private List<JSONgetServerPropertiesComponent> serverPropertiesList = new ArrayList<>();
    private ListView modItemListView;
    private PhpScripts phpScripts = new PhpScripts();
    /**
     * Applied to the status text of each row.
     */
    private Typeface myTypeface;

    /**
     * Read once per view creation and used both to choose the loading path and to set per-row
     * visibility and long-press behaviour.
     */
    private Boolean premiumStatus;
    public myModsFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_my_mods, container, false);
        prefData = getActivity().getSharedPreferences("data.conf", Context.MODE_PRIVATE);
        email = prefData.getString("email","");
        jsonString  = prefData.getString("JSONmods","");
        myTypeface = Typeface.createFromAsset(getActivity().getAssets(),"Minecraftia.ttf");
        premiumPref = getActivity().getSharedPreferences("premium.conf", Context.MODE_PRIVATE);
        premiumStatus = premiumPref.getBoolean("premiumStatus",false);
        // Parsed before any request starts, so both the premium and non-premium paths work on this
        // same list.
        myModData = new JsonConverter<myModItemComponents>().toArrayList(jsonString, myModItemComponents.class);//this converts the jsonString into an array

        // First request: its reply decides between the maintenance screen, the premium status
        // fetch and the direct display.
        PostResponseAsyncTask taskCheckServerOnline = new PostResponseAsyncTask(getActivity(), new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                if (!isAdded()) return; // the user left this screen before the reply came
                // The check is a case-insensitive substring match, so any reply containing
                // "online" counts as up.
                if(output.toLowerCase().contains("online")){
                    if(premiumStatus){
                        // Second request, shown with a progress message; it runs only for premium
                        // users once the server has reported online.
                        PostResponseAsyncTask readModStatus = new PostResponseAsyncTask(getActivity(), "Getting My Content Data...", new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                if (!isAdded()) return; // the user left this screen before the reply came
                                // A reply without the substring "server" is treated as a failure
                                // and only produces a toast; the list is not shown in that case.
                                if(s.contains("server")){
                                    // The reply is a single JSON object, so it is wrapped in
                                    // brackets to let the array converter parse it as a
                                    // one-element list, then item 0 is read.
                                    String jsonTemp = "[" + s + "]";
                                    serverPropertiesList = new JsonConverter<JSONgetServerPropertiesComponent>().toArrayList(jsonTemp, JSONgetServerPropertiesComponent.class);
                                    JsonObject serverJson = serverPropertiesList.get(0).server;
                                    // The same bracket wrapping is used to turn the nested
                                    // "server" object into a one-element list of user components.
                                    String serverSubJsonStr = "[" + serverJson.toString() +"]";
                                    if(serverSubJsonStr != null){
                                        userComponentList = new JsonConverter<JSONuserComponent>().toArrayList(serverSubJsonStr, JSONuserComponent.class);
                                    }

                                    // IDs of the mods the server reports as installed; the two
                                    // loops below only log them and the cached IDs.
                                    int[] installedModsIndexArr = serverPropertiesList.get(0).installedMods;
                                    for(int i = 0; i< installedModsIndexArr.length;i++){
                                        Log.d(LOG,"installed Mods:"+installedModsIndexArr[i]);
                                    }
                                    for(int i = 0;i<myModData.size();i++){
                                        Log.d(LOG,"Mods ID:" + myModData.get(i).ID);
                                    }
                                    // Each cached mod is compared with every installed ID, and a
                                    // match sets status 2. For example, cached IDs 3, 5 and 8 with
                                    // installed [5] mark only mod 5. Mods without a match keep
                                    // whatever status the cached JSON gave them.
                                    for(int i = 0; i< myModData.size(); i++){
                                        for(int j = 0; j< installedModsIndexArr.length; j++){
                                            if(myModData.get(i).ID == installedModsIndexArr[j]){
                                                myModData.get(i).status = 2;
                                            }
                                        }
                                    }

                                    // Called only after the statuses are updated, so the rows show
                                    // "Installed" correctly from the first draw.
                                    displayListView();//Universal display for either premium or non-premium users

                                }else{
                                    Toast.makeText(getActivity(),"There was an error connecting to server, please try again later",Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        // Connectivity is checked before this second request; when offline the
                        // request is skipped and no list is shown.
                        if(isOnline(getContext())){
                            readModStatus.execute(phpScripts.getServerPropertiesString(email));
                            setEachExceptionPostAsyncTask(readModStatus);
                        }else{
                            Toast.makeText(getActivity(),"There was an error retrieving data. Please check your Internet connection and try again later.",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        // Non-premium path: the cached list is shown as is, without asking the
                        // server which mods are installed.
                        displayListView();
                    }
                }else{
                    // Any reply without "online" opens the maintenance screen instead of the list.
                    Intent in = new Intent(getActivity(),MaintenanceActivity.class);
                    startActivity(in);
                }
            }
        });
        taskCheckServerOnline.execute(phpScripts.getCheckServerOnline());
        setEachExceptionPostAsyncTask(taskCheckServerOnline);

        return  myView;
    }

    /**
     * Builds the row bindings and a new adapter on each call, attaches it to the ListView, and
     * wires the click and long-press handlers according to premiumStatus.
     */
    private void displayListView() {
        BindDictionary<myModItemComponents> dict = new BindDictionary<myModItemComponents>();
        dict.addStringField(R.id.myModStatus, new StringExtractor<myModItemComponents>() {
            @Override
            public String getStringValue(myModItemComponents myModItemComponents, int position) {
                // Status 2 is the only value shown as "Installed"; every other value reads "Not
                // Installed".
                return myModItemComponents.status == 2?"Installed":"Not Installed";                    }
        }).typeface(myTypeface);
        dict.addDynamicImageField(R.id.myModsImageUrl, new StringExtractor<myModItemComponents>() {
            @Override
            public String getStringValue(myModItemComponents myModItemComponents, int position) {
                return myModItemComponents.imageurl;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                Ion.with(imageView).placeholder(R.drawable.banner4).load(url);  //loads the url into the imageview, showing the placeholder image until it is loaded
            }
        });

        // The flag is the same for every row: with premiumStatus true the extractor returns false,
        // which the existing note says leaves this layer INVISIBLE.
        dict.addConditionalVisibilityField(R.id.dimLayerMod, new BooleanExtractor<myModItemComponents>() {
            @Override
            public boolean getBooleanValue(myModItemComponents item, int position) {
                return !premiumStatus;
            }
        }, View.INVISIBLE);//Visibility becomes INVISIBLE

        // The banner follows the same rule as the dim layer, so both appear or hide together for
        // the whole list.
        dict.addConditionalVisibilityField(R.id.banner, new BooleanExtractor<myModItemComponents>() {
            @Override
            public boolean getBooleanValue(myModItemComponents item, int position) {
                return !premiumStatus;
            }
        }, View.INVISIBLE);//Visibility becomes INVISIBLE



        // The cast relies on myModData being the ArrayList returned by JsonConverter; the adapter
        // shares that list rather than a separate one.
        FunDapter<myModItemComponents> adapter = new FunDapter<myModItemComponents>(getActivity(), (ArrayList<myModItemComponents>) myModData, R.layout.item_in_my_mods, dict); //connects model class to xml layout
        modItemListView = (ListView) myView.findViewById(R.id.myModItemlistView);//For viewing the listview in the client

        modItemListView.setAdapter(adapter);//displays the content

        // A short tap opens the detail screen for everyone, premium or not.
        modItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position maps straight into myModData because the adapter wraps that same
                // list.
                myModItemComponents selectedItem = myModData.get(position);
                Intent intent = new Intent(getActivity(), myModDetail.class);
                intent.putExtra("email", email);
                // Putting the item in the intent compiles only because the item type is
                // Serializable or Parcelable.
                intent.putExtra("item", selectedItem);
                startActivity(intent);
            }

        });

        // Long-press handling is attached only for premium users; otherwise long clicks are
        // switched off.
        if(premiumStatus) {
            setLongClickInstall();
        }else{
            modItemListView.setLongClickable(false);
        }
    }

    /**
     * A long press opens a confirmation dialog whose action depends on the item's current status,
     * and only the positive button sends a request.
     */
    public void setLongClickInstall(){
        modItemListView.setLongClickable(true);
        modItemListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final myModItemComponents longSelectedItem = myModData.get(position);
                // Any status other than 2 offers install, and status 2 offers uninstall, so the
                // two branches cover every item.
                if(longSelectedItem.status != 2){
                    new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
                            .setTitle("Install Mod")
                            .setMessage("Are you sure you want to install " + longSelectedItem.name + "?")
                            .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    installMod(longSelectedItem);
                                }
                            })
                            .setNegativeButton("Cancel",null)
                            .setIcon(R.drawable.rsz_mcpemods2)
                            .show();
                }else if(longSelectedItem.status == 2){
                    new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
                            .setTitle("Uninstall Mod")
                            .setMessage("Are you sure you want to uninstall " + longSelectedItem.name + "?")
                            .setPositiveButton("Uninstall", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    uninstallMod(longSelectedItem);
                                }
                            })
                            .setNegativeButton("Cancel",null)
                            .setIcon(R.drawable.rsz_mcpemods2)
                            .show();
                }
                // Returning true consumes the long press, so the short-tap handler does not also
                // open the detail screen.
                return true;
            }
    });
    }

    /**
     * Posts the email and the mod name to the uninstall script; the server finds the mod by its
     * name, not its ID.
     */
    private void uninstallMod(final myModItemComponents longSelectedItem) {
        Log.d(LOG,"uninstalling mod " + longSelectedItem.name);
        HashMap postData = new HashMap<String,String>();
        postData.put("email",email);
        postData.put("modName", longSelectedItem.name);

        PostResponseAsyncTask taskUninstallMod = new PostResponseAsyncTask(getActivity(), postData,"Uninstalling Mod...", new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                Log.d(LOG,"result of uninstalling mod:" + output);
                // Success is a case-insensitive substring match on the reply; anything else shows
                // an error toast, and the row's status is left unchanged either way.
                if(output.toLowerCase().contains("success")){
                    alertAndRefresh(longSelectedItem.name + " has been successfully uninstalled");
                }else{
                    Toast.makeText(getActivity(),"There was an error uninstalling mods. Please try again later",Toast.LENGTH_LONG).show();
                }
            }
        });
        taskUninstallMod.execute(phpScripts.uninstallMod());
        setEachExceptionPostAsyncTask(taskUninstallMod);
    }

    /**
     * Same flow as uninstallMod, but it posts to the set-server-content script and uses install
     * wording.
     */
    public void installMod(final myModItemComponents selectedMod) {
        HashMap postData = new HashMap(); //key value pair (Requires two strings)
        postData.put("email", email);
        postData.put("modName",selectedMod.name);
        Log.d(LOG, "installing in myModDetail: "+selectedMod.name);
        PostResponseAsyncTask taskInstallMod = new PostResponseAsyncTask(getActivity(), postData,"Installing Mod...", new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d(LOG,"updateContent in modFragment: "+  s);
                // The row is not changed here either; the list is only refreshed by going through
                // alertAndRefresh to the home screen.
                if(s.toLowerCase().contains("success")){
                    Log.d(LOG,"install multipleMods returns:" + s);
                    alertAndRefresh(selectedMod.name + " has been successfully installed!");
                }else{
                    Toast.makeText(getActivity(),"There was an error installing mods. Please try again later",Toast.LENGTH_LONG).show();
                }
            }
        });

        taskInstallMod.execute(phpScripts.setServerContent());
        setEachExceptionPostAsyncTask(taskInstallMod);

    }
    /**
     * Returns true only when there is an active network that reports itself connected; no active
     * network at all gives false.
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
     * Success dialog with a single OK button; the list on this screen is not updated in place, and
     * pressing OK starts HomeActivity.
     */
    void alertAndRefresh(String message) {
        new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogStyle)
                .setMessage(message)
                .setTitle("Success!")
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent in = new Intent(getActivity(), HomeActivity.class);
                        startActivity(in);
                    }
                })
                .setIcon(R.drawable.check_32x32)
                .show();
    }

    /**
     * Attaches one handler to the given task that turns each of four network exception types into
     * its own long toast; every request in this fragment passes its task through here.
     */
    public void setEachExceptionPostAsyncTask(PostResponseAsyncTask taskInstallMod) //this allows for each warnings to be seen when concerning PostResponseAsyncTasks
    {
        taskInstallMod.setEachExceptionsHandler(new EachExceptionsHandler() {
            @Override
            public void handleIOException(IOException e) {
                // IOException covers general network or server failures, such as an unreachable
                // host.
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
