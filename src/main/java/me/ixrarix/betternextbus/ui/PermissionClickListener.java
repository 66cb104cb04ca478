/*
 * Click handler whose mode is fixed at construction: it either opens this app's system details
 * page, where permissions can be granted by hand, or asks the activity to request location
 * permission again.
 */
package me.ixrarix.betternextbus.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class PermissionClickListener implements View.OnClickListener {
    final PredictionsActivity activity;
    final boolean showAppSettings;

    PermissionClickListener(PredictionsActivity activity, boolean showAppSettings) {
        this.activity = activity;
        this.showAppSettings = showAppSettings;
    }

    @Override
    public void onClick(View v) {
        if (showAppSettings) {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" URI built from this app's package name makes the settings screen open
            // this app's own page.
            i.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(i);
        } else {
            activity.requestLocationPermission();
        }
    }
}
