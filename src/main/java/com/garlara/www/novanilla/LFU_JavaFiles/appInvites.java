/*
 * Lists friends for invites: the JSON array in the "jsondata" extra becomes appInviteItemComponent
 * objects, which FunDapter binds to rows showing a remotely loaded picture and a name. Tapping a
 * row shows a toast. A game-request dialog is registered on a CallbackManager, and
 * onActivityResult forwards every result to that manager so the dialog's callbacks can fire. The
 * SDK is initialised before the manager is created and before the layout is set.
 */
package com.garlara.www.novanilla.LFU_JavaFiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.weldato.fundapter.BindDictionary;
import com.weldato.fundapter.FunDapter;
import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;
import com.garlara.www.novanilla.ComponentJavaFiles.appInviteItemComponent;
import com.garlara.www.novanilla.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.kosalgeek.android.json.JsonConverter;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class appInvites extends AppCompatActivity {
    /**
     * Log tag used for every message from this screen.
     */
    private final static String ACT = "appInvites";
    private CallbackManager callbackManager;
    private GameRequestDialog requestDialog;
    private List<appInviteItemComponent> friendList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sdkInitialize runs before any other Facebook SDK object is created, which is why it
        // comes ahead of the CallbackManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_app_invites);
        String jsonData = getIntent().getStringExtra("jsondata");
        // Log.d throws a NullPointerException on a null message, so this line requires the
        // "jsondata" extra to be present.
        Log.d(ACT, jsonData);
        // The converter maps each array element onto appInviteItemComponent fields; the same list
        // backs the adapter and the click handler, so both see the same positions.
        friendList = new JsonConverter<appInviteItemComponent>().toArrayList(jsonData,appInviteItemComponent.class);
        BindDictionary<appInviteItemComponent> dict = new BindDictionary<>();

       // Each row's image view gets the item's facebookImageURL, and the loader hands that URL to
       // Ion, which fetches the image and sets it on the view asynchronously.
       dict.addDynamicImageField(R.id.appInviteImageUrl, new StringExtractor<appInviteItemComponent>() {
           @Override
           public String getStringValue(appInviteItemComponent item, int position) {
               return item.facebookImageURL;
           }
       }, new DynamicImageLoader() {
           @Override
           public void loadImage(String url, ImageView imageView) {
               Ion.with(imageView).load(url);
           }
       });

        dict.addStringField(R.id.name, new StringExtractor<appInviteItemComponent>() {
            @Override
            public String getStringValue(appInviteItemComponent item, int position) {
                return item.facebookName;
            }
        });

        // The raw ArrayList cast is needed because the constructor takes an ArrayList while the
        // field is declared as List; a cast never copies, so the adapter holds the same list
        // object.
        FunDapter<appInviteItemComponent> funDapter = new FunDapter<appInviteItemComponent>(this,(ArrayList) friendList, R.layout.item_in_friend_invites,dict);
        ListView listView = (ListView) findViewById(R.id.friendInvitesListView);
        listView.setAdapter(funDapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                appInviteItemComponent component = friendList.get(position);
                Toast.makeText(appInvites.this, "Send Request?",Toast.LENGTH_LONG).show();
            }
        });

        requestDialog = new GameRequestDialog(appInvites.this);
        // These callbacks run only because onActivityResult below forwards results to
        // callbackManager.
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                result.getRequestId();
            }

            @Override
            public void onCancel() {
                Log.d(ACT, "Canceling FB Invites");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(ACT,"Error sending invites:" + error);
            }
        });

        String appLinkUrl = "https://fb.me/APP_LINK_ID_PLACEHOLDER";
        // canShow reports whether the invite dialog is available on this device before any content
        // is built.
        if(AppInviteDialog.canShow()){
           AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .build();

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook SDK match the result to the dialog registered on
        // callbackManager and call onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
