// Stand-in for the MoWang open SDK (not served by any registry): settings kept in memory;
// isMOAppInstalled asks the PackageManager for the MoWang app package.
package com.mostone.open.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class MConfigure {
    public static final String MO_APP_PACKAGE = "com.mostone.mowang";
    public static boolean debug;
    public static String appKey;
    static Context appContext;

    public static void debug(boolean isDebug) { debug = isDebug; }

    public static void init(Context ctx, String key) {
        appContext = ctx.getApplicationContext();
        appKey = key;
        Log.i("MConfigure", "init key=" + key);
    }

    public static boolean isMOAppInstalled() {
        if (appContext == null) return false;
        try {
            appContext.getPackageManager().getPackageInfo(MO_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
