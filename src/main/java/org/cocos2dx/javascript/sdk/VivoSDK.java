/*
 * Connects the game's script layer to VivoUnionSDK through the ChannelInterface methods. initSdk
 * reads the app id from a string resource and starts the SDK. onCreate registers the account
 * callback, and login, pay, wxPay and alipay pass requests on to the SDK. Results go back to
 * script as JSON strings through SDKManager.NotifyToJS under event names such as Vivo_Login,
 * Vivo_PayResult and Vivo_OrderList. The one shared instance from getInstance holds the login
 * identity that getPlayer reads, the appID that createPayInfo uses, and the order results the SDK
 * queues until requestOrder drains them, so initSdk must run before any pay call.
 */
package org.cocos2dx.javascript.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.ConfigManager;
import org.cocos2dx.javascript.SDKManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoSDK implements ChannelInterface{
    /**
     * Created on the first getInstance call. The account callback in onCreate writes the login
     * identity into this same object.
     */
    private static VivoSDK instance = null;

    private String appID;
    private static String TAG = "VivoSDK";
    /**
     * Creates the instance only on the first call and returns that same object on every later
     * call.
     */
    public static VivoSDK getInstance() {
        if (instance == null) {
            instance = new VivoSDK();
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
        // Each of HeroID, Level, Name, ServerID and ServerName must be present, or get throws
        // JSONException, which is caught here so nothing is reported. String.valueOf turns numbers
        // into text, so Level 12 is sent as "12".
        try {
            JSONObject roleObj = new JSONObject(role);
            VivoRoleInfo roleInfo = new VivoRoleInfo(String.valueOf(roleObj.get("HeroID")), String.valueOf(roleObj.get("Level")), String.valueOf(roleObj.get("Name")), String.valueOf(roleObj.get("ServerID")), String.valueOf(roleObj.get("ServerName")));
            VivoUnionSDK.reportRoleInfo(roleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exit(Activity activity) {
        // A manufacturer that reads "vivo" in any letter case gets the SDK's own exit dialog.
        // Every other device falls through to the double-press rule below.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null && manufacturer.length() > 0) {
            if (manufacturer.toLowerCase().equals("vivo")) {
                VivoUnionSDK.exit(activity, new VivoExitCallback() {
                    @Override
                    public void onExitConfirm() {
                        // Confirm finishes the activity and then ends the process with
                        // System.exit. Cancel leaves the game running.
                        activity.finish();
                        System.exit(0);
                    }

                    @Override
                    public void onExitCancel() {
                    }
                });
                
                // Stops vivo devices from also running the double-press path after the SDK dialog
                // has been shown.
                return;
            }
        }

        // Example with exitTime at 0: a press at t=10000 gives 10000 > 2000, so the toast is shown
        // and exitTime becomes 10000. A second press at t=11500 gives 1500, which is not over
        // 2000, so the app exits. exitTime is set inside the UI-thread runnable, so it changes
        // only once that runnable has run.
        if (System.currentTimeMillis() - exitTime > 2000){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                }
            });  
        } else {
            activity.finish();
            System.exit(0);
        }
        
    }

    @Override
    public String getPlayer(Activity activity) {
        // Starts as "{}" so that a JSON failure still returns a valid empty object. uid, userName
        // and code stay empty strings until a login succeeds.
        String player = "{}";

        try {
            JSONObject playerJson = new JSONObject();
            playerJson.put("UID", uid);
            playerJson.put("UserName", userName);
            playerJson.put("Code", code);
            player = playerJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return player;
    }

    @Override
    public void initSdk(Application application, boolean isDebug) {
        // The app id comes from the string resource named vivo_id, looked up through
        // ConfigManager. It is kept in appID because createPayInfo puts it into every order.
        appID = application.getString(ConfigManager.getStringResourceIdByName("vivo_id"));
        VivoUnionSDK.initSdk(application, appID, isDebug);
        // Order results the SDK pushes through this handler are queued in orderResultInfoList and
        // only reach script when requestOrder is called.
        VivoUnionSDK.registerOrderResultEventHandler(new OrderResultEventHandler() {
            @Override
            public void process(OrderResultInfo orderResultInfo) {
                orderResultInfoList.add(orderResultInfo);
            }
        });
    }
    
    private String uid = "";
    private String userName = "";
    private String code = "";
    /**
     * Because it starts at 0, the first exit call on a non-vivo device always takes the toast
     * branch.
     */
    private long exitTime = 0;
    @Override
    public void onCreate(final Activity activity) {
        // Login success and login cancel both report on Vivo_Login, and script tells them apart by
        // ErrCode: 0 with the identity on success, -2 with no identity on cancel. Logout sends
        // only the SDK's code on Vivo_Logout and leaves the stored identity as it was.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                // Values are set on the shared instance, so getPlayer sees them later.
                VivoSDK.getInstance().uid = openId;
                // The callback parameter userName hides the field of the same name, so the field
                // is reached through the instance.
                VivoSDK.getInstance().userName = userName;
                VivoSDK.getInstance().code = authToken;
                try {
                    JSONObject playerJson = new JSONObject();
                    playerJson.put("ErrCode", 0);
                    playerJson.put("ErrStr", "success");
                    playerJson.put("UID", openId);
                    playerJson.put("UserName", userName);
                    playerJson.put("Code", authToken);
                    SDKManager.NotifyToJS("Vivo_Login", playerJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVivoAccountLogout(int code) {
                try {
                    JSONObject playerJson = new JSONObject();
                    playerJson.put("Code", code);
                    SDKManager.NotifyToJS("Vivo_Logout", playerJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                try {
                    JSONObject playerJson = new JSONObject();
                    playerJson.put("ErrCode", -2);
                    playerJson.put("ErrStr", "cancel");
                    SDKManager.NotifyToJS("Vivo_Login", playerJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void enterGame(Activity activity, String name) {

    }

    /**
     * payV2 leaves the choice of payment method to the SDK, while wxPay and alipay call payNowV2
     * with a fixed method constant. All three build the order with createPayInfo and report back
     * through mVivoPayCallback.
     */
    @Override
    public void pay(Activity activity, String serverData, String clientData) {
        try {
            // A malformed serverData or clientData string, or a missing field, throws before payV2
            // is called. No payment starts and script gets no result event.
            VivoUnionSDK.payV2(activity, createPayInfo(new JSONObject(serverData), new JSONObject(clientData)), mVivoPayCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payResult(Activity activity, String message) {
        try {
            // message must hold cpOrderNumber, orderNumber and orderAmount as JSON strings,
            // because each value is cast to String and a numeric value fails that cast. The built
            // info is then reported to the SDK as a completed order.
            JSONObject payJson = new JSONObject(message);
            OrderResultInfo.Builder builder = 
            new OrderResultInfo.Builder((String) payJson.get(CP_ORDER_NUMBER), (String) payJson.get(ORDER_NUMBER), (String) payJson.get(ORDER_AMOUNT));
            VivoUnionSDK.sendCompleteOrderNotification(builder.build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        try {
            VivoUnionSDK.payNowV2(activity, createPayInfo(new JSONObject(serverData), new JSONObject(clientData)), mVivoPayCallback, WX_PAY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void alipay(Activity activity, String serverData, String clientData) {
        try {
            VivoUnionSDK.payNowV2(activity, createPayInfo(new JSONObject(serverData), new JSONObject(clientData)), mVivoPayCallback, AL_PAY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final String APP_ID_PARAM = "appId";
    private static final String CP_ID_PARAM = "cpId";
    private static final String ORDER_NUMBER = "orderNumber";
    private static final String CP_ORDER_NUMBER = "cpOrderNumber";
    public static final String ORDER_AMOUNT = "orderAmount";
    public static final String VERSION = "version";

    /**
     * Filled by the order handler registered in initSdk and emptied by requestOrder.
     */
    private List<OrderResultInfo> orderResultInfoList = new ArrayList<OrderResultInfo>();

    /**
     * Shared by pay, wxPay and alipay. The fields from toMapParams are sent as a JSON object with
     * Code set to the SDK's resultCode, on the Vivo_PayResult event.
     */
    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
            try {
                Map<String, String> params = orderResultInfo.toMapParams();
                JSONObject data = new JSONObject(params);
                data.put("Code", resultCode);
                SDKManager.NotifyToJS("Vivo_PayResult", data.toString());
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * typeObj is the parsed serverData and supplies only the role id, taken from
     * PrepayOrderInfo.HeroID. Every other order field comes from clientData at ArgDict.payInfo,
     * and appId comes from the value set in initSdk. A missing key throws JSONException to the
     * caller, while a JSON null value passes through String.valueOf as the text "null".
     */
    private VivoPayInfo createPayInfo(JSONObject typeObj, JSONObject argObj) throws JSONException {
        JSONObject priceObj = typeObj.getJSONObject("PrepayOrderInfo");

        JSONObject payInfoObj = argObj.getJSONObject("ArgDict").getJSONObject("payInfo");
        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder().setAppId(appID)
        .setCpOrderNo(String.valueOf(payInfoObj.get("cpOrderNumber")))
        .setExtInfo(String.valueOf(payInfoObj.get("extInfo")))
        .setNotifyUrl(String.valueOf(payInfoObj.get("notifyUrl")))
        .setOrderAmount(String.valueOf(payInfoObj.get("orderAmount")))
        .setProductDesc(String.valueOf(payInfoObj.get("productDesc")))
        .setProductName(String.valueOf(payInfoObj.get("productName")))
        .setExpireTime(String.valueOf(payInfoObj.get("expireTime")))
        .setRoleId(String.valueOf(priceObj.get("HeroID")))
        .setVivoSignature(String.valueOf(payInfoObj.get("vivoSignature")))
        .setExtUid(String.valueOf(payInfoObj.get("extuid"))).build();
        return vivoPayInfo;
    }

    @Override
    public void requestOrder(Activity activity) {
        // Each queued result becomes one JSON object in the array, and an empty queue sends "[]".
        // The queue is cleared after the array is built, so each result is sent to script only
        // once.
        JSONArray jsonArray = new JSONArray();
        for (OrderResultInfo o : orderResultInfoList) {
            Map<String, String> params = o.toMapParams();
            JSONObject data = new JSONObject(params);
            jsonArray.put(data);
        }
        orderResultInfoList.clear();
        SDKManager.NotifyToJS("Vivo_OrderList", jsonArray.toString());
    }
}
