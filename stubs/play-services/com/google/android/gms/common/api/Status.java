// Play services stand-in: result status of an API call (0 means success).
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Play services counts any code up to zero as success.
     */
    public boolean isSuccess() {
        return statusCode == 0;
    }
}
