/*
 * Clickable text span on the launch screen that opens a fixed terms-of-service web page through a
 * view intent handled by the system.
 */
package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

class TermsOfServiceSpan extends ClickableSpan {

  //
  // External dependencies
  //

  final LaunchActivity activity;

  TermsOfServiceSpan(LaunchActivity activity) {
    this.activity = activity;
  }

  //
  // Main implementation
  //

  @Override public void onClick(View widget) {
    Uri uri = Uri.parse("https://www.google.com/policies/terms/");
    // Uses the same page as the about screen's terms link; the system picks the app that opens it.
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    activity.startActivity(intent);
  }
}
