// Stand-in for the Tencent TPush (XG) SDK, not served by any registry: turns the stand-in's
// broadcasts (ACTION_RESULT / ACTION_MESSAGE, kind in EXTRA_TYPE) into the receiver callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_RESULT = "com.tencent.android.tpush.action.RESULT";
    public static final String ACTION_MESSAGE = "com.tencent.android.tpush.action.MESSAGE";
    // EXTRA_TYPE says which callback; RESULT kinds, then MESSAGE kinds (the latter carry title/content/customContent)
    public static final String EXTRA_TYPE = "type", TYPE_REGISTER = "register", TYPE_UNREGISTER = "unregister",
            TYPE_ACCOUNT = "account", TYPE_DELETE_ACCOUNT = "deleteAccount", TYPE_TAG = "tag", TYPE_DELETE_TAG = "deleteTag",
            TYPE_TEXT = "text", TYPE_SHOWED = "showed", TYPE_CLICKED = "clicked";
    public static final String EXTRA_CODE = "code", EXTRA_TOKEN = "token", EXTRA_ACCESS_ID = "accessId",
            EXTRA_ACCOUNT = "account", EXTRA_TICKET = "ticket", EXTRA_TICKET_TYPE = "ticketType", EXTRA_TAG = "tagName",
            EXTRA_TITLE = "title", EXTRA_CONTENT = "content", EXTRA_CUSTOM_CONTENT = "customContent";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        int code = intent.getIntExtra(EXTRA_CODE, 0);
        switch (type == null ? "" : type) {
            case TYPE_REGISTER: onRegisterResult(context, code, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN),
                    intent.getLongExtra(EXTRA_ACCESS_ID, 0L), intent.getStringExtra(EXTRA_ACCOUNT),
                    intent.getStringExtra(EXTRA_TICKET), (short) intent.getIntExtra(EXTRA_TICKET_TYPE, 0))); break;
            case TYPE_UNREGISTER: onUnregisterResult(context, code); break;
            case TYPE_ACCOUNT: onSetAccountResult(context, code, intent.getStringExtra(EXTRA_ACCOUNT)); break;
            case TYPE_DELETE_ACCOUNT: onDeleteAccountResult(context, code, intent.getStringExtra(EXTRA_ACCOUNT)); break;
            case TYPE_TAG: onSetTagResult(context, code, intent.getStringExtra(EXTRA_TAG)); break;
            case TYPE_DELETE_TAG: onDeleteTagResult(context, code, intent.getStringExtra(EXTRA_TAG)); break;
            case TYPE_TEXT: onTextMessage(context, new XGPushTextMessage(intent)); break;
            case TYPE_SHOWED: onNotificationShowedResult(context, new XGPushShowedResult(intent)); break;
            case TYPE_CLICKED: onNotificationClickedResult(context, new XGPushClickedResult(intent)); break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);
    public abstract void onUnregisterResult(Context context, int errorCode);
    public abstract void onSetTagResult(Context context, int errorCode, String tagName);
    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
    public abstract void onSetAccountResult(Context context, int errorCode, String account);
    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);
    public abstract void onTextMessage(Context context, XGPushTextMessage message);
    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);
    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);
}
