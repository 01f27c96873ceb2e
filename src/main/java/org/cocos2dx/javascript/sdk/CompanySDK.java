/*
 * A channel adapter that does almost nothing. Every lifecycle, login, payment and reporting method
 * has an empty body. getPlayer returns an empty JSON object and getPushToken returns an empty
 * string. Only exit has behavior: a press-twice-to-quit guard whose state lives in exitTime.
 * Callers obtain the one shared instance through getInstance.
 */
package org.cocos2dx.javascript.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

public class CompanySDK implements ChannelInterface{
    /**
     * Time in milliseconds of the last press that showed the exit prompt. Starting at 0 means the
     * first press always sees a gap far larger than 2000 ms, so it shows the prompt instead of
     * quitting.
     */
    private long exitTime = 0;

    private static CompanySDK instance = null;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CompanySDK getInstance() {
        if (instance == null) {
            instance = new CompanySDK();
        }

        return instance;
    }

    @Override
    public void initSdk(Application application, boolean isDebug) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {

    }

    @Override
    public void login(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {
        // Two presses less than 2000 ms apart quit the app. For example, a press at t=10000 with
        // exitTime 0 gives a gap of 10000, so it shows the toast and sets exitTime to 10000. A
        // press at t=11500 gives 1500, so it finishes the activity and ends the process.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            activity.finish();
            System.exit(0);
        }
    }

    @Override
    public String getPlayer(Activity activity) {
        // Returns an empty JSON object rather than null, so the result is always parseable JSON.
        return "{}";
    }

    @Override
    public void pay(Activity activity, String serverData, String clientData) {

    }

    @Override
    public void wxPay(Activity activity, String serverData, String clientData) {

    }

    @Override
    public void alipay(Activity activity, String serverData, String clientData) {

    }

    @Override
    public void payResult(Activity activity, String data) {

    }

    @Override
    public void requestOrder(Activity activity) {

    }

    @Override
    public String getPushToken(Activity activity) {
        // Returns an empty string because this adapter never obtains a token.
        return "";
    }

    @Override
    public void tick(Activity activity, String types) {

    }

    @Override
    public void enterGame(Activity activity, String jsondata) {

    }

    @Override
    public void exitGame(Activity activity, String jsondata) {

    }

    @Override
    public void reportRoleInfo(String jsondata) {

    }
    
}
