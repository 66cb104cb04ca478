/*
 * Dialog button handler that records that the user accepted the policies and then moves the launch
 * activity on to its start screen.
 */
package me.ixrarix.betternextbus.ui;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import me.ixrarix.betternextbus.R;

class AcceptPoliciesClickListener implements DialogInterface.OnClickListener {

  //
  // External Dependencies
  //

  final LaunchActivity activity;

  AcceptPoliciesClickListener(LaunchActivity activity) {
    this.activity = activity;
  }

  //
  // Main implementation
  //

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The flag is stored under a key taken from a string resource. apply() updates the in-memory
    // preferences at once and writes to disk in the background, so the flag is already set when
    // the start screen runs.
    PreferenceManager.getDefaultSharedPreferences(activity)
        .edit()
        .putBoolean(activity.getString(R.string.pref_accepted_policies), true)
        .apply();
    // Runs only after the flag is saved, so later launches can skip the policy prompt.
    activity.launchStartScreen();
  }
}
