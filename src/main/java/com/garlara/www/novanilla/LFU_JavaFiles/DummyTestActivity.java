/*
 * Builds a fixed JSON array holding one subscription-purchase object whose values are type names,
 * logs it after parsing, and posts the raw string to a server script, logging whatever comes back.
 * Parsing and posting are independent, so the post is still sent when parsing fails.
 */
package com.garlara.www.novanilla.LFU_JavaFiles;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.garlara.www.novanilla.R;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DummyTestActivity extends AppCompatActivity {
    private String TAG = "DummyTestActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy_test);
        // The array holds exactly one object, so index 0 in the parse below is its only element.
        String jsonStr = "[{" +
                "\"kind\": \"androidpublisher#subscriptionPurchase\"," +
                "\"startTimeMillis\": \"long\"," +
                "\"expiryTimeMillis\": \"long\"," +
                "\"autoRenewing\": \"boolean\"," +
                "\"priceCurrencyCode\": \"string\"," +
                "\"priceAmountMicros\": \"long\"," +
                "\"countryCode\": \"string\"," +
                "\"developerPayload\": \"string\"," +
                "\"paymentState\": \"integer\"," +
                "\"cancelReason\": \"integer\"" +

                "}]";
        // Stays null if parsing throws, and the log line then prints "null".
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONArray(jsonStr).getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG,"This is the json OBJECT:"+ jsonObject);
        HashMap<String,String> postData = new HashMap<String, String>();
        // The server receives the unparsed text under the form key "jsonString", not the parsed
        // JSONObject.
        postData.put("jsonString",jsonStr);
        PostResponseAsyncTask taskTest = new PostResponseAsyncTask(DummyTestActivity.this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                Log.d(TAG,"this is output:" + output);
            }
        });
        // The host comes from the system property novanilla.control, with the fixed address as the
        // fallback, and the script path is appended directly, so the property should hold a scheme
        // and host without a trailing slash.
        taskTest.execute(System.getProperty("novanilla.control", "http://203.0.113.10") + "/jsontest.php");


    }
}
