// Stand-in for Huawei HMS (no registry serves it): app init, and an update check that never finds an update
// (onUpdateInfo gets status NO_UPGRADE_INFO and no updatesdk_update_info).
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class JosApps {
    public static final int NO_UPGRADE_INFO = 3;

    public static JosAppsClient getJosAppsClient(Activity activity, AuthHuaweiId authId) { return new JosAppsClient(); }
    public static AppUpdateClient getAppUpdateClient(Activity activity) { return new AppUpdateClient(); }

    public static class JosAppsClient {
        public void init() { Log.i("JosAppsClient", "init"); }
    }

    public static class AppUpdateClient {
        public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
            Log.i("AppUpdateClient", "checkAppUpdate " + context.getPackageName() + ": no update");
            callBack.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE_INFO));
        }

        /**
         * Only logs and shows nothing, unlike HMS, which displays the update dialog.
         */
        public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
            Log.i("AppUpdateClient", "showUpdateDialog force=" + forceUpdate);
        }
    }
}
