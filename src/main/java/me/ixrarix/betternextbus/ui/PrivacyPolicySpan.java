/*
 * Clickable text span on the launch screen that opens the in-app privacy policy activity when
 * tapped.
 */
package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyPolicySpan extends ClickableSpan {

  //
  // External dependencies
  //

  final LaunchActivity activity;

  PrivacyPolicySpan(LaunchActivity activity) {
    this.activity = activity;
  }

  //
  // Main implementation
  //

  @Override public void onClick(View widget) {
    // Starts a separate activity, so the launch activity stays underneath and back returns to it.
    activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
  }
}
