package com.evdetix.android.goodspeed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

/**
 * Shows the privacy policy page; SupportFragment starts it only while a network is up.
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        WebView webView = (WebView) findViewById(R.id.wvTerms);
        webView.loadUrl(getString(R.string.privacy_policy_url));
    }
}
