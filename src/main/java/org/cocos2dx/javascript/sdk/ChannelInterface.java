/*
 * Declares what each channel SDK adapter has to provide. That covers application setup, forwarding
 * of Activity lifecycle and result callbacks, login and player lookup, payment entry points with a
 * matching result and order-recovery pair, push-token lookup, and game event reporting. In the
 * implementations shown, the String parameters and return values carry JSON text.
 */
package org.cocos2dx.javascript.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public interface ChannelInterface {
    // 支付方式
    public static final int WX_PAY = 1;
    public static final int AL_PAY = 2;

    public void initSdk(Application application, boolean isDebug);

    public void onCreate(Activity activity);

    public void onRestart(Activity activity);

    public void onStop(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onDestroy(Activity activity);

    public void handleIntent(Activity activity, Intent intent);

    public void login(Activity activity);

    public void exit(Activity activity);

    public String getPlayer(Activity activity);

    /**
     * serverData and clientData are separate payloads. HuaweiSDK parses both as JSON objects and
     * sends wxPay and alipay down this same path, so the WX_PAY and AL_PAY codes need not lead to
     * different outcomes.
     */
    public void pay(Activity activity, String serverData, String clientData);

    public void wxPay(Activity activity, String serverData, String clientData);

    public void alipay(Activity activity, String serverData, String clientData);

    public void payResult(Activity activity, String data);

    public void requestOrder(Activity activity);

    public String getPushToken(Activity activity);

    //制定渠道tick上报
    public void tick(Activity activity, String types);

    //进入游戏上报
    public void enterGame(Activity activity, String jsondata);

    //退出游戏上报
    public void exitGame(Activity activity, String jsondata);

    public void reportRoleInfo(String jsondata);
}
