/*
 * Shows the settings screen: it sets the layout and places a SettingsFragment into
 * fragment_content. Using replace means that after recreation the new fragment takes the place of
 * any restored one instead of stacking on it.
 */
package me.ixrarix.betternextbus.ui;

import android.os.Bundle;

import me.ixrarix.betternextbus.R;
import me.ixrarix.betternextbus.ui.fetch.SettingsFragment;

public class SettingsActivity extends NoNavBaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.settings);
    setContentView(R.layout.content_settings);
    getFragmentManager().beginTransaction()
        .replace(R.id.fragment_content, new SettingsFragment())
        .commit();
  }
}
