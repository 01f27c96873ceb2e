// Stand-in for Huawei HMS (no registry serves it): the game float window; shown/hidden is logged
// under "HuaweiGame" and kept in HuaweiGame.floatWindowShown.
package com.huawei.hms.support.api.game;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiGame {
    public static final Api GAME_API = new Api("HuaweiGame.API");
    public static volatile boolean floatWindowShown;

    public static class HuaweiGameApi {
        /**
         * Nothing is drawn here, unlike HMS, which shows the float window; success only sets
         * floatWindowShown, and the activity is ignored.
         */
        public static PendingResult<ShowFloatWindowResult> showFloatWindow(HuaweiApiClient client, Activity activity) {
            boolean ok = client != null && client.isConnected();
            if (ok) floatWindowShown = true;
            Log.i("HuaweiGame", ok ? "float window shown" : "float window not shown: client not connected");
            return new PendingResult<ShowFloatWindowResult>(new ShowFloatWindowResult(
                    ok ? new Status(0, "shown") : new Status(907135001, "client not connected")));
        }

        public static void hideFloatWindow(HuaweiApiClient client, Activity activity) {
            floatWindowShown = false;
            Log.i("HuaweiGame", "float window hidden");
        }
    }
}
