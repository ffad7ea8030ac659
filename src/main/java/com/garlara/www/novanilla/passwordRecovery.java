/*
 * Lets a user request a password reset by email through three chained server calls, each started
 * only from the previous call's callback. A non-empty email is first checked with the check-user
 * script; a reply containing "exists" starts the reset-email script, a reply containing "success"
 * then starts the access-code script, and a non-empty reply is stored in savedCode and passed with
 * the email to passwordRecoveryCode. Every call is sent only when isOnline reports a connection,
 * and a failure at any step ends the chain with a toast. Back opens LogIn.
 */
package com.garlara.www.novanilla;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

public class passwordRecovery extends AppCompatActivity {

    private static final String ACT = "passwordRecovery";

    private ImageView gif;
    private EditText recoveryEmail;
    private Button recoveryButton;
    private String email;
    /**
     * Holds the raw reply of the access-code call; it is handed on unchanged in the "Code" extra.
     */
    private String savedCode;

    private PhpScripts phpScripts = new PhpScripts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_password_recovery);

        // A remote background image is loaded by Ion and dimmed with a black color filter of alpha
        // 170 out of 255, so the form stays readable over it.
        gif = (ImageView) findViewById(R.id.backgroundPassRecovery);

        String ImageUrl = "https://45.media.tumblr.com/3bf2282405ce04a70341f9fee35d0966/tumblr_o3727xd3dS1svktoco2_r1_500.gif";
        Ion.with(gif).load(ImageUrl);

        gif.setColorFilter(Color.argb(170, 0, 0, 0));

        recoveryEmail = (EditText) findViewById(R.id.recoveryEmail);
        recoveryButton = (Button) findViewById(R.id.recoveryButton);
        recoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time and stored in a field, so all three nested callbacks use the
                // address typed for this click.
                email = recoveryEmail.getText().toString();

                // An empty field does nothing and shows no message; whitespace-only input is not
                // caught here and is sent on to the server.
                if (!email.equals("")) {

                    PostResponseAsyncTask taskCheckUser = new PostResponseAsyncTask(passwordRecovery.this, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            Log.d(ACT, "Return for checkUser: " + s);
                            // Case-sensitive substring test; any reply without "exists" stops the
                            // chain and asks the user for their account email.
                            if (s.contains("exists")) {
                                // Send the e-mail
                                // POST ACTION GET ACCESS CODE AND SEND EMAIL
                                PostResponseAsyncTask taskSendRecoveryEmail = new PostResponseAsyncTask(passwordRecovery.this, new AsyncResponse() {
                                    @Override
                                    public void processFinish(String s) {

                                        Log.d(ACT, "Return for sendRecoveryEmail: " + s);

                                        // Case-sensitive as well; only a reply containing
                                        // "success" moves on to reading the access code.
                                        if (s.contains("success")) {
                                            // Now we need to read the access code.
                                            PostResponseAsyncTask taskGetAccessCode = new PostResponseAsyncTask(passwordRecovery.this, new AsyncResponse() {
                                                @Override
                                                public void processFinish(String s) {

                                                    Log.d(ACT, "Return for getAccessCode: " + s);

                                                    // Any non-empty reply is taken as the access code
                                                    // with no further check of its form; an empty reply
                                                    // ends the chain silently, with no toast.
                                                    if (!("" + s).equals("")) {
                                                        savedCode = s.toString();
                                                        Toast.makeText(passwordRecovery.this, "Email has been sent", Toast.LENGTH_LONG).show();
                                                        // The next screen gets the email under "Email" and
                                                        // the code under "Code".
                                                        Intent intent = new Intent(passwordRecovery.this, passwordRecoveryCode.class);
                                                        intent.putExtra("Email", email);
                                                        intent.putExtra("Code", savedCode);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                            // Connectivity is checked again before each nested
                                            // request, so a connection lost between steps ends the
                                            // chain with the offline toast.
                                            if (isOnline(getApplicationContext())) {
                                                taskGetAccessCode.execute(phpScripts.getGetAccessCodeString(email));
                                                // The same four exception toasts are repeated for
                                                // each of the three tasks in this chain.
                                                taskGetAccessCode.setEachExceptionsHandler(new EachExceptionsHandler() {
                                                    @Override
                                                    public void handleIOException(IOException e) {
                                                        Toast.makeText(passwordRecovery.this, "Error with internet or web server. Please try again later.", Toast.LENGTH_LONG).show();
                                                    }

                                                    @Override
                                                    public void handleMalformedURLException(MalformedURLException e) {
                                                        Toast.makeText(passwordRecovery.this, "Error with the URL. Please try again later.", Toast.LENGTH_LONG).show();
                                                    }

                                                    @Override
                                                    public void handleProtocolException(ProtocolException e) {
                                                        Toast.makeText(passwordRecovery.this, "Error with protocol. Please try again later.", Toast.LENGTH_LONG).show();
                                                    }

                                                    @Override
                                                    public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                                                        Toast.makeText(passwordRecovery.this, "Error with text encoding. Please try again later.", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            } else {
                                                Toast.makeText(passwordRecovery.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(passwordRecovery.this, "There was an error sending the code, please try again later.", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                });

                                if (isOnline(getApplicationContext())) {
                                    // The reset-email URL is built from the email by PhpScripts
                                    // and requested without separate POST data.
                                    taskSendRecoveryEmail.execute(phpScripts.getResetPassString(email));
                                    taskSendRecoveryEmail.setEachExceptionsHandler(new EachExceptionsHandler() {
                                        @Override
                                        public void handleIOException(IOException e) {
                                            Toast.makeText(passwordRecovery.this, "Error with internet or web server. Please try again later.", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void handleMalformedURLException(MalformedURLException e) {
                                            Toast.makeText(passwordRecovery.this, "Error with the URL. Please try again later.", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void handleProtocolException(ProtocolException e) {
                                            Toast.makeText(passwordRecovery.this, "Error with protocol. Please try again later.", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                                            Toast.makeText(passwordRecovery.this, "Error with text encoding. Please try again later.", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else {
                                    Toast.makeText(passwordRecovery.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(passwordRecovery.this, "Please type in the email address associated with your account", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    if (isOnline(getApplicationContext())) {
                        // The check URL is built from the email and the string "0"; this is the
                        // first of the three requests and the only one started directly from the
                        // click.
                        taskCheckUser.execute(phpScripts.getCheckUserString(email, "0"));
                        taskCheckUser.setEachExceptionsHandler(new EachExceptionsHandler() {
                            @Override
                            public void handleIOException(IOException e) {
                                Toast.makeText(passwordRecovery.this, "Error with internet or web server. Please try again later.", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void handleMalformedURLException(MalformedURLException e) {
                                Toast.makeText(passwordRecovery.this, "Error with the URL. Please try again later.", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void handleProtocolException(ProtocolException e) {
                                Toast.makeText(passwordRecovery.this, "Error with protocol. Please try again later.", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                                Toast.makeText(passwordRecovery.this, "Error with text encoding. Please try again later.", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        Toast.makeText(passwordRecovery.this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * super is not called, so this activity is not finished; LogIn opens on top of it and it stays
     * on the back stack below.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LogIn.class);
        startActivity(intent);
    }

    /**
     * Same test as myModDetail.isOnline: false when there is no active network or the active one
     * is not connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
