/*
 * Loads the privacy policy HTML bundled in the app's assets into a WebView, titled with the
 * privacy policy string.
 */
package me.ixrarix.betternextbus.ui;

import android.os.Bundle;
import android.webkit.WebView;

import me.ixrarix.betternextbus.R;

/**
 * Shows the privacy policy page bundled in the app's assets.
 */
public class PrivacyPolicyActivity extends NoNavBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_webview);
        setTitle(R.string.privacy_policy);
        ((WebView) findViewById(R.id.webview)).loadUrl("file:///android_asset/privacy_policy.html");
    }
}
