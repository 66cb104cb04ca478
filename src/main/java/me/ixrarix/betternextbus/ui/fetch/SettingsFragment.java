package me.ixrarix.betternextbus.ui.fetch;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import me.ixrarix.betternextbus.R;

/**
 * The app's preferences: the start screen that LaunchActivity opens.
 */
public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Changes made here are saved to the app's default shared preferences.
        addPreferencesFromResource(R.xml.preferences);
    }
}
