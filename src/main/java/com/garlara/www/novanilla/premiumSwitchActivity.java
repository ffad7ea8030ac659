package com.garlara.www.novanilla;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garlara.www.novanilla.Adapters.CustomFragPagerAdapter;

import billing.SubscriptionBilling;

/**
 * Premium screen: the three-video pager, the affiliate discount chosen in affiliateListActivity and
 * the subscribe button. Premium status is never set here; log in sets it after validating the
 * subscription.
 */
public class premiumSwitchActivity extends AppCompatActivity {

    private static final String ACT = "premiumSwitchActivity";
    private static final String SKU = "premium_subscription";

    SharedPreferences pref, premiumPref;

    private ViewPager videoPager;
    private TextView affiliateText;
    private Button affiliateButton, subscribeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_switch);

        pref = getSharedPreferences("login.conf", MODE_PRIVATE);
        premiumPref = getSharedPreferences("premium.conf", MODE_PRIVATE);

        // The video fragments are android.app fragments, so the pager runs over getFragmentManager()
        videoPager = (ViewPager) findViewById(R.id.videoPager);
        videoPager.setAdapter(new CustomFragPagerAdapter(getFragmentManager()));

        // Set by affiliateListActivity, cleared by Launcher on every start
        affiliateText = (TextView) findViewById(R.id.affiliateText);
        if (premiumPref.getBoolean("affiliate", false)) {
            affiliateText.setText("Affiliate discount: " + premiumPref.getString("affiliateName", ""));
        }

        affiliateButton = (Button) findViewById(R.id.affiliateButton);
        affiliateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // affiliateListActivity starts this screen again when it closes
                Intent intent = new Intent(premiumSwitchActivity.this, affiliateListActivity.class);
                startActivity(intent);
                finish();
            }
        });

        subscribeButton = (Button) findViewById(R.id.subscribeButton);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is the payload that validateReceipt compares on the next log in
                String email = pref.getString("email", "");
                SubscriptionBilling.purchase(premiumSwitchActivity.this, SKU, email, new SubscriptionBilling.PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(boolean paid) {
                        Log.d(ACT, "purchase finished, paid: " + paid);
                        if (!paid) {
                            Toast.makeText(premiumSwitchActivity.this, "The purchase did not go through. Please try again later.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
