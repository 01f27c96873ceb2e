// Stand-in for UMeng's game analytics add-on (not served by any registry): hands on to the real
// MobclickAgent of com.umeng.umsdk:common.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    public static void onResume(Context context) {
        Log.i("UMGameAgent", "onResume");
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        Log.i("UMGameAgent", "onPause");
        MobclickAgent.onPause(context);
    }
}
