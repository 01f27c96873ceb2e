/*
 * Talks to the partner app. sendReq checks a request and packs it into intent extras, together
 * with the app id, app name and caller package, then starts the partner's entry activity.
 * handleIntent turns the extras of an incoming intent back into a typed response and passes it to
 * the handler. registerApp can replace appId, and later sendReq calls then carry the new value.
 * Sending is allowed only when isDXAppInstalled finds PARTNER_PACKAGE through the package manager.
 */
package com.dorlarex.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * Starts the DorlaRex app with the request in the extras; its answer comes back in the extras of
 * the intent that starts <package>.dxapi.DXEntryActivity.
 */
class DXAPIImpl implements IDXAPI {
    private final Context context;
    private final String appName;
    private String appId;

    DXAPIImpl(Context context, String appId, String appName) {
        this.context = context;
        this.appId = appId;
        this.appName = appName;
    }

    @Override
    public boolean registerApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        // A null or empty id is refused above, so the earlier appId stays in use.
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs() || !isDXAppInstalled()) {
            Log.e("DXAPIImpl", "sendReq fail, bad request or DorlaRex app not installed");
            return false;
        }
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        bundle.putString(DXConstants.KEY_APP_ID, appId);
        bundle.putString(DXConstants.KEY_APP_NAME, appName);
        bundle.putString(DXConstants.KEY_CALLER_PACKAGE, context.getPackageName());
        Intent intent = new Intent().setClassName(DXConstants.PARTNER_PACKAGE, DXConstants.PARTNER_ENTRY);
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an activity, such as the
        // application context.
        intent.putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.e("DXAPIImpl", "sendReq fail, " + e);
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IDXAPIEventHandler handler) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        // Extras without KEY_TYPE are not an answer from the partner, so false tells the caller
        // the intent was not handled.
        if (handler == null || bundle == null || !bundle.containsKey(DXConstants.KEY_TYPE)) {
            return false;
        }
        int type = bundle.getInt(DXConstants.KEY_TYPE);
        // Type 1 builds SendAuth.Resp, type 2 builds SendMessageToDX.Resp, and any other value
        // builds a plain BaseResp that keeps that type.
        BaseResp resp = type == DXConstants.COMMAND_LOGIN ? new SendAuth.Resp()
                : type == DXConstants.COMMAND_SHARE ? new SendMessageToDX.Resp() : new BaseResp(type);
        resp.fromBundle(bundle);
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean isDXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(DXConstants.PARTNER_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
