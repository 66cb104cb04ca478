/*
 * Row holder for the stop list. It caches the name and route-icon views once and keeps the stop
 * currently bound to the row, which the click listener reads.
 */
package me.ixrarix.betternextbus.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ixrarix.betternextbus.R;
import me.ixrarix.betternextbus.json.RouteConfig;

public class StopViewHolder extends RecyclerView.ViewHolder {

  //
  // Data
  //

  RouteConfig.Stop stop;

  //
  // External dependencies
  //

  final StopListAdapter adapter;
  TextView nameView;
  ViewGroup routeIconContainer;

  public StopViewHolder(StopListAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    nameView = (TextView) itemView.findViewById(R.id.stop_name);
    // The container's children are the route circles that the adapter adds, reuses and hides.
    routeIconContainer = (ViewGroup) itemView.findViewById(R.id.route_icon_container);
  }

}
