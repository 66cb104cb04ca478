/*
 * RecyclerView adapter for a fixed array of stops. Each row shows the stop name and one colored
 * circle for each route serving it, with colors looked up in the route configuration. Holders are
 * created with a click listener that reports the holder's current stop to the
 * OnStopChosenListener. Binding assigns that stop and reuses or adds circle views as needed.
 */
package me.ixrarix.betternextbus.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import me.ixrarix.betternextbus.R;
import me.ixrarix.betternextbus.json.RouteConfig;

/**
 * Shows a list of all of the stops.
 */
public class StopListAdapter extends RecyclerView.Adapter<StopViewHolder> {

  //
  // Data
  //

  private final RouteConfig.Stop[] stops;
  /**
   * Maps route ids to routes; used only to find the color of each route circle.
   */
  private final RouteConfig routeConfig;


  //
  // External dependencies
  //

  final OnStopChosenListener listener;

  public StopListAdapter(
      RouteConfig routeConfig, RouteConfig.Stop[] stops, OnStopChosenListener listener) {
    this.stops = stops;
    this.routeConfig = routeConfig;
    this.listener = listener;
  }


  //
  // Main implementation
  //

  @Override
  public int getItemCount() {
    // The array is not copied, so later changes to it show up only after the adapter is notified.
    return stops.length;
  }

  public StopViewHolder createStopViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.choose_stop_list_item, parent, false);
    StopViewHolder result = new StopViewHolder(this, view);
    // The listener reads holder.stop at click time, so it always reports the stop most recently
    // bound to this row.
    view.setOnClickListener(new StopItemClickListener(this, result));
    return result;
  }

  @Override
  public void onBindViewHolder(StopViewHolder holder, int position) {
    bindStopViewHolder(holder, position);
  }

  public void bindStopViewHolder(StopViewHolder holder, int position) {
    // Set first so a click on a recycled row reports this stop and not its previous one.
    holder.stop = stops[position];
    holder.nameView.setText(stops[position].getName());

    List<String> routeIds = stops[position].getRouteIds();

    int i;
    for (i = 0; i < routeIds.size(); i++) {
      ImageView circleImage;

      // Make sure we have enough views
      if (holder.routeIconContainer.getChildCount() <= i) {
        circleImage = (ImageView) LayoutInflater.from(holder.routeIconContainer.getContext())
            .inflate(
                R.layout.choose_stop_route_circle,
                holder.routeIconContainer,
                false);
        holder.routeIconContainer.addView(circleImage);
      } else {
        // Reused views may have been hidden by an earlier bind, so the next step makes them
        // visible again.
        circleImage = (ImageView) holder.routeIconContainer.getChildAt(i);
      }

      // Make sure it's visible
      circleImage.setVisibility(View.VISIBLE);

      // Set correct color
      int size = circleImage.getLayoutParams().width;
      Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bm);
      Paint paint = new Paint();
      // Color.parseColor throws IllegalArgumentException if a route's color string is not a form
      // it accepts.
      int color = Color.parseColor(routeConfig.getRoutes().get(routeIds.get(i)).getColor());
      paint.setColor(color);
      paint.setStyle(Paint.Style.FILL);
      paint.setAntiAlias(true);
      // Center and radius are both half the width, so a 24-pixel bitmap gets a circle at (12, 12)
      // with radius 12 that fills it edge to edge.
      canvas.drawCircle(size / 2, size / 2, size / 2, paint);
      circleImage.setImageBitmap(bm);
    }

    // make sure the rest are invisible
    for (; i < holder.routeIconContainer.getChildCount(); i++) {
      // Hides circles left over from a stop with more routes. For example, 3 routes in a row with
      // 5 children leaves children 3 and 4 GONE.
      holder.routeIconContainer.getChildAt(i).setVisibility(View.GONE);
    }
  }

  @Override
  public StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createStopViewHolder(parent, viewType);
  }

}
