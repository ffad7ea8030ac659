/*
 * Drives the login screen: it first asks the server whether it is online and only then wires the
 * forgot-password and login buttons; otherwise it opens the maintenance screen. A login click runs
 * three chained requests, each started from the previous one's callback: check the email, check
 * email and password, then post the email to the subscription validation script. The results are
 * saved to three preference files: the remember-me flag, email and optional password go to
 * login.conf, and premium status and expiry go to premium.conf. The home screen then opens.
 * validateReceipt parses the receipt JSON and decides whether the subscription is active.
 */
package com.garlara.www.novanilla;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garlara.www.novanilla.ComponentJavaFiles.JSONresponseReceiptComponent;
import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;

public class LogIn extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    final String TAG = "LogIn";
    /**
     * Builds the request URLs for every server call made here; each getter rebuilds its URL on
     * each call.
     */
    private PhpScripts phpScripts = new PhpScripts();
    EditText logInEmail, logInPassword;
    Button logInButton;
    private Button forgotPassword;
    String logInEmailStr, logInPasswordStr;
    CheckBox cbRemember;
    /**
     * Mirrors the remember-me checkbox and is read only after a successful login, to decide
     * whether the password is kept.
     */
    boolean checkFlag;
    /**
     * pref backs login.conf, prefData backs data.conf and premiumPref backs premium.conf; each has
     * a matching editor on the next line.
     */
    SharedPreferences pref, prefData, premiumPref;
    SharedPreferences.Editor editor, editorData, premiumPrefEdit;

    /**
     * Set from the receipt's autoRenewing field in validateReceipt and used there only to choose
     * the "timer" flag for an expired subscription.
     */
    private boolean isAutorenew;

    //premium switch flags
    private boolean premiumStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);

        ImageView gif = (ImageView) findViewById(R.id.backgroundLogin);

        //load gif
        Ion.with(gif)
                .load("https://45.media.tumblr.com/3bf2282405ce04a70341f9fee35d0966/tumblr_o3727xd3dS1svktoco2_r1_500.gif");

        // Tints the background image with black at alpha 170 of 255, about two-thirds opacity.
        gif.setColorFilter(Color.argb(170,0,0,0));

        logInEmail = (EditText) findViewById(R.id.logInEmail);
        logInPassword = (EditText) findViewById(R.id.logInPassword);
        forgotPassword = (Button) findViewById(R.id.forgotPassword);

        logInButton = (Button) findViewById(R.id.logInButton);
        cbRemember = (CheckBox) findViewById(R.id.rememberMeCheckBox);
        cbRemember.setOnCheckedChangeListener(this);
        // Captures the starting state because onCheckedChanged fires only when the box changes.
        checkFlag = cbRemember.isChecked();

        //This will store the login information (email/password)
        pref = getSharedPreferences("login.conf", Context.MODE_PRIVATE);

        prefData = getSharedPreferences("data.conf",Context.MODE_PRIVATE);

        //this will maintain the premium status
        premiumPref = getSharedPreferences("premium.conf", Context.MODE_PRIVATE);
        // This single editor is shared: validateReceipt puts expiry and timer values on it, and
        // the apply in the validation callback writes them together with premiumStatus.
        premiumPrefEdit = premiumPref.edit();

        editorData = prefData.edit();
        editor = pref.edit();

        //checking if server online.  will login after done pulling string from sql database
        PostResponseAsyncTask taskCheckServerOnline = new PostResponseAsyncTask(LogIn.this, new AsyncResponse() {

            @Override
            public void processFinish(String output) {

                // Case-insensitive substring match; any other reply sends the user to
                // MaintenanceActivity instead of enabling login.
                if (output.toLowerCase().contains("online")) {

                    //When forgot password button, it will call passwordRecovery.java activity
                    forgotPassword.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(LogIn.this, passwordRecovery.class);
                            startActivity(intent);
                        }
                    });

                    logInButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            logInEmailStr = logInEmail.getText().toString();
                            logInPasswordStr = logInPassword.getText().toString();
                            boolean validation = true;


                            // Only emptiness is checked: a one-character email and password pass,
                            // and no email format is enforced.
                            if (logInButton == null || logInEmailStr.length() < 1 || logInPasswordStr.length() < 1) {
                                validation = false;
                            }


                            if (!validation) {
                                Toast.makeText(LogIn.this, "Invalid Email or Password", Toast.LENGTH_SHORT).show();
                            } else if (validation) {

                                // First request of the chain; it shows a "Logging In..." progress
                                // message while it runs.
                                PostResponseAsyncTask taskCheckUser = new PostResponseAsyncTask(LogIn.this, "Logging In...", new AsyncResponse() {

                                    // TODO implement try catch
                                    @Override
                                    public void processFinish(String s) {
                                        Log.d(TAG, "User:" + logInEmailStr);

                                        Log.d(TAG, "The return string is:" + s);

                                        // Replies are matched by lowercase substring in this
                                        // order; a reply that matches none of the three branches
                                        // produces no message and no further request.
                                        if (s.toLowerCase().contains("user does not exist")) {
                                            Toast.makeText(LogIn.this, "The email and password you gave us does not match a record in our database.  Please create an account or recover your password", Toast.LENGTH_LONG).show();
                                        } else if (s.toLowerCase().contains("exists with fb login")) {
                                            Toast.makeText(LogIn.this, "User Email already exists, please use the Google or Facebook login buttons or select 'recover password' in the LOGIN screen", Toast.LENGTH_LONG).show();
                                        } else if (s.toLowerCase().contains("email exists")) {

                                            // Second request: its callback runs only after the
                                            // email is known to exist, and it checks the password.
                                            PostResponseAsyncTask taskCheckLogIn = new PostResponseAsyncTask(LogIn.this, new AsyncResponse() {

                                                @Override
                                                public void processFinish(String s) {
                                                    Log.d(TAG,"CheckLogin returns:" + s);

                                                    // Unlike the other checks, this match is
                                                    // case-sensitive, so "Success" would fall through to
                                                    // the incorrect-password toast.
                                                    if (s.contains("success")) {

                                                        if (checkFlag == true) {
                                                            // store true
                                                            editor.putBoolean("checkFlag", true);
                                                            editor.apply();
                                                        } else {
                                                            // store false
                                                            editor.putBoolean("checkFlag", false);
                                                            editor.apply();
                                                        }

                                                        // stores email on this phone, and the pw only for remember me's auto login
                                                        editor.putString("email", logInEmailStr);
                                                        // With remember-me off, an empty string overwrites
                                                        // any previously saved password, while the email is
                                                        // always saved.
                                                        editor.putString("password", checkFlag ? logInPasswordStr : "");
                                                        editor.apply();

                                                        //check validate user status by sending email
                                                        //start by defining the body hashmap
                                                        final HashMap<String, String> postData;
                                                        // The email is sent as the POST body of the
                                                        // validation script rather than in its URL.
                                                        postData = new HashMap<String, String>();
                                                        postData.put("email", logInEmailStr);

                                                        //initiate the asysc task and switch the premium status based on if valid or not
                                                        PostResponseAsyncTask taskValidation = new PostResponseAsyncTask(LogIn.this,postData,"Validating User Status", new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(String output) {
                                                                Log.d(TAG, "task validation executed");
                                                                Log.d(TAG, "validaiton response:" + output);


                                                                // Failure replies set premiumStatus to false but
                                                                // still fall through to saving it and opening the
                                                                // home screen; a reply matching no branch leaves
                                                                // premiumStatus at its previous value, which starts
                                                                // out false.
                                                                if (output.toLowerCase().contains("fail") || output.toLowerCase().contains("no email") || output == null || output.equals("")) {
                                                                    Log.d(TAG, "validation script echos:" + output);
                                                                    Toast.makeText(LogIn.this, "There was an error validating your subscription. Please try again later.", Toast.LENGTH_SHORT).show();
                                                                    premiumStatus = false;
                                                                } else if (output.toLowerCase().contains("no purchase")) {
                                                                    Log.d(TAG, "validation script echos no purchase info");

                                                                    premiumStatus = false;
                                                                } else if (output.toLowerCase().contains("bypass")) {
                                                                    // A reply containing "bypass" grants premium without
                                                                    // any receipt check.
                                                                    premiumStatus = true;
                                                                } else if (output.toLowerCase().contains("expirytimemillis")){
                                                                    //not fail or bypass or no purchase info,
                                                                    // now we can check for expirytime and initialize it..
                                                                    Log.d(TAG, "response Json contain expirytimemillis  ");


                                                                    // Wrapping the single JSON object in brackets makes
                                                                    // it a one-element array, which
                                                                    // JsonConverter.toArrayList can parse;
                                                                    // validateReceipt then reads element 0.
                                                                    String jsonResponseStr = "["+ output +"]";
                                                                    Log.d(TAG, "calling validation method");


                                                                    premiumStatus = validateReceipt(jsonResponseStr);

                                                                }

                                                                //update sharepreference
                                                                premiumPrefEdit.putBoolean("premiumStatus",premiumStatus);
                                                                // This apply also writes any expiryDate and timer
                                                                // values that validateReceipt put on the same
                                                                // editor.
                                                                premiumPrefEdit.apply();

                                                                if (premiumStatus) {
                                                                    Toast.makeText(LogIn.this, "Welcome Premium User", Toast.LENGTH_LONG).show();
                                                                }

                                                                //start the home activity
                                                                Intent intent = new Intent(LogIn.this, HomeActivity.class);
                                                                startActivity(intent);
                                                                Toast.makeText(LogIn.this, "Successfully Login", Toast.LENGTH_LONG).show();
                                                            }
                                                        });

                                                        // initiate the execution and its handler
                                                        taskValidation.execute(phpScripts.validateGoogleSubscription());
                                                        // The exception handler only shows toasts; on a
                                                        // network error the callback never runs, so the home
                                                        // screen does not open.
                                                        setEachExceptionPostAsyncTask(taskValidation);

                                                    } else {
                                                        Toast.makeText(LogIn.this, "Incorrect username or password", Toast.LENGTH_LONG).show();

                                                    }
                                                }
                                            });

                                            // if statement to check if online or not
                                            if (isOnline(getApplicationContext())) {
                                                // initiate the execution and its handler
                                                taskCheckLogIn.execute(phpScripts.getCheckLoginString(logInEmailStr, logInPasswordStr));
                                                setEachExceptionPostAsyncTask(taskCheckLogIn);
                                            } else {
                                                // Reached when no connected network is active; the
                                                // password request is never sent and the user stays
                                                // on this screen.
                                                Toast.makeText(LogIn.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG ).show();
                                            }
                                        }
                                    }
                                });

                                // if statement to check if online or not
                                if (isOnline(getApplicationContext())) {
                                    // initiate the execution and its handler
                                    taskCheckUser.execute(phpScripts.getCheckUserString(logInEmailStr, "0"));
                                    setEachExceptionPostAsyncTask(taskCheckUser);
                                } else{
                                    // Same offline guard for the first request, so nothing is sent
                                    // without a connected network.
                                    Toast.makeText(LogIn.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG ).show();

                                }
                            }
                        }
                    });
                } else {
                    // Any reply without "online" lands here, including an empty one.
                    Intent in = new Intent(LogIn.this,MaintenanceActivity.class);
                    startActivity(in);
                }
            }
        });

        // Starts the whole chain; everything else in onCreate is synchronous setup.
        taskCheckServerOnline.execute(phpScripts.getCheckServerOnline());
        setEachExceptionPostAsyncTask(taskCheckServerOnline);

    }

    //When back button pressed
    @Override
    public void onBackPressed() {
        // Opens the Launcher screen without calling super, so this activity is not finished and
        // stays in the back stack.
        Intent intent = new Intent(this, Launcher.class);
        startActivity(intent);
    }

    //when on checkbox clicked, it will go to this method and touch this method.
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps checkFlag in step with the checkbox so the login callback reads the current
        // choice.
        checkFlag = isChecked;
    }

    //checks for network connection
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // False when there is no active network or it is not connected yet.
        return netInfo != null && netInfo.isConnected();
    }

    //returns the status and setting it
    public boolean validateReceipt(String receiptJson) {

        // Core Validation method /logic
        // Parse the json from google play

        Boolean isSubscribed = false;

        // Receives the receipt wrapped as a JSON array and returns true only when the receipt has
        // no "error" text, its expiry plus one day is still in the future, and its developer
        // payload equals the typed email.
        Log.d(TAG, "Begins checking for subscription...");
        Log.d(TAG, "this is receipt json:" + receiptJson);

        //Google: convert/parse json to array map
        //if revoked subscription then string will say error
        if (receiptJson.toLowerCase().contains("error")) {
            // Any "error" text, in any case, anywhere in the receipt counts as a failed check.
            Log.d(TAG, "receitJson contain the word error");
            isSubscribed = false;

            Toast.makeText(LogIn.this, "There was an error verifying premium status. Please log out and log in again", Toast.LENGTH_SHORT).show();


        } else {
            JsonConverter<JSONresponseReceiptComponent> converter = new JsonConverter<JSONresponseReceiptComponent>();
            // Maps the JSON array onto JSONresponseReceiptComponent objects; only the first one is
            // used below.
            List<JSONresponseReceiptComponent> receiptList = converter.toArrayList(receiptJson, JSONresponseReceiptComponent.class);

            long expireDate = receiptList.get(0).expiryTimeMillis;
            String payload = receiptList.get(0).developerPayload;
            isAutorenew = receiptList.get(0).autoRenewing;

            Log.d(TAG, "Getting expiryTime:" + expireDate);

            //Google: check if subscription expired or not
            //if expiration date is past today than subscription have expired.

            //add 1 day buffer to the google expiration millis
            expireDate = expireDate + 1000 * 60 * 60 * 24;
            // The one-day buffer is 86,400,000 ms. A receipt expiring at 1,000,000,000 ms is
            // stored as 1,086,400,000 and counts as valid until then.
            premiumPrefEdit.putLong("expiryDate",expireDate);

            Log.d(TAG, "Checking subscription status");

            // Expired: for example, if the buffered expiry is 1,086,400,000 and the time now is
            // 1,100,000,000, the subscription is reported as not subscribed.
            if (expireDate < System.currentTimeMillis()) {

                Log.d(TAG, "subscription expired");

                //subscription expired
                isSubscribed = false;

                //add check if autorenew of not, if auto renew then dont start timer if not then start timer
                if (!isAutorenew) {
                    //start timer
                    premiumPrefEdit.putBoolean("timer",true);
                } else {
                    //kill timer start
                    premiumPrefEdit.putBoolean("timer",false);
                }

                //save
                premiumPrefEdit.apply();
                // For an expired subscription the timer flag is written here as well as by the
                // caller's later apply.
                premiumPrefEdit.commit();

            } else if (expireDate >= System.currentTimeMillis()) {
                // The payload check is an exact, case-sensitive equals, so an email typed with
                // different capitals fails.
                Log.d(TAG, "subscription is still valid, now check for developer payload");

                //developer payload must be the same email as the logged in user
                if(payload.equals(logInEmailStr)){
                    Log.d(TAG, "developer payload is valid, user has premium");
                    isSubscribed = true;
                } else {
                    Log.d(TAG, "Invalid developer payload");
                    isSubscribed = false;
                }
            }

            //check how much days are left
            long leftDays = (expireDate - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);

            // leftDays uses integer division by one day, so 36 hours left logs 1 day, and an
            // expired subscription logs zero or a negative count.
            Log.d(TAG, "user:" + logInEmailStr + " has "+ leftDays + " day(s) left");

        }

        //then return subscripiton status for the if conditional
        return isSubscribed;

    }

    //Handler for async tasks
    //will show and error in toast pop up when an error occurs
    public void setEachExceptionPostAsyncTask(PostResponseAsyncTask task) {
        // Each handler shows a long toast naming the failure kind; the task's processFinish
        // callback is not called for these exceptions.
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
