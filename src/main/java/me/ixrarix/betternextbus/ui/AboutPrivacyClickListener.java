/*
 * Opens the privacy policy screen when the bound view on the about screen is clicked, by starting
 * PrivacyPolicyActivity from the held activity.
 */
package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.view.View;

class AboutPrivacyClickListener implements View.OnClickListener {
  final AboutActivity activity;
  AboutPrivacyClickListener(AboutActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View view) {
    activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
  }
}
