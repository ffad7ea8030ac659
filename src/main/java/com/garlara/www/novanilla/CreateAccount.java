/*
 * Runs the sign-up screen. onCreate first posts a server-online check, and only a reply containing
 * "online" attaches the sign-up button's handler; any other reply opens MaintenanceActivity. On a
 * click the inputs are validated and a check-user request is posted. A "user does not exist" reply
 * then posts a create-user request, whose success reply saves the email to login.conf, resets
 * premiumStatus in premium.conf and opens HomeActivity. Both user requests are sent only when
 * isOnline reports a connected network, and every task gets the same exception toasts from
 * setEachExceptionPostAsyncTask.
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
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

public class CreateAccount extends AppCompatActivity {
    private static final String ACT = "CreateAccount";

    /**
     * editor and premiumPrefEdit hold the writes made after a sign-up succeeds.
     */
    SharedPreferences.Editor editor, editorData;
    SharedPreferences pref, prefData;
    SharedPreferences premiumPref;
    SharedPreferences.Editor premiumPrefEdit;


    /**
     * Set from the text fields on each click and read later by the nested reply callbacks.
     */
    private String createEmailStr, createConfirmEmailStr, createPasswordStr;

    boolean checkFlag;
    /**
     * Supplies the request arguments passed to each task's execute call.
     */
    private PhpScripts phpScripts = new PhpScripts();

    private final static int RC_SIGN_IN = 9001;
    private boolean premiumStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        ImageView gif = (ImageView) findViewById(R.id.backgroundCreateUser);
        Ion.with(gif).load("https://45.media.tumblr.com/3bf2282405ce04a70341f9fee35d0966/tumblr_o3727xd3dS1svktoco2_r1_500.gif");
        // The color filter lays black at alpha 170 out of 255 over the loaded image to darken it.
        gif.setColorFilter(Color.argb(170,0,0,0));

        // Final so that the click handler can read the fields.
        final EditText createEmail =(EditText)findViewById(R.id.createEmail);
        final EditText createConfirmEmail =(EditText)findViewById(R.id.createConfirmEmail);
        final EditText createPassword = (EditText) findViewById(R.id.createPassword);

        pref = getSharedPreferences("login.conf", MODE_PRIVATE);
        prefData = getSharedPreferences("data.conf", MODE_PRIVATE);

        premiumPref = getSharedPreferences("premium.conf", MODE_PRIVATE);
        premiumPrefEdit = premiumPref.edit();

        editorData = prefData.edit();
        editor = pref.edit();


        // The sign-up button gets no listener until this reply arrives, so taps before it, or
        // after a reply without "online", do nothing.
        PostResponseAsyncTask taskCheckServerOnline = new PostResponseAsyncTask(this, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                if (output.contains("online")) {

                    Button signUpButton = (Button) findViewById(R.id.signUpButton);
                    if (signUpButton!=null) {
                        signUpButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {


                                createEmailStr = createEmail.getText().toString();
                                createConfirmEmailStr = createConfirmEmail.getText().toString();

                                createPasswordStr = createPassword.getText().toString();
                                boolean validation = createPasswordStr.length() >= 1 && createEmailStr.length() >= 1 && createConfirmEmailStr.length() >= 1 && isValidEmail(createConfirmEmailStr);
                                if (!validation) {
                                    Toast.makeText(CreateAccount.this, "Invalid Email or Password", Toast.LENGTH_SHORT).show();
                                }

                                else if (!createConfirmEmailStr.equals(createEmailStr)) {
                                    Toast.makeText(CreateAccount.this, "Emails Did Not Match", Toast.LENGTH_LONG).show();
                                }

                                else if (createConfirmEmailStr.equals(createEmailStr) && validation) {
                                    PostResponseAsyncTask taskCheckUser = new PostResponseAsyncTask(CreateAccount.this, "Logging In...", new AsyncResponse() {
                                        @Override
                                        public void processFinish(String s) {
                                            System.out.println("User:"+ createEmailStr);

                                            Log.d(ACT, "The return string is:"+s);
                                            // Replies are matched by substring, and the three
                                            // checks below are separate ifs, so a reply containing
                                            // several phrases can trigger several branches.
                                            if (s.contains("user does not exist")) {
                                                PostResponseAsyncTask taskCreateUser = new PostResponseAsyncTask(CreateAccount.this, "Creating New User", new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(String s) {

                                                        // The match is case-insensitive, so "Success" or
                                                        // "SUCCESS" also count.
                                                        if (s.toLowerCase().contains("success")) {
                                                            Log.d(ACT, "The return string is:" + s);
                                                            editor.putString("email", createEmailStr);
                                                            // Only the email is kept, any stored password is
                                                            // removed and checkFlag is set to false.
                                                            editor.remove("password");

                                                            editor.putBoolean("checkFlag", false);

                                                            // A new account always starts without premium.
                                                            premiumPrefEdit.putBoolean("premiumStatus", false);
                                                            premiumPrefEdit.apply();

                                                            editor.apply();

                                                            Toast.makeText(CreateAccount.this, "Successfully Login", Toast.LENGTH_LONG).show();

                                                            Intent intent = new Intent(CreateAccount.this, HomeActivity.class);
                                                            startActivity(intent);

                                                        } else {

                                                            // Any reply without "success", including an error
                                                            // text, opens the maintenance screen.
                                                            Intent in = new Intent(CreateAccount.this, MaintenanceActivity.class);
                                                            startActivity(in);

                                                        }

                                                    }
                                                });

                                                // When offline the task is built but never run, and
                                                // only the toast shows.
                                                if (isOnline(getApplicationContext())) {
                                                    taskCreateUser.execute(phpScripts.getCreateUserString(createEmailStr, createPasswordStr, "0"));
                                                    setEachExceptionPostAsyncTask(taskCreateUser);

                                                } else {
                                                    Toast.makeText(CreateAccount.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG)
                                                            .show();
                                                }
                                            }

                                            if (s.contains("email exists")) {
                                                Toast.makeText(CreateAccount.this, "Email Already Exists. Please Choose a Different Email Address.", Toast.LENGTH_LONG).show();
                                            }

                                            // The "google" test ignores case, while the Facebook
                                            // phrase must match exactly.
                                            if (s.contains("exists with FB Login") || s.toLowerCase().contains("google")) {
                                                Toast.makeText(CreateAccount.this, "User Email already exists, please use the Google or Facebook login buttons or select 'recover password' in the LOGIN screen", Toast.LENGTH_LONG).show();

                                            }
                                        }
                                    });

                                    if (isOnline(getApplicationContext())) {
                                        // Replaces the "Logging In..." message given to the
                                        // constructor.
                                        taskCheckUser.setLoadingMessage("Creating New Account");
                                        taskCheckUser.execute(phpScripts.getCheckUserString(createEmailStr, "0"));
                                        setEachExceptionPostAsyncTask(taskCheckUser);
                                    } else {
                                        Toast.makeText(CreateAccount.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    Intent in = new Intent(CreateAccount.this, MaintenanceActivity.class);
                    startActivity(in);
                }
            }

        });

        // This request runs without the isOnline check that guards the later requests.
        taskCheckServerOnline.execute(phpScripts.getCheckServerOnline());
        setEachExceptionPostAsyncTask(taskCheckServerOnline);

    }

    //Handles Exceptions for PostResponseAsyncTasks
    public void setEachExceptionPostAsyncTask (PostResponseAsyncTask task) {
        // Each handler only shows a toast through the application context and leaves the screen as
        // it was.
        task.setEachExceptionsHandler(new EachExceptionsHandler() {
            @Override
            public void handleIOException(IOException e) {
                Toast.makeText(getApplicationContext(), "Error with internet or web server. Please try again later.", Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void handleMalformedURLException(MalformedURLException e) {
                Toast.makeText(getApplicationContext(), "Error with the URL. Please try again later.", Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void handleProtocolException(ProtocolException e) {
                Toast.makeText(getApplicationContext(), "Error with protocol. Please try again later.", Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                Toast.makeText(getApplicationContext(), "Error with text encoding. Please try again later.", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;

    }
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens Launcher without finishing this activity, so this screen stays on the back stack.
        Intent intent = new Intent(this, Launcher.class);
        startActivity(intent);
    }
}
