package me.ixrarix.betternextbus.ui;

import android.view.View;

/**
 * Forwards the click to the adapter's listener.
 */
class StopItemClickListener implements View.OnClickListener {

  //
  // External dependencies
  //

  final StopListAdapter adapter;
  final StopViewHolder holder;

  StopItemClickListener(StopListAdapter adapter, StopViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  //
  // Interface implementation
  //

  @Override
  public void onClick(View v) {
    // Reads holder.stop at click time, so it is whatever stop the holder was last bound to.
    adapter.listener.onStopChosen(holder.stop);
  }
}
