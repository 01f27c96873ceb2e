// Stand-in for Huawei HMS (no registry serves it).
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class Games {
    public static PlayersClient getPlayersClient(Activity activity, AuthHuaweiId authId) {
        return new PlayersClient(authId);
    }
}
