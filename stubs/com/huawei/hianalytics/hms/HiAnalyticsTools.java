// Stand-in for Huawei HiAnalytics (no registry serves it).
package com.huawei.hianalytics.hms;

import android.util.Log;

public class HiAnalyticsTools {
    public static void enableLog() { Log.i("HiAnalyticsTools", "log enabled"); }
}
