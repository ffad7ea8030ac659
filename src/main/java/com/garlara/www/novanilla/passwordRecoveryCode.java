/*
 * Checks the recovery code the user types against the code passed in by the previous screen under
 * the intent extras "Email" and "Code". On a match it forwards the same email to resetPassword. On
 * a mismatch it shows an error line and a resend button. The resend button posts a reset request
 * built by PhpScripts for that email and shows a toast when the server reply says the message was
 * sent. The email and saved code are read once in onCreate and then used by both click handlers,
 * and pressing back opens LogIn.
 */
package com.garlara.www.novanilla;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

public class passwordRecoveryCode extends AppCompatActivity {

    private static final String ACT = "passwordRecoveryCode";

    private ImageView gif;
    private TextView incorrectCodeText;
    private EditText recoveryCode;
    private Button recoveryCodeButton, resendCodeButton;
    private String email = "", savedCode = "", code = "";
    private PhpScripts phpScripts = new PhpScripts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery_code);

        gif = (ImageView)findViewById(R.id.backgroundPassRecoveryCode);
        // Ion loads the animated background into the image view in the background, so the screen
        // appears before the image arrives.
        Ion.with(gif)
                .load("https://45.media.tumblr.com/3bf2282405ce04a70341f9fee35d0966/tumblr_o3727xd3dS1svktoco2_r1_500.gif");
        // Black with alpha 170 of 255 (about 67%) is drawn over the image to darken it behind the
        // form.
        gif.setColorFilter(Color.argb(170,0,0,0));

        incorrectCodeText = (TextView) findViewById(R.id.incorrectCodeText);
        recoveryCode = (EditText) findViewById(R.id.recoveryCode);
        recoveryCodeButton = (Button) findViewById(R.id.recoveryCodeButton);
        resendCodeButton = (Button) findViewById(R.id.resendCodeButton);

        Bundle extras = getIntent().getExtras();
        //pull in email and code passed from the previous screen
        if(extras != null){
            // getString returns null when the key is missing, which replaces the empty default
            // that the field started with.
            email = extras.getString("Email");
            // If "Code" is missing, savedCode becomes null and code.equals(null) is false, so no
            // entry can match.
            savedCode = extras.getString("Code");
        }


        recoveryCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get the recovery code that the user entered.
                code = recoveryCode.getText().toString();

                // The match is exact and case sensitive with no trimming, so " 1234" does not
                // match "1234".
                if(code.equals(savedCode)){
                    //switch to get a new password
                    Toast.makeText(passwordRecoveryCode.this, "Recovery Code Confirmed", Toast.LENGTH_SHORT).show();
                    // The error line and resend button are hidden before leaving, so this screen
                    // looks clean if the user comes back to it.
                    incorrectCodeText.setVisibility(View.INVISIBLE);
                    resendCodeButton.setVisibility(View.INVISIBLE);
                    // Only the email is passed on; the reset screen never receives the recovery
                    // code.
                    Intent intent = new Intent(passwordRecoveryCode.this, resetPassword.class);
                    intent.putExtra("Email", email);
                    startActivity(intent);
                }else{
                    //show resend make sure email is coorect
                    incorrectCodeText.setVisibility(View.VISIBLE);
                    resendCodeButton.setVisibility(View.VISIBLE);
                }
            }
        });

        resendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Need to resend and email with the code

                PostResponseAsyncTask taskResetPass = new PostResponseAsyncTask(passwordRecoveryCode.this, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {

                        if(s.contains("Message has been sent")){
                            Toast.makeText(passwordRecoveryCode.this, "Email has been resent", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // The connectivity check runs first, so when offline no request is made and only
                // the toast below is shown.
                if(isOnline(getApplicationContext()) == true) {
                    // The request string for this email comes from PhpScripts; the reply comes
                    // back through processFinish above.
                    taskResetPass.execute(phpScripts.getResetPassString(email));

                    // Each failure type the task reports is turned into its own toast instead of a
                    // crash or a silent failure.
                    taskResetPass.setEachExceptionsHandler(new EachExceptionsHandler() {
                        @Override
                        public void handleIOException(IOException e) {
                            Toast.makeText(passwordRecoveryCode.this, "Error with internet or web server. Please try again later.", Toast.LENGTH_LONG).show();
                        }

                        public void handleMalformedURLException(MalformedURLException e) {
                            Toast.makeText(passwordRecoveryCode.this, "Error with the URL. Please try again later.", Toast.LENGTH_LONG).show();
                        }

                        public void handleProtocolException(ProtocolException e) {
                            Toast.makeText(passwordRecoveryCode.this, "Error with protocol. Please try again later.", Toast.LENGTH_LONG).show();
                        }

                        public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                            Toast.makeText(passwordRecoveryCode.this, "Error with text encoding. Please try again later.", Toast.LENGTH_LONG).show();
                        }
                    });
                }else{
                    Toast.makeText(passwordRecoveryCode.this,"There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back opens the LogIn screen instead of doing the
        // default close of this activity.
        Intent intent = new Intent(this, LogIn.class);
        startActivity(intent);
    }

    //Used to check connectivity
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, which is why null is
        // checked before isConnected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
}
