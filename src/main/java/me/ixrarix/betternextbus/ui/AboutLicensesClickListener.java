package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the open source licenses activity.
 */
class AboutLicensesClickListener implements View.OnClickListener {

  //
  // External dependencies
  //

  final AboutActivity activity;

  AboutLicensesClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  //
  // Interface implementation
  //

  @Override
  public void onClick(View v) {
    // Opens the licenses page on top, leaving the About page in the back stack.
    activity.startActivity(new Intent(activity, OpenSourceLicensesActivity.class));
  }
}
