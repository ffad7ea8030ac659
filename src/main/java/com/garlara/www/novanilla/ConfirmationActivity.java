/*
 * Shows the result screen after a server feature is installed or uninstalled. onCreate reads the
 * feature name, IP, port and action from the launching intent and fills in the labels, and both
 * the button and Back start HomeActivity and finish this screen. When the install count stored in
 * data.conf is exactly 2, onCreate also opens a feedback dialog chain. howsTheApp leads either to
 * ContactUsActivity or to rateTheApp, which calls toPlayStore with an intent built by
 * rateIntentForUrl.
 */
package com.garlara.www.novanilla;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlara.www.novanilla.LFU_JavaFiles.ContactUsActivity;

public class ConfirmationActivity extends AppCompatActivity {
    private static final String TAG = "ConfirmationActivity";
    /**
     * Both files are opened in onCreate: premium.conf is read only for premiumStatus, and
     * data.conf only for installCount.
     */
    SharedPreferences prefData, premiumPref;

    private Typeface myTypeface;
    /**
     * Values taken from the launching intent's extras; action is never null after onCreate because
     * it falls back to "install".
     */
    private String userIP, userPort, installedFeature, action;
    private TextView confirmationName,confirmationIP, confirmationPort, confirmationInstruction, isNowInstalled;
    private Button confirmationButton;
    private Boolean premiumStatus;
    private int installCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);

        premiumPref = getSharedPreferences("premium.conf", MODE_PRIVATE);
        // Falls back to false when the key has never been stored.
        premiumStatus = premiumPref.getBoolean("premiumStatus", false);

        prefData = getSharedPreferences("data.conf", MODE_PRIVATE);
        // A count that was never stored reads as 0, so no dialog is shown.
        installCount = prefData.getInt("installCount",0);

        // Ask for feedback once the install count reaches 2
        if (installCount == 2) {
            // The test is for exactly 2, so a count of 1 or 3 skips the dialog, and it appears
            // again on every onCreate while the stored count stays at 2.
            howsTheApp();
        }

        myTypeface = Typeface.createFromAsset(getAssets(), "Minecraftia.ttf");

        confirmationName = (TextView) findViewById(R.id.confirmationName);
        confirmationIP = (TextView) findViewById(R.id.confirmationIP);
        confirmationPort = (TextView) findViewById(R.id.confirmationPort);
        confirmationInstruction = (TextView) findViewById(R.id.confirmationInstruction);
        isNowInstalled = (TextView) findViewById(R.id.isNowInstalledTextView);
        confirmationButton = (Button) findViewById(R.id.confirmationButton);

        Intent intent = getIntent();
        // A missing extra gives null, which the concatenation below shows as the text "IP: null"
        // or "Port: null".
        userIP = intent.getStringExtra("IP");
        userPort = intent.getStringExtra("port");
        installedFeature = intent.getStringExtra("name");

        // Defaults to "install" when no action is passed
        if (intent.getStringExtra("action") != null) {
            action = intent.getStringExtra("action");
        } else {
            action = "install";
        }

        // Any action other than "uninstall", including the default, shows the installed wording.
        if (action.equals("uninstall")) {
            isNowInstalled.setText("Has Been Uninstalled");
        } else {
            isNowInstalled.setText("Is Now Installed");
        }

        String instructionMessage = "1. Open Minecraft Pocket Edition\n" + "2. Create A New World\n" +
        "3. Click The Plus Button On The Top Right\n" + "4. Enter In The IP & Port Below\n" + "5. Add Server (or Restart Minecraft PE if you already have a server)";

        confirmationInstruction.setText(instructionMessage);
        confirmationName.setTypeface(myTypeface);
        confirmationIP.setTypeface(myTypeface);
        confirmationPort.setTypeface(myTypeface);

        confirmationName.setText(installedFeature);
        confirmationIP.setText("IP: " + userIP);
        confirmationPort.setText("Port: " + userPort);

        confirmationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts HomeActivity and finishes this screen, so Back from home does not return
                // here.
                Intent i = new Intent(ConfirmationActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    private void howsTheApp() {
        // show alert dialog
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("How's the app for you?")
                .setMessage("")
                .setPositiveButton("Great", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The first dialog is cancelled before the rating dialog opens, so only
                        // one dialog is on screen at a time.
                        rateTheApp();
                    }
                })
                .setNegativeButton("Not great", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // ContactUsActivity is started without finishing this screen, so Back from
                        // it lands here again.
                        Intent in = new Intent(ConfirmationActivity.this, ContactUsActivity.class);
                        startActivity(in);
                    }
                })
                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setIcon(R.drawable.rsz_mcpemods2)
                .show();
    }

    private void rateTheApp() {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Love noVanilla?")
                .setMessage("Please rate us in the Play Store")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Not cancelled by hand here, because an AlertDialog button dismisses its
                        // dialog after the click.
                        toPlayStore();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setIcon(R.drawable.rsz_mcpemods2)
                .show();

    }

    private void toPlayStore() {
        try {
            // The market: scheme is tried first; if no app handles it, startActivity throws
            // ActivityNotFoundException and the web page of the same listing opens instead.
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("http://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url){
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s",url,getPackageName())));

        // NO_HISTORY drops the store screen from the back stack once it is left, and MULTIPLE_TASK
        // lets it open in a task of its own.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // NEW_DOCUMENT exists from API 21; older versions get CLEAR_WHEN_TASK_RESET, the
        // deprecated flag it replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else{
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }

        intent.addFlags(flags);

        return intent;
    }

    @Override
    public void onBackPressed() {
        // Back also goes to HomeActivity instead of the previous screen, then finishes this one.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        this.finish();
    }

}
