/*
 * Click handler for the about screen. It opens a fixed terms-of-service web page by passing a view
 * intent to the system, which hands it to an app that can open web links.
 */
package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Open the Google Terms of Service page.
 */
class AboutTermsClickListener implements View.OnClickListener {

  //
  // External dependencies
  //

  final AboutActivity activity;

  AboutTermsClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  //
  // Interface implementation
  //

  @Override
  public void onClick(View v) {
    Uri uri = Uri.parse("https://www.google.com/policies/terms/");
    // ACTION_VIEW with an https URI lets the system pick a browser. If no app can handle it,
    // startActivity throws ActivityNotFoundException.
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    activity.startActivity(intent);
  }
}
