// Stand-in for the MoWang open SDK (not served by any registry): sign-in needs the MoWang app, which is not here, so the
// listener is answered synchronously with a failure, unless a test set an auth code (setAuthCode).
package com.mostone.open.sdk;

import android.app.Activity;
import android.util.Log;

import com.mostone.open.sdk.listener.MAuthListener;
import com.mostone.open.sdk.model.BeanMAuth;

public class MAuthApi {
    public static final int ERR_NO_APP = -5;
    private static String authCode;

    /** Test hook: the next sendAuth succeeds with this code (one-shot; null clears). */
    public static void setAuthCode(String code) { authCode = code; }

    public static MAuthApi get(Activity activity) { return new MAuthApi(); }

    public void sendAuth(BeanMAuth.Req req, MAuthListener listener) {
        BeanMAuth.Resp resp = new BeanMAuth.Resp();
        resp.state = req.state;
        if (authCode != null) {
            resp.errCode = 0;
            resp.errMsg = "";
            resp.authCode = authCode;
            authCode = null;
        } else {
            resp.errCode = ERR_NO_APP;
            resp.errMsg = "MoWang app not available";
        }
        Log.i("MAuthApi", "sendAuth state=" + req.state + " errCode=" + resp.errCode);
        if (listener != null) listener.onResult(resp);
    }
}
