// Stand-in for UMeng's game analytics wrapper (not served by any registry): keeps the Context from
// init and hands reported errors on to the real MobclickAgent.reportError; logs them too.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class UMGameAnalytics {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        Log.i("UMGameAnalytics", "init");
    }

    public static void reportError(String error) {
        Log.i("UMGameAnalytics", "reportError: " + error);
        if (context == null) {
            Log.w("UMGameAnalytics", "reportError before init: dropped");
            return;
        }
        MobclickAgent.reportError(context, error);
    }
}
