/*
 * Shows the details of one minigame passed in the launching intent and lets a premium user install
 * or uninstall it on their server. onCreate posts a server-online check first, and only a reply
 * containing "online" leads to reading preferences, binding views and wiring the button; any other
 * reply opens the maintenance screen. The button's state follows item.status: installed minigames
 * offer uninstallMiniGame and the rest offer installMiniGame, each behind a confirmation dialog.
 * Both post with the stored email and open ConfirmationActivity when the reply contains "success".
 * installCheckFlag, set by a successful install, makes back lead home.
 */
package com.garlara.www.novanilla;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlara.www.novanilla.ComponentJavaFiles.myMiniGameItemComponent;
import com.garlara.www.novanilla.LFU_JavaFiles.MaintenanceActivity;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.HashMap;

public class myMiniGameDetail extends AppCompatActivity {

	/**
	 * Used as the log tag when the install and uninstall replies are logged.
	 */
	private static final String ACT = "myMiniGameDetail";
	
	/**
	 * myMiniGameName comes from the item, and the other three come from data.conf with
	 * empty-string defaults. email is posted by both server actions, and userIP and userPort are
	 * forwarded to ConfirmationActivity.
	 */
	String myMiniGameName, email, userIP, userPort;
	myMiniGameItemComponent item;
	TextView itemClickedName;
	TextView itemClickedDescription;
	/**
	 * Only the first image view is bound and loaded here; the other four are declared but never
	 * assigned.
	 */
	ImageView itemClickedImageView1;
	ImageView itemClickedImageView2;
	ImageView itemClickedImageView3;
	ImageView itemClickedImageView4;
	ImageView itemClickedImageView5;
	//Button that is clicked
	Button itemClickedButton;

	SharedPreferences pref ;
	SharedPreferences.Editor editorData;
	SharedPreferences prefData;
	SharedPreferences premiumPref;

	/**
	 * Boxed flag read from premium.conf with a default of false; both button listeners branch on
	 * it.
	 */
	private Boolean premiumStatus;

	PhpScripts phpScripts = new PhpScripts();

	/**
	 * Set true only by a successful install reply and reset to false at the start of
	 * uninstallMiniGame.
	 */
	private boolean installCheckFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_mini_game_detail);

		// All setup beyond the layout waits for this callback, so fields stay null until the
		// server reply arrives.
		PostResponseAsyncTask taskCheckServerOnline = new PostResponseAsyncTask(this, new AsyncResponse() {
			@Override
			public void processFinish(String output) {
				// Case-insensitive substring test; any reply without "online" sends the user to
				// MaintenanceActivity.
				if (output.toLowerCase().contains("online")) {
					pref = getBaseContext().getSharedPreferences("login.conf", MODE_PRIVATE);
					premiumPref= getBaseContext().getSharedPreferences("premium.conf", MODE_PRIVATE);
					premiumStatus = premiumPref.getBoolean("premiumStatus",false);
					prefData = getSharedPreferences("data.conf", MODE_PRIVATE);
					editorData = prefData.edit();
					email = prefData.getString("email", "");
					userIP = prefData.getString("IP", "");
					userPort = prefData.getString("port", "");

					itemClickedButton = (Button) findViewById(R.id.myMiniGameDetailButton);
					itemClickedImageView1 = (ImageView) findViewById(R.id.myMiniGameImageView);
					itemClickedName = (TextView) findViewById(R.id.myMiniGameNameDetail);
					itemClickedDescription = (TextView) findViewById(R.id.myMiniGameDescriptionDetail);

					//----------------------SET ACTION BAR TO TITLE----------------------

					item = (myMiniGameItemComponent) getIntent().getSerializableExtra("item"); //gets Serializable myMiniGameItemComponent object from the intent

					if (item != null) {
						myMiniGameName = item.myMiniGameName;
						getSupportActionBar().setTitle(item.myMiniGameName);
						itemClickedDescription.setText(item.myMiniGameDescription);
						itemClickedName.setText(item.myMiniGameName);
						String ImageUrl1 = item.myMiniGameImageUrl1;
						// Loaded asynchronously by Ion; unlike the map screen, no callback hides a
						// loading panel here.
						Ion.with(itemClickedImageView1).load(ImageUrl1);
					}

					// Status 2 turns the button into a red "Uninstall" button. The dialog text
					// states that uninstalling installs the default map.
					if (item.status == 2) { //changes button to "Uninstall" if the minigame is already installed
						itemClickedButton.setText("Uninstall");
						itemClickedButton.setTextColor(Color.parseColor("#ffffff"));
						itemClickedButton.setBackgroundColor(Color.RED);
						itemClickedButton.setOnClickListener(new View.OnClickListener() { //Executed when clicked

							@Override
							public void onClick(View v) {
								// Non-premium users are sent to premiumSwitchActivity instead of
								// seeing the dialog; this applies to uninstalling too.
								if(premiumStatus){ //Checks if user is a premium user
									final TextView myMessage = new TextView(myMiniGameDetail.this);
									myMessage.setText("\nUninstall minigame?  This will install the default map on your server.");
									myMessage.setGravity(Gravity.CENTER_HORIZONTAL);
									myMessage.setTextSize(15);
									new AlertDialog.Builder(myMiniGameDetail.this, R.style.MyAlertDialogStyle)
											.setTitle("Uninstall Minigame ")
											.setView(myMessage)
											.setPositiveButton("Uninstall", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialogue, int which) {
													uninstallMiniGame();
												}
											})
											.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.cancel();
												}
											})
											.setIcon(R.drawable.rsz_mcpemods2)
											.show();
								}
								else{
									Intent intent = new Intent(getApplicationContext(), premiumSwitchActivity.class);
									startActivity(intent);
								}
							}
						});
					}

					// Any status other than 2 gets the teal install button, so exactly one of
					// these two branches sets the listener.
					if (item.status != 2) { //If the minigame is not installed, the button offers to install it
						itemClickedButton.setBackgroundColor(Color.rgb(41,196,172));
						itemClickedButton.setText("Install Minigame");
						itemClickedButton.setOnClickListener(new View.OnClickListener() { //Executed when clicked
							@Override
							public void onClick(View v) {

								if(premiumStatus){ //Checks if user is a premium user
								final TextView myMessage = new TextView(myMiniGameDetail.this);
								myMessage.setText("\nAre you sure you want to install this minigame?\nAll other minigames, mods and maps will be uninstalled on your sever.");
								myMessage.setGravity(Gravity.CENTER_HORIZONTAL);
								myMessage.setTextSize(15);
								new AlertDialog.Builder(myMiniGameDetail.this, R.style.MyAlertDialogStyle)
										.setTitle("Install Minigame ")
										.setView(myMessage)
										.setPositiveButton("Install", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialogue, int which) {
												installMiniGame();
											}
										})
										.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.cancel();
											}
										})
										.setIcon(R.drawable.rsz_mcpemods2).show();
								}
								else{
									Intent intent = new Intent(getApplicationContext(), premiumSwitchActivity.class);
									startActivity(intent);
								}
							}

						});
					}
				}
				else{
					Intent in = new Intent(myMiniGameDetail.this, MaintenanceActivity.class);
					startActivity(in);
				}
			}
		});
		taskCheckServerOnline.execute(phpScripts.getCheckServerOnline());
		setEachExceptionPostAsyncTask(taskCheckServerOnline);


	}

	public void installMiniGame(){ //Execute when button is clicked to install minigame to server
		HashMap<String, String> postData = new HashMap<String, String>();
		postData.put("email", email);
		// The same name is sent under both "modName" and "mapName".
		postData.put("modName", myMiniGameName);
		postData.put("mapName", myMiniGameName);

		// The progress message is shown while the post runs; processFinish receives the reply
		// body.
		PostResponseAsyncTask taskUpdateMiniGames = new PostResponseAsyncTask(this, postData, "Updating Mini Games...", new AsyncResponse() {
			@Override
			public void processFinish(String s) {
				Log.d(ACT, "updateContent in " + ACT + ":" + s);

				// Any reply containing "success", in any case, counts as installed.
				if(s.toLowerCase().contains("success")){ //If the server effectively installs the minigame, it will bring user to next page
					installCheckFlag = true;
					Intent i = new Intent(myMiniGameDetail.this,ConfirmationActivity.class);
					i.putExtra("IP",userIP);
					i.putExtra("port",userPort);
					i.putExtra("name",item.myMiniGameName);
					startActivity(i);
				}
				else { //Shows an error if the server did not report success
					Toast.makeText(myMiniGameDetail.this,"There was an error installing minigames",Toast.LENGTH_LONG).show();
				}
			}
		});
		// When offline, the task is built but never executed and only a toast is shown.
		if (isOnline(getApplicationContext())){
			taskUpdateMiniGames.execute(phpScripts.setServerContent());
			setEachExceptionPostAsyncTask(taskUpdateMiniGames);
		}else{
			Toast toast = Toast.makeText(this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG);
			toast.show();
		}
	}

	public void uninstallMiniGame(){ //Execute when button is clicked to uninstall minigame from server
		// Cleared before the post, so even a failed uninstall leaves back behaving normally.
		installCheckFlag = false;
		HashMap<String, String> postData = new HashMap<String, String>();

		postData.put("email", email);
		// Unlike install, no minigame name is sent; only the email and the fixed value "-1" under
		// the key "map".
		postData.put("map", "-1");


		PostResponseAsyncTask taskUninstallMiniGame = new PostResponseAsyncTask(this, postData, "Unistalling Mini Game...", new AsyncResponse() {
			@Override
			public void processFinish(String s) {
				Log.d(ACT, "updateContent in " + ACT + ": " + s);

				if(s.toLowerCase().contains("success")){ //If Php Script is a success, redirects user to the confirmation page
					Intent i = new Intent(myMiniGameDetail.this,ConfirmationActivity.class);
					i.putExtra("IP",userIP);
					i.putExtra("port",userPort);
					// The confirmation screen is given the literal name "Default Map" rather than
					// the minigame's name.
					i.putExtra("name","Default Map");
					startActivity(i);
				}
				else {//Shows an error if the server did not report success
					Toast.makeText(myMiniGameDetail.this,"There was an error uninstalling minigame",Toast.LENGTH_LONG).show();
				}
			}
		});
		// Same connectivity check as install: when offline, only a toast appears and nothing is
		// posted.
		if (isOnline(getApplicationContext())){
			taskUninstallMiniGame.execute(phpScripts.setServerContent());
			setEachExceptionPostAsyncTask(taskUninstallMiniGame);
		}else{
			Toast toast = Toast.makeText(this, "There was an error retrieving data. Please check your Internet connection and try again later.", Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	public void onBackPressed(){
		// Only a successful install sets the flag, so after an uninstall back returns to the
		// previous screen.
		if (installCheckFlag){//When minigame is installed, if user presses back button they will be redirected to home page
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
		}
		else {
			super.onBackPressed();
		}
	}

	/**
	 * Returns true only when an active network exists and is connected; a null NetworkInfo yields
	 * false.
	 */
	public static boolean isOnline(Context context){ //Checks to see if the application is connected to wifi/network
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if(netInfo != null && netInfo.isConnected()){
			return true;
		}
		return false;
	}

	/**
	 * Attaches one handler that turns each of four exception types into its own long toast shown
	 * with the application context; all three tasks in this activity use it.
	 */
	public void setEachExceptionPostAsyncTask(PostResponseAsyncTask task){
		task.setEachExceptionsHandler(new EachExceptionsHandler() { //Handles exceptions
			@Override
			public void handleIOException(IOException e) {
				Toast.makeText(getApplicationContext(),"Error with internet or web server. Please try again later.", Toast.LENGTH_LONG).show();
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
