// Stand-in for Huawei HMS (no registry serves it): logs the application it is given.
package com.huawei.hms.api;

import android.app.Application;
import android.util.Log;

public class HuaweiMobileServicesUtil {
    public static void setApplication(Application app) { Log.i("HuaweiMobileServicesUtil", "setApplication " + app); }
}
