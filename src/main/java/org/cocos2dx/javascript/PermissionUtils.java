/*
 * Wraps runtime permission requests with one callback per request code. requestMorePermissions
 * stores the callback under its code before asking the system. onRequestPermissionsResult, fed
 * from the activity's result callback, removes that callback and reports one of three outcomes:
 * all granted, some refused but askable again, or refused with no further prompt. The static map
 * is shared state guarded by its own lock.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
    private static final Map<Integer, PermissionCheckCallBack> callbacks = new HashMap<>();

    public interface PermissionCheckCallBack {
        void onHasPermission();
        void onUserHasAlreadyTurnedDown(String... permission);
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode, PermissionCheckCallBack callback) {
        requestMorePermissions(activity, new String[]{permission}, requestCode, callback);
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode, PermissionCheckCallBack callback) {
        synchronized (callbacks) {
            if (callback != null) {
                // A second request with the same code, made before the first is answered,
                // overwrites the first callback, so only the latest one is told.
                callbacks.put(requestCode, callback);
            } else {
                // A null callback also clears an older entry, so a stale callback can't fire for
                // this code.
                callbacks.remove(requestCode);
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void checkAndRequestMorePermissions(Activity activity, int requestCode, String[] permissions, PermissionCheckCallBack callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!checkPermission(activity, p)) missing.add(p);
        }
        // When everything is already granted, the callback runs at once; no system prompt is shown
        // and no map entry is made.
        if (missing.isEmpty()) {
            if (callback != null) callback.onHasPermission();
        } else {
            requestMorePermissions(activity, missing.toArray(new String[0]), requestCode, callback);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCheckCallBack callback;
        synchronized (callbacks) {
            callback = callbacks.remove(requestCode);
        }
        // Codes never registered here, or already answered, are ignored.
        if (callback == null) return;
        List<String> denied = new ArrayList<>();
        boolean canAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            // A grant array shorter than permissions counts the missing entries as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // One denied permission that may still be explained is enough to report the case
                // where the user can be asked again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) canAskAgain = true;
            }
        }
        String[] deniedArray = denied.toArray(new String[0]);
        // An empty permissions array, as Android delivers when a request is interrupted, skips
        // this branch and lands in the last one with an empty array, since nothing set
        // canAskAgain.
        if (denied.isEmpty() && permissions.length > 0) {
            callback.onHasPermission();
        } else if (canAskAgain) {
            callback.onUserHasAlreadyTurnedDown(deniedArray);
        } else {
            callback.onUserHasAlreadyTurnedDownAndDontAsk(deniedArray);
        }
    }
}
