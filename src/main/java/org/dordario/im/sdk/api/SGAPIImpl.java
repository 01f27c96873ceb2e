/*
 * Talks to the second partner app. sendReq checks a request, packs it with the app id and caller
 * package into intent extras, and starts the partner's entry activity. handleIntent turns incoming
 * extras into a share, login, invitation or plain response for the handler. appId is fixed at
 * construction and there is no app name. Sending is allowed only when isSGAppInstalled finds
 * PARTNER_PACKAGE.
 */
package org.dordario.im.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.dordario.im.sdk.constants.SGConstants;
import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;
import org.dordario.im.sdk.modelmsg.InvitationResp;
import org.dordario.im.sdk.modelmsg.SendAuth;
import org.dordario.im.sdk.modelmsg.SendMessageToSG;

/**
 * Starts the DordaRio app with the request in the extras; its answer comes back in the extras of
 * the intent that starts <package>.sgapi.SGEntryActivity.
 */
class SGAPIImpl implements ISGAPI {
    private final Context context;
    private final String appId;

    SGAPIImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Requests are refused before any intent is built when they are null, fail their own
        // checks, or the partner package is absent.
        if (req == null || !req.checkArgs() || !isSGAppInstalled()) {
            Log.e("SGAPIImpl", "sendReq fail, bad request or DordaRio app not installed");
            return false;
        }
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        bundle.putString(SGConstants.KEY_APP_ID, appId);
        bundle.putString(SGConstants.KEY_CALLER_PACKAGE, context.getPackageName());
        Intent intent = new Intent().setClassName(SGConstants.PARTNER_PACKAGE, SGConstants.PARTNER_ENTRY);
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
        intent.putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.e("SGAPIImpl", "sendReq fail, " + e);
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, ISGAPIEventHandler handler) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        // Extras without KEY_TYPE are not an answer, so false tells the caller the intent was not
        // handled.
        if (handler == null || bundle == null || !bundle.containsKey(SGConstants.KEY_TYPE)) {
            return false;
        }
        int type = bundle.getInt(SGConstants.KEY_TYPE);
        BaseResp resp;
        switch (type) {
            case SGConstants.COMMAND_SHARE: resp = new SendMessageToSG.Resp(); break;
            case SGConstants.COMMAND_LOGIN: resp = new SendAuth.Resp(); break;
            case SGConstants.COMMAND_INVITATION: resp = new InvitationResp(); break;
            // An unknown type still reaches the handler as a BaseResp that keeps that type and the
            // common fields.
            default: resp = new BaseResp(type); break;
        }
        resp.fromBundle(bundle);
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean isSGAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(SGConstants.PARTNER_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
