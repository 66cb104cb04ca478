/*
 * Base activity for subpages with no navigation drawer. It sets a shared layout with a toolbar
 * whose navigation button shows as a back arrow and finishes the activity. The final
 * setContentView overloads put each subclass's content inside the wrapper view of that layout.
 */
package me.ixrarix.betternextbus.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ixrarix.betternextbus.R;

/**
 * Base class for activities without the navigation drawer; mostly used for subpages.
 */
public class NoNavBaseActivity extends TransparentStatusBarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Calls the superclass directly because the final overloads below need content_view_wrapper,
    // which exists only after this layout is set.
    super.setContentView(R.layout.activity_base_nonav);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    // add back button to toolbar
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    toolbar.setNavigationOnClickListener(new FinishOnClickListener(this));
  }

  @Override
  public final void setContentView(int layoutResId) {
    ViewGroup holder = (ViewGroup) findViewById(R.id.content_view_wrapper);
    LayoutInflater inflater =
        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated against the wrapper for correct layout params but not attached, so the View
    // overload controls where it goes.
    setContentView(inflater.inflate(layoutResId, holder, false));
  }

  @Override
  public final void setContentView(View view) {
    ViewGroup holder = (ViewGroup) findViewById(R.id.content_view_wrapper);
    // Index 0 holds the base layout's own child. Content lives at index 1 and is replaced on each
    // call instead of stacked.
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
}
