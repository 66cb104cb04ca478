// Play services stand-in: stores the six letter-named map UI flags the app sets.
package com.google.android.gms.maps;

public final class UiSettings {
    private final boolean[] flags = new boolean[6];

    UiSettings() {
    }

    public void a(boolean enabled) {
        flags[0] = enabled;
    }

    public void b(boolean enabled) {
        flags[1] = enabled;
    }

    public void c(boolean enabled) {
        flags[2] = enabled;
    }

    public void d(boolean enabled) {
        flags[3] = enabled;
    }

    public void e(boolean enabled) {
        flags[4] = enabled;
    }

    public void f(boolean enabled) {
        flags[5] = enabled;
    }
}
