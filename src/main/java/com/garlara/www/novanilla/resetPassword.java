/*
 * Lets the user set a new password for the email handed over by the previous screen in the "Email"
 * extra. The button reads both password fields and requires them to match exactly. If they match
 * and the device is online, it posts the request built by PhpScripts.getUpdatePassString(email,
 * newPassword). A reply containing "success" shows a toast and opens LogIn, and any other reply
 * shows an error toast. The email is read once in onCreate, newPassword is set just before each
 * request, and back also leads to LogIn.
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

public class resetPassword extends AppCompatActivity {

    private EditText resetPasswordInput, confirmPassword;
    private Button resetButton;
    private String email = "", resetPassStr, confirmPassStr, newPassword = "";
    private ImageView gif;

    /**
     * Log tag for the debug lines written in the response handler and before the request.
     */
    private static final String ACT = "resetPassword";

    private PhpScripts phpScripts = new PhpScripts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        gif = (ImageView)findViewById(R.id.backgroundResetPassword);
        // Loads the same animated background as the recovery screen, with a black tint at alpha
        // 170 of 255 so the inputs stand out.
        Ion.with(gif)
                .load("https://45.media.tumblr.com/3bf2282405ce04a70341f9fee35d0966/tumblr_o3727xd3dS1svktoco2_r1_500.gif");
        gif.setColorFilter(Color.argb(170,0,0,0));


        resetPasswordInput = (EditText) findViewById(R.id.resetPassword);
        confirmPassword = (EditText) findViewById(R.id.confirmPassword);
        resetButton = (Button) findViewById(R.id.resetButton);

        Bundle extras = getIntent().getExtras();
        //pull in email passed from the previous screen
        if(extras != null){
            // Becomes null if the previous screen did not put "Email", and that null is then
            // passed into the update request.
            email = extras.getString("Email");
        }

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get the passwords the user entered
                resetPassStr = resetPasswordInput.getText().toString();
                confirmPassStr = confirmPassword.getText().toString();

                //check if the passwords mach if they do update the password to the new pass
                if(resetPassStr.equals(confirmPassStr)) {
                    // Both strings are equal at this point, so taking the confirmation value gives
                    // the same password as the first field.
                    newPassword = confirmPassStr;

                    PostResponseAsyncTask taskUpdatePass = new PostResponseAsyncTask(resetPassword.this, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            // Logs the raw server reply and the email under ACT, which helps when
                            // the reply does not contain "success".
                            Log.d(ACT, "Return String is: "+ s);
                            Log.d(ACT, "Email: " + email);
                            // Any reply containing "success" anywhere in its text counts as done,
                            // whatever else it says.
                            if (s.contains("success")) {
                                Toast.makeText(resetPassword.this, "Password Reset!", Toast.LENGTH_LONG).show();
                                // LogIn is started on top of this screen; this activity is not
                                // finished here.
                                Intent intent = new Intent(resetPassword.this, LogIn.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(resetPassword.this, "There was an error resetting your password, please try again later.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // Without an active connection the request is skipped and the user only sees
                    // the connection toast below.
                    if(isOnline(getApplicationContext()) == true) {
                        Log.d(ACT, "Email: " + email);
                        // The request carries both the email and the new password, built by
                        // PhpScripts.
                        taskUpdatePass.execute(phpScripts.getUpdatePassString(email, newPassword));

                        // Each exception type the task can report gets its own toast, so a failed
                        // request still tells the user something.
                        taskUpdatePass.setEachExceptionsHandler(new EachExceptionsHandler() {
                            @Override
                            public void handleIOException(IOException e) {
                                Toast.makeText(resetPassword.this, "Error with internet or web server. Please try again later.", Toast.LENGTH_LONG).show();
                            }

                            public void handleMalformedURLException(MalformedURLException e) {
                                Toast.makeText(resetPassword.this, "Error with the URL. Please try again later.", Toast.LENGTH_LONG).show();
                            }

                            public void handleProtocolException(ProtocolException e) {
                                Toast.makeText(resetPassword.this, "Error with protocol. Please try again later.", Toast.LENGTH_LONG).show();
                            }

                            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                                Toast.makeText(resetPassword.this, "Error with text encoding. Please try again later.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }else{
                        Toast.makeText(resetPassword.this,"There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(resetPassword.this, "Passwords do not match, please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens LogIn instead of calling super.onBackPressed.
        Intent intent = new Intent(this, LogIn.class);
        startActivity(intent);
    }

    //Used to check connectivity
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
