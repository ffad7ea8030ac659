/*
 * Shows the launch screen and decides where the user goes next. It first asks the server whether
 * it is online, then downloads three JSON catalogues one after another, and can sign in
 * automatically from saved credentials. It also offers Facebook and Google sign-in. Both provider
 * paths check the user against the server, create the account when the server reports it missing,
 * and then call validateAndSignin, which fetches the subscription receipt, decides premium status
 * through validateReceipt and opens HomeActivity. Every request is a PostResponseAsyncTask chained
 * through nested callbacks, so each step starts only after the previous response arrives. Login,
 * catalogue and premium state live in three SharedPreferences files that all the callbacks share.
 */
package com.garlara.www.novanilla;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlara.www.novanilla.ComponentJavaFiles.JSONresponseReceiptComponent;
import com.garlara.www.novanilla.ComponentJavaFiles.facebookFriendComponents;
import com.garlara.www.novanilla.GifTest.GifAnimationDrawable;
import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements the GoogleApiClient connection callbacks, but the client built in onCreate
 * is given its own anonymous failure listener through enableAutoManage, and the class-level
 * callback methods below have empty bodies.
 */
public class Launcher extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
        {
    /**
     * pref is login.conf, holding email, password and checkFlag; prefData is data.conf, which
     * receives the downloaded catalogue JSON. The editors are created once in onCreate, and
     * handleSignInResult reassigns pref and editor.
     */
    SharedPreferences pref;
    SharedPreferences prefData;
    SharedPreferences.Editor editor;
    SharedPreferences.Editor editorData;
    GifAnimationDrawable little, big;
    ImageView imageview;
    Button facebookLogin;
    ImageButton imagebutton;
    private LoginButton oldFacebookLogin;
    private LoginResult loginRes;
    private Profile profile;
    private ProfileTracker profileTracker;
    private CallbackManager callbackManager;
    private static final String ACT = "Launcher";
    /**
     * Set for two seconds after a first back press; onBackPressed shows the exit dialog only while
     * it is true.
     */
    private boolean backTwice;
    /**
     * Source of every request string passed to execute in this class, including the online check,
     * catalogue lists, login checks and subscription validation.
     */
    private PhpScripts phpScripts = new PhpScripts();
    /**
     * Credentials of the current sign-in attempt, read by the nested callbacks after the request
     * returns. On the Facebook path the password is the profile ID and tag is "1"; on the Google
     * path the password is the account ID and tag is "2". Auto-login reads email and password from
     * login.conf instead.
     */
    private String username, password, tag, profileID;
    /**
     * Loaded from login.conf; getDataAutoLogIn attempts an automatic login only when this is true.
     */
    private Boolean checkFlag;
    /**
     * Request code that onActivityResult compares against to send the Google sign-in intent's
     * result to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;
    static final String TAG = "Launcher";
    private GoogleApiClient googleApiClient;
    private String friends;
    private List<facebookFriendComponents> facebookFriends = new ArrayList<>();
    /**
     * premiumStatus is set in validateAndSignin's callback and saved to premium.conf. isAutoRenew
     * comes from the receipt in validateReceipt and decides the "timer" flag when the subscription
     * has expired.
     */
    private Boolean premiumStatus, isAutoRenew;
    /**
     * premium.conf holds premiumStatus, expiryDate, timer, affiliate and affiliateName; one shared
     * editor writes all of them.
     */
    SharedPreferences premiumPref;
    SharedPreferences.Editor premiumPrefEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Facebook SDK and callback manager are set up before the LoginButton is found and
        // registered below; onActivityResult forwards every result to this manager so the Facebook
        // callbacks fire.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        //google sign in code
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle; connection failures are only printed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        System.out.println(connectionResult);
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        setContentView(R.layout.activity_launcher);
        pref = getSharedPreferences("login.conf", MODE_PRIVATE);
        prefData = getSharedPreferences("data.conf", MODE_PRIVATE);
        premiumPref = getSharedPreferences("premium.conf", MODE_PRIVATE);

        editor = pref.edit();
        editorData = prefData.edit();
        premiumPrefEdit = premiumPref.edit();

        backTwice = false;

        // With empty-string defaults, a missing email or password counts as absent in the
        // auto-login condition in getDataAutoLogIn.
        checkFlag = pref.getBoolean("checkFlag",false);
        username = pref.getString("email", "");
        password = pref.getString("password", "");

        // The affiliate flags are reset to false and an empty name on every launch, before any
        // sign-in runs.
        premiumPrefEdit.putBoolean("affiliate",false);
        premiumPrefEdit.putString("affiliateName","");
        premiumPrefEdit.apply();


        ImageView gif = (ImageView) findViewById(R.id.backgroundGif);
        // Ion loads the background GIF into the ImageView asynchronously. The colour filter then
        // darkens it with black at alpha 120 of 255.
        Ion.with(gif)
                .load("https://45.media.tumblr.com/3bf2282405ce04a70341f9fee35d0966/tumblr_o3727xd3dS1svktoco2_r1_500.gif");
        gif.setColorFilter(Color.argb(120, 0, 0, 0));

        // The custom font comes from the app's assets and is applied only to the title TextView.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Minecraftia.ttf");


        TextView title1 = (TextView) findViewById(R.id.appName1);
        title1.setTypeface(myTypeface);

        // First request of the launch. A response containing "online" in any letter case starts
        // the catalogue download chain; any other response opens MaintenanceActivity and nothing
        // is downloaded.
        PostResponseAsyncTask taskCheckServerOnline = new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                if(output.toLowerCase().contains("online")){
                    getDataAutoLogIn();
                }
                else{
                    Log.d(ACT,"getServerOnline not online before getDataLogin");
                    underMaintenacne();
                }
            }
        });

        // Unlike the later requests, this one is executed without an isOnline check first.
        taskCheckServerOnline.execute(phpScripts.getCheckServerOnline());
        setEachExceptionPostAsyncTask(taskCheckServerOnline);


        //Facebook's Code

        oldFacebookLogin = (LoginButton) findViewById(R.id.oldFacebookLogInButton);
        // The email permission matters because the Graph request below reads the email field and
        // uses it as the username.
        oldFacebookLogin.setReadPermissions("public_profile", "email", "user_friends");
        oldFacebookLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // On the first success, a tracker is created that stores the next profile change
                // and then stops itself. Later successes read the current profile directly.
                if (profileTracker == null) {
                    profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            profileTracker.stopTracking();
                            profile = currentProfile;
                        }
                    };
                } else {
                    profile = Profile.getCurrentProfile();
                }

                loginRes = loginResult;

                // Graph "me" request for the logged-in token. The parameters set below before
                // executeAsync limit the fields to email.
                GraphRequest meRequest = GraphRequest.newMeRequest(loginRes.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object,
                                                    GraphResponse response) {
                                Log.d("LoginActivity", "This is the response on success: " + response.toString());
                                try {
                                    username = object.getString("email");
                                    // profileID is assigned only here, from the current Profile,
                                    // and then serves as the password sent to createUser.
                                    if (profileID == null) {
                                        Log.d(ACT, "Profile is null");
                                        profile = Profile.getCurrentProfile();
                                        profileID = profile.getId();
                                    }
                                    password = profileID;
                                    tag = "1";

                                    // The check-user response is matched by substring. "exists"
                                    // saves the email, drops any stored password and calls
                                    // validateAndSignin. "user does not exist" creates the
                                    // account. "Email invalid" only shows a toast. Any other
                                    // response does nothing.
                                    PostResponseAsyncTask taskCheckUser = new PostResponseAsyncTask(Launcher.this, "Logging In...", new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {

                                            Log.d(ACT, "The User is:" + username);
                                            Log.d(ACT, "The PW is: [hidden]");
                                            Log.d(ACT, "1 - The return string for checkUser is:" + s);
                                            if (s.contains("exists")) {
                                                Toast.makeText(Launcher.this, "Login Succeeded!", Toast.LENGTH_LONG).show();
                                                editor.putString("email", username);
                                                editor.remove("password");
                                                editor.apply();
                                                validateAndSignin(username);
                                            }

                                            if (s.contains("user does not exist")) {
                                                //create new user
                                                PostResponseAsyncTask taskCreateUser = new PostResponseAsyncTask(Launcher.this, new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {
                                                        Log.d(ACT, "2 - The return string for createUser is:" + s);
                                                        Toast.makeText(Launcher.this, "Account Successfully Created. Logging In.", Toast.LENGTH_SHORT).show();
                                                        editor.putString("email", username);
                                                        editor.remove("password");
                                                        editor.apply();


                                                        //offer the Facebook app invite dialog
                                                        String appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";
                                                        // The invite dialog is built and shown only when
                                                        // AppInviteDialog.canShow() returns true. Otherwise
                                                        // the code goes straight to the validateAndSignin
                                                        // call below.
                                                        if (AppInviteDialog.canShow()) {
                                                            AppInviteContent content = new AppInviteContent.Builder()
                                                                    .setApplinkUrl(appLinkUrl)
                                                                    .build();
                                                            AppInviteDialog appInviteDialog = new AppInviteDialog(Launcher.this);
                                                            appInviteDialog.registerCallback(callbackManager,
                                                                    new FacebookCallback<AppInviteDialog.Result>() {
                                                                        @Override
                                                                        public void onSuccess(AppInviteDialog.Result result) {

                                                                            validateAndSignin(username);

                                                                        }

                                                                        @Override
                                                                        public void onCancel() {
                                                                            Log.d(ACT, "Invite Dialog Canceled");
                                                                            editor.putString("email", username);
                                                                            editor.remove("password");
                                                                            editor.apply();
                                                                            validateAndSignin(username);

                                                                        }

                                                                        @Override
                                                                        public void onError(FacebookException error) {
                                                                            Log.d(ACT, "Error with Invite Dialog:" + error);

                                                                        }

                                                                    });
                                                            AppInviteDialog.show(Launcher.this, content);
                                                        }

                                                        validateAndSignin(username);
                                                    }
                                                });

                                                // The account is created only when a network is
                                                // connected; otherwise a toast is shown and the
                                                // sign-in stops here.
                                                if (isOnline(getApplicationContext())) {
                                                    taskCreateUser.execute(phpScripts.getCreateUserString(username, password, tag));
                                                    setEachExceptionPostAsyncTask(taskCreateUser);
                                                } else {
                                                    Toast.makeText(Launcher.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                                                }
                                            } else if (s.contains("Email invalid")) {
                                                Toast.makeText(Launcher.this, "Invalid email, please try again later", Toast.LENGTH_LONG).show();
                                            }
                                        }

                                    });

                                    if (isOnline(getApplicationContext())) {
                                        taskCheckUser.execute(phpScripts.getCheckUserString(username, tag));
                                        setEachExceptionPostAsyncTask(taskCheckUser);
                                    } else {
                                        Toast.makeText(Launcher.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                // Restricting fields to email keeps the Graph response to the single value read in
                // onCompleted.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "email");
                meRequest.setParameters(parameters);
                meRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.v("LoginActivity", "cancel");
            }

            @Override
            public void onError(FacebookException exception) {

                Log.v("LoginActivity", exception.getCause().toString());
            }

        });

        // The visible styled button forwards its click to the hidden LoginButton through
        // performClick, which reuses the permissions and callback registered above.
        facebookLogin = (Button) findViewById(R.id.facebookLogInButton);
        facebookLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                oldFacebookLogin.performClick();

            }
        });


        //google sign in onclick
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An already connected client is disconnected and reconnected before sign-in
                // starts.
                if (googleApiClient.isConnected()) {
                    googleApiClient.disconnect();
                    googleApiClient.connect();
                }
                // Only the Google sign-in button's id triggers signIn; any other view id that
                // reaches this listener is ignored.
                switch (view.getId()) {
                    case R.id.googleSignInButton:
                        signIn();
                        break;
                    default:
                        break;
                }
            }
        };

        findViewById(R.id.googleSignInButton).setOnClickListener(onClickListener);
    }


    /**
     * Finishing the launcher removes it from the back stack, so Back from CreateAccount does not
     * return here; goToLogIn works the same way for LogIn.
     */
    public void goToCreateAccount(View v){
        Intent i = new Intent(this, CreateAccount.class);
        startActivity(i);
        finish();
    }

    public void goToLogIn(View v){
        Intent i = new Intent(this, LogIn.class);
        startActivity(i);
        finish();

    }

    @Override
    public void onBackPressed(){

        // A second back press within the two-second window opens a confirmation dialog instead of
        // exiting immediately.
        if(backTwice){
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle("Exit")
                    .setMessage("Are you sure you want to exit Mods for Minecraft PE?")
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Confirming sends an intent to the home screen, finishes this
                            // activity and calls System.exit(0) to end the process.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            System.exit(0);
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            }).setIcon(R.drawable.rsz_mcpemods2).show();
            return;
        }

        // The first press only sets the flag and shows a hint. The Handler, created on the main
        // thread, clears the flag after 2000 ms. For example, presses at 0 ms and 1500 ms open the
        // dialog; presses at 0 ms and 2500 ms show the hint twice.
        backTwice = true;
        Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                backTwice = false;
            }
        }, 2000);

    }

    //online check
    public static boolean isOnline(Context c)
    {
        // Returns true only when an active network exists and reports itself connected; null
        // network info returns false.
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService( c.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
        {
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // When a cached Google sign-in is available immediately, it goes through
        // handleSignInResult on every start, so a returning Google user is signed in again. If the
        // result is still pending, it is not awaited here.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        if (opr.isDone()) {
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to Facebook's callback manager first. Only results carrying RC_SIGN_IN
        // are read as Google sign-in results.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...)
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Applies the same forwarding to the hidden LoginButton as the listener set in onCreate.
     */
    public void onClick(View v) {
        if (v == facebookLogin) oldFacebookLogin.performClick();
    }

    /**
     * The Google sign-in activity is started for a result; onActivityResult routes its answer back
     * to handleSignInResult.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Repeats the server online check before using the sign-in result. If the server is online, a
     * successful result follows the same check-user and create-user flow as Facebook with tag "2";
     * a failed result shows a "Login Failed" dialog. If the server is not online,
     * MaintenanceActivity opens. pref and editor are fetched again here because onStart can reach
     * this method.
     */
    private void handleSignInResult(final GoogleSignInResult result) {
        pref = getSharedPreferences("login.conf", MODE_PRIVATE);
        editor = pref.edit();
        PostResponseAsyncTask taskCheckServerOnline = new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                if(output.toLowerCase().contains("online")){
                    if (result.isSuccess()) {
                        // Signed in successfully, show authenticated UI.
                        GoogleSignInAccount acct = result.getSignInAccount();

                        username = acct.getEmail();
                        password = acct.getId();
                        tag = "2";

                        // An empty email from the Google account stops the flow with a toast; no
                        // server request is made.
                        if(!username.equals("")){
                            PostResponseAsyncTask taskCheckUser = new PostResponseAsyncTask(Launcher.this, "Logging In...", new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {

                                    Log.d(ACT, "The User is:" + username);
                                    Log.d(ACT, "The PW is: [hidden]");
                                    Log.d(ACT, "1 - The return string for checkUser is:" + s);
                                    if (s.contains("exists")) {
                                        editor.putString("email", username);
                                        editor.remove("password");
                                        editor.apply();
                                        validateAndSignin(username);
                                    }


                                    // Unlike the Facebook path, account creation here has no
                                    // invite dialog and no "Email invalid" branch. Its callback
                                    // saves the email and calls validateAndSignin whatever the
                                    // response says.
                                    if (s.contains("user does not exist")) {
                                        PostResponseAsyncTask taskCreateUser = new PostResponseAsyncTask(Launcher.this, new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d(ACT, "2 - The return string for createUser is:" + s);
                                                Toast.makeText(Launcher.this, "Account Successfully Created. Logging In.", Toast.LENGTH_SHORT).show();
                                                editor.putString("email", username);
                                                editor.remove("password");
                                                editor.apply();
                                                validateAndSignin(username);
                                            }
                                        });

                                        if (isOnline(getApplicationContext())) {
                                            taskCreateUser.execute(phpScripts.getCreateUserString(username, password, tag));
                                            setEachExceptionPostAsyncTask(taskCreateUser);
                                        } else {
                                            Toast.makeText(Launcher.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                            });

                            if (isOnline(getApplicationContext())) {
                                taskCheckUser.execute(phpScripts.getCheckUserString(username, tag));
                                setEachExceptionPostAsyncTask(taskCheckUser);
                            } else {
                                Toast.makeText(Launcher.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                            }
                        }
                        else{
                            Toast.makeText(Launcher.this, "Unable to retrieve username, please try again later.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Sign-in failed, tell the user.

                        new AlertDialog.Builder(Launcher.this, R.style.MyAlertDialogStyle)
                                .setMessage("Login Failed")
                                .show();
                    }
                }
                else{
                    Log.d(ACT,"getDatabaseStatus not online for google signin");

                    Intent in = new Intent(Launcher.this, MaintenanceActivity.class);
                    startActivity(in);
                }
            }
        });

        taskCheckServerOnline.execute(phpScripts.getCheckServerOnline());
        setEachExceptionPostAsyncTask(taskCheckServerOnline);
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Walks the button's direct children and styles only the first TextView it finds: the given
     * text, size 15, all caps. If no child is a TextView, nothing changes.
     */
    protected void setGooglePlusButtonText(SignInButton signInButton, String buttonText) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonText);
                tv.setTextSize(15);
                tv.setAllCaps(true);
                return;
            }
        }
    }

    /**
     * Downloads maps, then mods, then mini games, each request started from the previous one's
     * callback, and finally tries auto-login. Maps and mods are accepted when the response
     * contains "ID"; mini games when it contains "hunger games" in any case. A failed check opens
     * MaintenanceActivity and stops the chain. A missing network at any step shows a toast and
     * also stops it.
     */
    private void getDataAutoLogIn(){
        PostResponseAsyncTask taskGetMaps = new PostResponseAsyncTask(this, "Getting Map Data..", new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                if(s.contains("ID")){
                    // The raw response string is stored in data.conf under JSONmaps; mods and mini
                    // games are stored the same way under their own keys.
                    editorData.putString("JSONmaps", s);
                    editorData.commit();
                    editorData.apply();
                }
                else{
                    Log.d(ACT,"Failed to get JsonMaps");

                    underMaintenacne();
                    return;
                }
                PostResponseAsyncTask taskGetMod = new PostResponseAsyncTask(Launcher.this, "Getting Mod Data...", new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        if(s.contains("ID")){
                            editorData.putString("JSONmods", s).commit();
                            editorData.commit();
                            editorData.apply();
                        }
                        else{
                            Log.d(ACT,"Failed to get JsonMods");

                            underMaintenacne();
                            return;
                        }
                        PostResponseAsyncTask taskGetMiniGames = new PostResponseAsyncTask(Launcher.this, "Getting Mini Game Data...", new AsyncResponse() {
                            @Override
                            public void processFinish(String s) {
                                if(s.toLowerCase().contains("hunger games")){
                                    editorData.putString("JSONminiGames", s);
                                    editorData.commit();
                                    editorData.apply();
                                }
                                else{
                                    Log.d(ACT,"Failed to get JsonMinigames");
                                    underMaintenacne();
                                    return;
                                }
                                Log.d(ACT, "this is from laucher eamil:" + username);
                                Log.d(ACT, "this is from launcehr pass: [hidden]");
                                if (checkFlag && (!username.equals("") || !password.equals(""))) {
                                    PostResponseAsyncTask taskCheckLogin = new PostResponseAsyncTask(Launcher.this, "Logging In...", new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            // A response containing "success" continues to
                                            // subscription validation. Any other response clears
                                            // every login.conf key, including checkFlag, so the
                                            // next launch does not retry, and then opens LogIn.
                                            if (s.contains("success")) {

                                                validateAndSignin(username);


                                            } else {
                                                Toast.makeText(Launcher.this, "Failed to auto login", Toast.LENGTH_SHORT).show();
                                                editor.clear();
                                                editor.commit();
                                                Intent in = new Intent(Launcher.this, LogIn.class);
                                                startActivity(in);
                                            }
                                        }
                                    });

                                    if (isOnline(getApplicationContext())) {
                                        taskCheckLogin.execute(phpScripts.getCheckLoginString(username, password));
                                        setEachExceptionPostAsyncTask(taskCheckLogin);
                                    } else {
                                        Toast.makeText(Launcher.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                                    }
                                }

                            }
                        });

                        if (isOnline(getApplicationContext())) {
                            taskGetMiniGames.execute(phpScripts.getListJSON("minigames"));
                            setEachExceptionPostAsyncTask(taskGetMiniGames);
                        } else {
                            Toast.makeText(Launcher.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                if (isOnline(getApplicationContext())) {
                    taskGetMod.execute(phpScripts.getListJSON("mods"));
                    setEachExceptionPostAsyncTask(taskGetMod);
                } else {
                    Toast.makeText(Launcher.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                }
            }
        });

        if (isOnline(getApplicationContext())) {
            taskGetMaps.execute(phpScripts.getListJSON("maps"));

            setEachExceptionPostAsyncTask(taskGetMaps);
        }
        else{
            Toast.makeText(this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * POSTs the email to the subscription validation script and turns the reply into
     * premiumStatus. After any reply, it saves the status and starts HomeActivity; the launcher
     * itself stays on the back stack.
     */
    public void validateAndSignin(final String email){

        Log.d(ACT, "Begin validating and sign in");

        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("email", email);

        PostResponseAsyncTask taskValidateReceipt = new PostResponseAsyncTask(this, postData,"Validating Subscription...", new AsyncResponse(){
            @Override
            public void processFinish(String output) {
                Log.d(ACT,"task validation executed");
                Log.d(ACT,"THIS is response Json in validation method" + output);
                // The reply is used only when it contains neither "fail" nor "no email" in any
                // case and is not empty. Then "no purchase" means not premium, "bypass" means
                // premium, and a reply containing "expirytimemillis" is checked in
                // validateReceipt. Any other accepted reply counts as not premium and shows a
                // toast.
                if(!output.toLowerCase().contains("fail") && !output.toLowerCase().contains("no email") && output != null && !output.equals("")){
                    if(output.toLowerCase().contains("no purchase")){
                        Log.d(ACT,"validation script echos no purchase info");
                        premiumStatus = false;
                    }
                    else if(output.toLowerCase().contains("bypass")){
                        premiumStatus = true;
                    }
                    else{
                        if(output.toLowerCase().contains("expirytimemillis")){
                            Log.d(ACT,"response Json contain expirytimemillis");
                            // JsonConverter.toArrayList expects an array, so one object such as
                            // {"expiryTimeMillis":...} is wrapped as [{...}] and parses to a list
                            // of one receipt.
                            String jsonResponseStr = "[" + output + "]";
                            premiumStatus = validateReceipt(jsonResponseStr);
                        }
                        else{
                            Log.d(ACT,"response json does not contain expirytimemillis:");
                            premiumStatus = false;
                            Toast.makeText(getApplicationContext(), "There was an error validating your subscription. Please try again later.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else{
                    Log.d(ACT,"validation script echos:" + output);
                    Toast.makeText(Launcher.this, "There was an error validating your subscription. Please try again later.",
                            Toast.LENGTH_SHORT).show();
                    premiumStatus = false;
                }

                // The shared editor's apply also saves the expiryDate and timer values that
                // validateReceipt put during this same callback.
                premiumPrefEdit.putBoolean("premiumStatus",premiumStatus);
                premiumPrefEdit.apply();

                if(premiumStatus){
                    Toast.makeText(Launcher.this, "Welcome Premium User",
                            Toast.LENGTH_LONG).show();
                }

                Intent intent = new Intent(Launcher.this, HomeActivity.class);
                startActivity(intent);
                Toast.makeText(Launcher.this, "Successfully Login", Toast.LENGTH_SHORT).show();
            }
        });

        taskValidateReceipt.execute(phpScripts.validateGoogleSubscription());
        setEachExceptionPostAsyncTask(taskValidateReceipt);
    }

    /**
     * A receipt containing "error" is rejected with a toast. Otherwise the expiry time, developer
     * payload and auto-renew flag are read from the first parsed receipt.
     */
    public boolean validateReceipt(String receiptJson){

        Log.d(ACT, "Begins checking for subscription...");

        Boolean isSubscribed = false;

        Log.d(ACT, "this is receipt json:" + receiptJson);

        if(receiptJson.contains("error")){
            isSubscribed = false;
            Toast.makeText(getApplicationContext(), "There was an error verifying premium status. Please log out and log in again", Toast.LENGTH_SHORT).show();
        }
        else{


            List<JSONresponseReceiptComponent> receiptList = new JsonConverter<JSONresponseReceiptComponent>().toArrayList(receiptJson, JSONresponseReceiptComponent.class);

            long expireDate = receiptList.get(0).expiryTimeMillis;
            String payload = receiptList.get(0).developerPayload;
            isAutoRenew = receiptList.get(0).autoRenewing;

            Log.d(ACT, "Getting expiryTime:" + expireDate);

            // Adds a one-day grace period of 86,400,000 ms; the int product fits because it is
            // below 2^31. For example, an expiry of 1,000,000,000,000 becomes 1,000,086,400,000,
            // and the subscription counts as valid until then.
            expireDate += 24 * 60 * 60 * 1000;

            // The editor is shared, so this value is saved either by the apply in the expired
            // branch below or by the apply in validateAndSignin's callback after this method
            // returns.
            premiumPrefEdit.putLong("expiryDate",expireDate);

            Log.d(ACT, "Checking subscription status");
            // For an expired receipt, "timer" is set to true only when the subscription does not
            // auto-renew; an auto-renewing one sets it to false.
            if(expireDate < System.currentTimeMillis()){
                Log.d(ACT, "subscription expired");
                isSubscribed = false;
                if(!isAutoRenew){
                    premiumPrefEdit.putBoolean("timer",true);

                }
                else{
                    premiumPrefEdit.putBoolean("timer",false);
                }
                premiumPrefEdit.apply();
                premiumPrefEdit.commit();

            }
            else if(expireDate >= System.currentTimeMillis()){
                Log.d(ACT, "subscription is still valid, now check for developer payload");
                // A receipt that has not expired still grants premium only when its developer
                // payload equals the signed-in email. A receipt whose payload is any other string
                // returns false.
                if(payload.equals(username)){
                    Log.d(ACT, "developer payload is valid, user has premium");
                    isSubscribed = true;
                }
                else{
                    Log.d(ACT, "Invalid developer payload");
                    isSubscribed = false;
                }
            }

            // Integer division truncates toward zero, so 129,600,000 ms (1.5 days) reports 1 day,
            // and an expired receipt reports zero or a negative count. The value is only logged.
            long timeLeftMills = expireDate - System.currentTimeMillis();
            long leftDays = timeLeftMills / (1000 * 24 * 60 * 60 );

            Log.d(ACT, "user:" + username + " has " + leftDays + " day(s) left");

        }
        return isSubscribed;
    }

    /**
     * MaintenanceActivity is started on top of the launcher, which is not finished.
     */
    private void underMaintenacne(){
        Intent in = new Intent(this, MaintenanceActivity.class);
        startActivity(in);
    }

    /**
     * Every request in this class is passed here right after execute. Each of the four exception
     * types the library reports is turned into its own long toast.
     */
    public void setEachExceptionPostAsyncTask(PostResponseAsyncTask task) {
        task.setEachExceptionsHandler(new EachExceptionsHandler() {
            @Override
            public void handleIOException(IOException e) {
                Toast.makeText(Launcher.this, "Error with internet or web server. Please try again later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleMalformedURLException(MalformedURLException e) {
                Toast.makeText(Launcher.this, "Error with the URL. Please try again later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleProtocolException(ProtocolException e) {
                Toast.makeText(Launcher.this, "Error with protocol. Please try again later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                Toast.makeText(Launcher.this, "Error with text encoding. Please try again later.", Toast.LENGTH_LONG).show();
            }

        });
    }

}
