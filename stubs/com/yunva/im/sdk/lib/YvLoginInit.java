// Stand-in for the Yunva (YaYa) IM SDK (not served by any registry): keeps what it is given and logs it.
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.util.Log;

public class YvLoginInit {
    public static Application application;
    public static String appKey;

    public static void initApplicationOnCreate(Application app, String key) {
        application = app;
        appKey = key;
        Log.i("YvLoginInit", "initApplicationOnCreate key=" + key);
    }
}
