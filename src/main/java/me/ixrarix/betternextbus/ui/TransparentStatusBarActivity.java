package me.ixrarix.betternextbus.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

/**
 * A parent Activity without a title that enables a transparent status bar.
 */
public class TransparentStatusBarActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must be requested before super.onCreate; window features can no longer change once content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // make the status bar transparent
      getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
    }
    super.onCreate(savedInstanceState);
  }
}
