/*
 * Base activity that puts each page inside a shared layout with a toolbar and a side navigation
 * drawer. Picking a drawer item only records the target intent and closes the drawer;
 * onDrawerClosed then starts the activity, so the drawer finishes closing before the page changes.
 * Top-level pages replace this activity without animation, while secondary pages stack on top. The
 * setContentView overloads place subclass layouts inside a wrapper in the base layout, so
 * subclasses use the normal setContentView calls.
 */
package me.ixrarix.betternextbus.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import me.ixrarix.betternextbus.R;

/**
 * Base class for all activities with a navigation drawer.
 */
@SuppressLint("Registered")
public class NavDrawerActivity extends TransparentStatusBarActivity
    implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {

  //
  // Data
  //

  private ActionBarDrawerToggle drawerToggle;

  /**
   * Intent to start once the drawer has closed.
   */
  private Intent pendingIntent;

  /**
   * If true, finish the activity when pendingIntent is launched.
   */
  private boolean finishOnClose;

  //
  // Main implementation
  //

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Calls the superclass directly because this class's own final setContentView expects
    // content_view_wrapper, which exists only once this base layout is set.
    super.setContentView(R.layout.activity_base_nav);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    // Registering this activity as the drawer listener means every drawer event must be forwarded
    // to drawerToggle by hand, which the callbacks below do.
    drawer.setDrawerListener(this);

    // add hamburger icon
    drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar,
        R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    // Makes the hamburger icon match the drawer's current open or closed state.
    drawerToggle.syncState();

    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
    navigationView.setItemTextColor(ContextCompat.getColorStateList(this, R.color.nav_color_text));
    navigationView.setItemIconTintList(
        ContextCompat.getColorStateList(this, R.color.nav_color_icons));
    navigationView.setNavigationItemSelectedListener(this);
  }

  protected NavigationView getNavigationView() {
    return (NavigationView) findViewById(R.id.nav_view);
  }

  @Override
  public final void setContentView(int layoutResId) {
    ViewGroup holder = (ViewGroup) findViewById(R.id.content_view_wrapper);
    LayoutInflater inflater =
        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflates with the wrapper as parent so the layout's params are resolved, but leaves it
    // detached; setContentView(View) then inserts it.
    setContentView(inflater.inflate(layoutResId, holder, false));
  }

  @Override
  public final void setContentView(View view) {
    ViewGroup holder = (ViewGroup) findViewById(R.id.content_view_wrapper);
    // Child 0 of the wrapper comes from the base layout and is kept. Page content always sits at
    // index 1, so a second call replaces the old content instead of adding to it.
    if (holder.getChildCount() > 1) {
      holder.removeViewAt(1);
    }
    holder.addView(view, 1);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    ViewGroup holder = (ViewGroup) findViewById(R.id.content_view_wrapper);
    if (holder.getChildCount() > 1) {
      holder.removeViewAt(1);
    }
    holder.addView(view, 1, params);
  }

  //
  // Navigation drawer events
  //

  @Override
  public void onBackPressed() {
    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    // Back closes an open drawer first and only leaves the activity when the drawer is already
    // shut.
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Selecting the already-checked item stores no new intent, so closing the drawer changes no
    // page.
    if (getNavigationView().getMenu().findItem(id).isChecked()) {
      // do nothing, the selected activity is already open
    } else if (id == R.id.nav_nearby) {
      // Top-level pages set finishOnClose so this activity is replaced rather than kept on the
      // back stack.
      pendingIntent = new Intent(this, PredictionsActivity.class);
      finishOnClose = true;
    } else if (id == R.id.nav_choose) {
      pendingIntent = new Intent(this, StopSelectionActivity.class);
      finishOnClose = true;
    } else if (id == R.id.nav_map) {
      pendingIntent = new Intent(this, RouteMapActivity.class);
      finishOnClose = true;
    } else if (id == R.id.nav_alerts) {
      // Secondary pages keep this activity underneath so back returns to it.
      pendingIntent = new Intent(this, ServiceAlertsActivity.class);
      finishOnClose = false;
    } else if (id == R.id.nav_settings) {
      pendingIntent = new Intent(this, SettingsActivity.class);
      finishOnClose = false;
    } else if (id == R.id.nav_about) {
      pendingIntent = new Intent(this, AboutActivity.class);
      finishOnClose = false;
    } else if (id == R.id.nav_feedback) {
      String intentText = getString(R.string.send_email);
      Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
          Uri.fromParts("mailto", "feedback@app.example", null));
      emailIntent.putExtra(Intent.EXTRA_SUBJECT, "GT Buses Problem Report");
      emailIntent.putExtra(Intent.EXTRA_TEXT, "I noticed a problem with the GT Buses app:");
      // Wraps a mail-to intent that has a fixed subject and body in a chooser, so the user picks
      // the mail app.
      pendingIntent = Intent.createChooser(emailIntent, intentText);
      finishOnClose = false;
    }

    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    // Closing the drawer triggers onDrawerClosed, which launches any pending intent. Ids that
    // match no branch leave the pending intent as it was.
    drawer.closeDrawer(GravityCompat.START);
    return true;
  }


  //
  // Navigation drawer events
  //

  @Override
  public void onDrawerSlide(View drawerView, float slideOffset) {
    drawerToggle.onDrawerSlide(drawerView, slideOffset);
  }

  @Override
  public void onDrawerClosed(View drawerView) {
    drawerToggle.onDrawerClosed(drawerView);
    if (pendingIntent != null) {
      startActivity(pendingIntent);
      if (finishOnClose) {
        // Disabling transitions around both the start and finish stops the switch between
        // top-level pages from animating.
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
      }
      // Cleared so a later close, such as swiping the drawer shut, does not relaunch the same
      // page.
      pendingIntent = null;
    }
  }

  @Override
  public void onDrawerOpened(View drawerView) {
    drawerToggle.onDrawerOpened(drawerView);
  }

  @Override
  public void onDrawerStateChanged(int newState) {
    drawerToggle.onDrawerStateChanged(newState);
  }
}
