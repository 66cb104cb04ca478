// Play services stand-in: licence-info entry point; there is no real Play services here.
package com.google.android.gms.common;

import android.content.Context;

public final class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public String getOpenSourceSoftwareLicenseInfo(Context context) {
        return "Google Play services stand-in: no licence text; the real Play services are not part of this build.";
    }
}
