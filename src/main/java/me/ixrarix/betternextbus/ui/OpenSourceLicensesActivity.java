/*
 * Displays open-source license notices in a web view. onCreate shows a loading string first and
 * starts LicensesLoaderTask. readLicensesText builds the HTML from a bundled asset followed by the
 * Play Services license text in a pre block.
 */
package me.ixrarix.betternextbus.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.io.InputStreamReader;

import me.ixrarix.betternextbus.R;

public class OpenSourceLicensesActivity extends NoNavBaseActivity {
    final String readLicensesText() {
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(
                    getAssets().open("open_source_licenses.html"), "UTF-8");
            StringBuilder sb = new StringBuilder();
            // Reads the UTF-8 asset in 10240-char chunks, appending only the chars each read
            // returned, until read reports -1.
            char[] buff = new char[10240];
            for (;;) {
                int rd = is.read(buff);
                if (rd == -1) {
                    break;
                }
                sb.append(buff, 0, rd);
            }
            // Google Play Services section
            String playServices = GoogleApiAvailability
                    .getInstance().getOpenSourceSoftwareLicenseInfo(this);
            sb.append("<pre>").append(playServices).append("</pre>");
            return sb.toString();
        } catch (IOException e) {
            // Any read failure yields an empty string rather than partial text, so the Play
            // Services section is dropped too.
            return "";
        } finally {
            if (is != null) {
                // A failure while closing is ignored, so it cannot replace the returned text.
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_webview);
        setTitle(R.string.open_source_licenses);

        // show loading message in web view
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadData(getString(R.string.loading), "text/html", "UTF-8");

        // load licenses text file and display on web view
        new LicensesLoaderTask(this).execute();
    }
}
