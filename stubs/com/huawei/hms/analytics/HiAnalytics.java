// Stand-in for Huawei HiAnalytics (no registry serves it): nothing is sent.
package com.huawei.hms.analytics;

import android.content.Context;
import android.util.Log;

public class HiAnalytics {
    public static HiAnalytics getInstance(Context context) {
        Log.i("HiAnalytics", "init " + context.getPackageName());
        return new HiAnalytics();
    }
}
