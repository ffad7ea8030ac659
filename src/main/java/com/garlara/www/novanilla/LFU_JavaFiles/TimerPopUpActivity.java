/*
 * Shows a window sized as a popup with the time left until one week after the stored premium
 * expiry date, split into days, hours and minutes, plus a renew button that opens
 * premiumSwitchActivity and closes this screen. The values are computed once, when initUI runs
 * from onCreate.
 */
package com.garlara.www.novanilla.LFU_JavaFiles;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlara.www.novanilla.R;
import com.garlara.www.novanilla.premiumSwitchActivity;

public class TimerPopUpActivity extends AppCompatActivity {
    private final String TAG = "TimerPopUpActivity";
    private Handler handler;
    private Runnable runnable;
    private Button renewButton;
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private TextView tvEvent;

    SharedPreferences premiumPref;
    SharedPreferences.Editor premiumPrefEdit;
    private long timeInMilliSeconds = 0;
    private long seconds;
    private long minutes;
    private long hours;
    private long days;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_pop_up);
        // getSupportActionBar returns null when the theme has no action bar, so this call needs a
        // theme that provides one.
        getSupportActionBar().hide();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Sizes the window to 80% of the screen in each dimension; a 1080x1920 display gives
        // 864x1536.
        getWindow().setLayout((int)(width * 0.8), (int)(height * 0.8));
        initUI();

    }

    @SuppressLint("SimpleDateFormat")
    private void initUI(){
        linearLayout2 = (LinearLayout) findViewById(R.id.ll2);
        tvDay = (TextView) findViewById(R.id.txtTimerDay);
        tvHour = (TextView) findViewById(R.id.txtTimerHour);
        tvMinute = (TextView) findViewById(R.id.txtTimerMinute);
        renewButton = (Button) findViewById(R.id.renewButton);

        premiumPref = getSharedPreferences("premium.conf", MODE_PRIVATE);
        premiumPrefEdit = premiumPref.edit();

        // Deadline is one week after the stored expiry date
        long deadline = premiumPref.getLong("expiryDate", 0);
        deadline += DateUtils.WEEK_IN_MILLIS;

        // Negative once the deadline has passed; the divisions below truncate toward zero, so
        // every shown field then reads zero or negative.
        timeInMilliSeconds = deadline - System.currentTimeMillis();

        // Example: 90061000 ms left gives 90061 s, 1501 min, 25 h and 1 day, shown as 1:1:1:1
        // after the modulo steps.
        seconds = timeInMilliSeconds / 1000;
        minutes = seconds / 60;
        hours = minutes / 60;
        days = hours / 24;
        String time = days+":"+(hours %24)+":"+minutes%60+":"+seconds%60;
        Log.d(TAG, "time left is: "+ time);
        tvDay.setText(String.valueOf(days));
        tvHour.setText(String.valueOf(hours % 24));
        tvMinute.setText(String.valueOf(minutes % 60));
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(TimerPopUpActivity.this, premiumSwitchActivity.class);
                startActivity(in);
                // finish removes the popup, so backing out of the purchase screen does not return
                // here.
                finish();
            }
        });

    }
}
