// Stand-in for the Tencent TPush (XG) SDK, not served by any registry: settings kept in memory,
// the device token kept in the app's SharedPreferences ("" before registerPush).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class XGPushConfig {
    public static final Map<String, Object> settings = new HashMap<>();

    static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences("tpush_stub", Context.MODE_PRIVATE);
    }

    /**
     * Vendor ids, keys and switches are only stored and logged here; unlike the real SDK, no
     * vendor push channel is set up.
     */
    private static void set(String key, Object value) {
        settings.put(key, value);
        Log.i("XGPushConfig", key + "=" + value);
    }

    public static void enableDebug(Context ctx, boolean debug) { set("debug", debug); }
    public static void setMiPushAppId(Context ctx, String v) { set("miAppId", v); }
    public static void setMiPushAppKey(Context ctx, String v) { set("miAppKey", v); }
    public static void setOppoPushAppId(Context ctx, String v) { set("oppoAppId", v); }
    public static void setOppoPushAppKey(Context ctx, String v) { set("oppoAppKey", v); }
    public static void setMzPushAppId(Context ctx, String v) { set("mzAppId", v); }
    public static void setMzPushAppKey(Context ctx, String v) { set("mzAppKey", v); }
    public static void enableOtherPush(Context ctx, boolean enable) { set("otherPush", enable); }
    public static void enableOppoNotification(Context ctx, boolean enable) { set("oppoNotification", enable); }

    public static String getToken(Context ctx) {
        return prefs(ctx).getString("token", "");
    }
}
