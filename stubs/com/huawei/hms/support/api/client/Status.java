// Stand-in for Huawei HMS (no registry serves it): a status code, optionally with an intent that resolves it.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int code;
    private final String message;
    private final Intent resolution;

    public Status(int code, String message) { this(code, message, null); }

    public Status(int code, String message, Intent resolution) {
        this.code = code;
        this.message = message;
        this.resolution = resolution;
    }

    public int getStatusCode() { return code; }
    public String getStatusMessage() { return message; }
    public boolean hasResolution() { return resolution != null; }

    /**
     * This stub keeps a plain Intent and starts it with startActivityForResult, whereas HMS holds
     * a PendingIntent and starts its IntentSender.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) throw new IntentSender.SendIntentException("no resolution for status " + code);
        activity.startActivityForResult(resolution, requestCode);
    }
}
