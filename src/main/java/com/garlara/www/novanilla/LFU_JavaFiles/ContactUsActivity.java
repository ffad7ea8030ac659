/*
 * Shows a contact form by loading one fixed web page into the layout's WebView, all done once in
 * onCreate.
 */
package com.garlara.www.novanilla.LFU_JavaFiles;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlara.www.novanilla.R;

public class ContactUsActivity extends AppCompatActivity {
    WebView webView;

    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_layout);
        String url = "http://www.emailmeform.com/builder/form/FORM_ID_PLACEHOLDER";

        webView = (WebView) findViewById(R.id.contactUsWebView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is enabled before loadUrl so the form page's scripts run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);


    }
}
