/*
 * Loads the license text off the main thread and shows it in the activity's web view.
 * doInBackground encodes the text, and onPostExecute receives that string on the UI thread and
 * loads it, so the file read never blocks the interface.
 */
package me.ixrarix.betternextbus.ui;

import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import me.ixrarix.betternextbus.R;

class LicensesLoaderTask extends AsyncTask<Void, Void, String> {

  //
  // External dependencies
  //

  final OpenSourceLicensesActivity activity;

  LicensesLoaderTask(OpenSourceLicensesActivity activity) {
    this.activity = activity;
  }

  //
  // Main implementation
  //

  /**
   * Load the licenses and URL-encode them for the web view.
   */
  protected String loadLicensesHtml(Void... params) {
    // Returned unchanged if encoding fails, so the web view shows this message instead of the
    // licenses.
    String result = "An error occurred.";
    try {
      result = URLEncoder.encode(activity.readLicensesText(), "UTF-8");
      // URLEncoder turns spaces into '+', which loadData would show literally. Literal plus signs
      // were already encoded as %2B, so only spaces change here, for example "a b+c" becomes
      // "a+b%2Bc" and then "a%20b%2Bc".
      result = result.replaceAll("\\+", "%20");
    } catch (UnsupportedEncodingException e) {
      // just return an error
    }
    return result;
  }

  protected void showLicenses(String result) {
    super.onPostExecute(result);
    WebView webView = (WebView) activity.findViewById(R.id.webview);
    // Non-base64 loadData expects percent-encoded content, which is why the text was URL-encoded
    // before this call.
    webView.loadData(result, "text/html", "UTF-8");
  }


  //
  // AsyncTask overrides
  //

  @Override
  protected String doInBackground(Void... params) {
    return loadLicensesHtml(params);
  }

  @Override
  protected void onPostExecute(String result) {
    showLicenses(result);
  }
}
