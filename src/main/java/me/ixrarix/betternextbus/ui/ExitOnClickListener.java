/*
 * Dialog button handler that closes the launch activity when pressed, whichever button triggered
 * it.
 */
package me.ixrarix.betternextbus.ui;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {

  //
  // External Dependencies
  //

  final LaunchActivity activity;

  ExitOnClickListener(LaunchActivity activity) {
    this.activity = activity;
  }

  //
  // Main implementation
  //

  @Override
  public void onClick(DialogInterface d, int which) {
    // The which argument is ignored, so any button wired to this listener exits.
    activity.finish();
  }
}
