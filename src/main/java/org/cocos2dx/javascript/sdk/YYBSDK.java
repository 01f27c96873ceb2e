/*
 * Implements ChannelInterface for a channel with no SDK work to do. Most hooks are empty,
 * getPlayer returns an empty JSON object and getPushToken returns an empty string. exit is the
 * only method with behaviour: it applies a double-press rule, with the time of the last toast kept
 * in exitTime.
 */
package org.cocos2dx.javascript.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

public class YYBSDK implements ChannelInterface {
    private static YYBSDK instance = null;

    private static String TAG = "YYBSDK";
    /**
     * Creates the instance only on the first call and returns that same object afterwards.
     */
    public static YYBSDK getInstance() {
        if (instance == null) {
            instance = new YYBSDK();
        }
        return instance;
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {

    }

    @Override
    public void reportRoleInfo(String role) {
        
    }

    @Override
    public void exit(Activity activity) {
        // A call more than 2000 ms after the last recorded toast shows a toast and records the
        // time, and a call within 2000 ms finishes the activity and ends the process. Unlike
        // VivoSDK, the toast is made directly here, so exit is expected to run on the UI thread.
        if (System.currentTimeMillis() - exitTime > 2000){
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            activity.finish();
            System.exit(0);
        }
    }

    @Override
    public String getPlayer(Activity activity) {
        // Returns a fixed empty object because this channel never logs a player in.
        return "{}";
    }

    @Override
    public void initSdk(Application application, boolean isDebug) {
    }

    @Override
    public void onCreate(final Activity activity) {
        
    }

    @Override
    public void login(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void enterGame(Activity activity, String name) {

    }

    @Override
    public void pay(Activity activity, String serverData, String clientData) {
    }

    @Override
    public void payResult(Activity activity, String message) {
    }

    @Override
    public void exitGame(Activity activity, String message) {

    }

    @Override
    public void tick(Activity activity, String type) {

    }

    @Override
    public String getPushToken(Activity activity) {
        return "";
    }

    @Override
    public void wxPay(Activity activity, String serverData, String clientData) {
    }

    @Override
    public void alipay(Activity activity, String serverData, String clientData) {
    }
    
    /**
     * Starts at 0, so the first exit call always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public void requestOrder(Activity activity) {
        
    }
}
