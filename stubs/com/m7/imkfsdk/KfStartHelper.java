// Stand-in for the 7moor customer-service SDK (not served by any registry): keeps the chat user and logs it.
package com.m7.imkfsdk;

import android.app.Activity;
import android.util.Log;

public class KfStartHelper {
    public final Activity activity;
    public String openId, userNick, userHead;

    public KfStartHelper(Activity activity) { this.activity = activity; }

    public void initSdkChat(String openId, String nick, String head) {
        this.openId = openId;
        this.userNick = nick;
        this.userHead = head;
        Log.i("KfStartHelper", "initSdkChat openId=" + openId + " nick=" + nick + " head=" + head);
    }
}
