/*
 * Connects the channel contract to HMS services: account sign-in and player lookup, priced in-app
 * purchases, owned-purchase recovery, the game float window, app update checks, analytics and a
 * push token. onCreate has to run before onResume and onPause, because it builds the apiClient
 * they use and starts the token thread. Results of launched screens come back through
 * onActivityResult, keyed by the four request-code fields. They reach script code through
 * SDKManager.NotifyToJS as Huawei_Login, Huawei_PayResult and Huawei_OrderList events. The sign-in
 * fields gate the reporting methods, and the last parsed orders are kept so that a resolved
 * payment failure can be resubmitted.
 */
package org.cocos2dx.javascript.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hianalytics.hms.HiAnalyticsTools;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.ShowFloatWindowResult;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.cocos2dx.javascript.SDKManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiSDK implements ChannelInterface{

    /**
     * Set on the first getInstance call and shared by every later call.
     */
    private static HuaweiSDK instance = null;

    /**
     * Player from the latest successful player lookup, or null before one. getPlayer, enterGame
     * and exitGame read it.
     */
    private Player mAuthPlayer;
    /**
     * Request codes passed when launching sign-in, payment and payment-fix screens, and matched in
     * onActivityResult. They must stay distinct from each other and from any other request codes
     * the host activity uses.
     */
    public static int SIGN_IN_INTENT = 3000;
    public static int ENV_READY_INTENT = 3001;
    public static int PAY_INTENT = 3002;
    public static int PAY_FAIL_INTENT = 3003;

    private static String TAG = "HuaweiSDK";
    /**
     * Account from the latest successful sign-in parse. tick needs only this field, while
     * enterGame and exitGame also need mAuthPlayer.
     */
    private AuthHuaweiId mAuthHuaweiId;
    private long exitTime = 0;
    /**
     * Orders parsed by the latest pay call. They are kept so the PAY_FAIL_INTENT branch can
     * resubmit the same purchase, and both are reset to null when either payload fails to parse.
     */
    private JSONObject serverOrder;
    private JSONObject clientOrder;
    /**
     * Game API client built in onCreate; it is null until then.
     */
    private HuaweiApiClient apiClient;
    /**
     * Written on the token thread and read by getPushToken on the caller's thread, hence volatile.
     * It stays empty until a non-empty token arrives.
     */
    private volatile String pushToken = "";

    public static HuaweiSDK getInstance() {
        if (instance == null) {
            instance = new HuaweiSDK();
        }

        return instance;
    }

    /**
     * Only registers the Application with HuaweiMobileServicesUtil; the rest of the setup waits
     * for an Activity in onCreate.
     */
    public void initSdk(Application application, boolean isDebug) {
        HuaweiMobileServicesUtil.setApplication(application);
    }

    @Override
    public void onCreate(final Activity activity) {
        // Runs in this order: games client init, analytics logging, the push-token thread, the
        // update check, then the game API connection that the float window needs.
        JosApps.getJosAppsClient(activity, null).init();
        // 开启Logcat输出
        HiAnalyticsTools.enableLog();
		// 初始化SDK
        HiAnalytics.getInstance(activity);
        // The token is fetched on its own thread, so onCreate returns before pushToken is set.
        this.getToken(activity);
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                // The status and fail-cause extras default to 0 when absent and are only logged. A
                // dialog is shown only when the update-info extra really is an ApkUpgradeInfo.
                if (intent != null) {
                    int status = intent.getIntExtra("status", 0);
                    int rtnCode = intent.getIntExtra("failcause", 0);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, (ApkUpgradeInfo) info, false);
                        Log.i(TAG, "checkUpdatePop success");
                    }
                    Log.i(TAG, "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int i) {
            }

            @Override
            public void onUpdateStoreError(int i) {
            }
        });
        // The callbacks registered here do nothing. onResume later sets a connection callback that
        // shows the float window once the client connects.
        apiClient = new HuaweiApiClient.Builder(activity)
                .addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {

                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                    }
                }).build();
        apiClient.connect(activity);
        Log.i(TAG, "初始化成功 | init success");
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onResume(final Activity activity) {
        Log.i(TAG,"apiClient isConnected："+apiClient.isConnected());
        // When already connected, the float window is shown at once. Otherwise the client
        // reconnects and shows it from onConnected, so the window may appear only after the
        // connection completes.
        if(apiClient!=null&&apiClient.isConnected()) {
            // The result status code is only logged; a failed show is not retried.
            HuaweiGame.HuaweiGameApi.showFloatWindow(apiClient,activity).setResultCallback(new ResultCallback<ShowFloatWindowResult>() {
                @Override
                public void onResult(ShowFloatWindowResult showFloatWindowResult) {
                    Status status = showFloatWindowResult.getStatus();
                    int code = status.getStatusCode();
                    Log.i(TAG,"if showFloatWindowResult code:"+code);
                }
            });
        }else {
            apiClient.connect(activity);
            apiClient.setConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected() {
                    Log.i(TAG,"else apiClient isConnected:"+apiClient.isConnected());
                    HuaweiGame.HuaweiGameApi.showFloatWindow(apiClient,activity).setResultCallback(new ResultCallback<ShowFloatWindowResult>() {
                        @Override
                        public void onResult(ShowFloatWindowResult showFloatWindowResult) {
                            Status status = showFloatWindowResult.getStatus();
                            int code = status.getStatusCode();
                            Log.i(TAG,"else showFloatWindowResult code:"+code);
                        }
                    });
                }

                @Override
                public void onConnectionSuspended(int i) {

                }
            });
        }
    }



    @Override
    public void onPause(final Activity activity) {
        Log.i(TAG,"into onPauseHideFloat");
            // Hides the float window only while connected. When not connected it just starts a
            // reconnect, so nothing is hidden on that pause.
            if (apiClient!=null&&apiClient.isConnected()){
                Log.i(TAG,"if into onPauseHideFloat apiClient isConnected:"+apiClient.isConnected());
                HuaweiGame.HuaweiGameApi.hideFloatWindow(apiClient,activity);
            }else {
                apiClient.connect(activity);
                Log.i(TAG,"else into onPauseHideFloat:"+apiClient.isConnected());
            }
        }

    /**
     * Dispatches on requestCode. Sign-in goes to loginResult, a payment screen result is parsed
     * and forwarded to script code, and a resolved payment failure leads to a retry of the stored
     * order. Any other code is ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (SIGN_IN_INTENT == requestCode) {
            loginResult(activity, data);
        } else if (ENV_READY_INTENT == requestCode) {
            if (data != null) {
                data.getIntExtra("returnCode", 60054);
            }
        }else if (requestCode == PAY_INTENT) {
            // Without an intent there is no purchase result to parse, so no event is sent.
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            // Only ORDER_STATE_SUCCESS is forwarded; any other return code ends without notifying
            // script code.
            switch (purchaseResultInfo.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    // The purchase JSON is forwarded with "Code": 0 added. Its purchase token is
                    // what payResult later needs in order to consume the purchase.
                    String json = purchaseResultInfo.getInAppPurchaseData();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject.put("Code", 0);
                        // 发送货物
                        SDKManager.NotifyToJS("Huawei_PayResult", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == PAY_FAIL_INTENT) {
            // When the fix screen reports success, the purchase is started again from serverOrder
            // and clientOrder. That relies on those fields still holding the order from the last
            // pay call.
            int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
            if (returnCode == OrderStatusCode.ORDER_STATE_SUCCESS) {
                // 问题已处理，重新发起支付
                huaweiPay(activity, serverOrder, clientOrder);
            }
        }
    }

    /**
     * Launches the account sign-in screen. Its result returns through onActivityResult under
     * SIGN_IN_INTENT and is handled by loginResult.
     */
    public void login(final Activity activity) {
        activity.startActivityForResult(HuaweiIdAuthManager.getService(activity,
                new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams())
                .getSignInIntent(), SIGN_IN_INTENT);
    }

    /**
     * Two chained asynchronous steps: parse the account from the intent, then fetch the current
     * player. Each outcome posts a Huawei_Login event with ErrCode 0 or -1, except a null intent
     * and a player failure that is not an ApiException, which post nothing.
     */
    public void loginResult(final Activity activity, Intent data) {
        if (null == data) {
            Log.i(TAG, "signIn intent is null");
            return;
        }

        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);

        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                // Stored before the player lookup, so tick works even if that lookup later fails.
                mAuthHuaweiId = authHuaweiId;
                Log.i(TAG, "sign in success.");

                // get player info
                final Task<Player> playerTask = Games.getPlayersClient(activity, authHuaweiId).getCurrentPlayer();

                playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        Log.i(TAG, "getPlayerInfo Success, player info: " + player.toString());
                        mAuthPlayer = player;

                        try {
                            // Besides ErrCode and ErrStr, this carries ts, playerId, playerLevel
                            // and playerSSign, the same four fields getPlayer returns later.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ErrCode", 0);
                            jsonObject.put("ErrStr", player.toString());
                            jsonObject.put("ts", player.getSignTs());
                            jsonObject.put("playerId", player.getPlayerId());
                            jsonObject.put("playerLevel", player.getLevel());
                            jsonObject.put("playerSSign", player.getPlayerSign());
                            SDKManager.NotifyToJS("Huawei_Login", jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failure that is not an ApiException is not reported, so script code
                        // gets no Huawei_Login event in that case.
                        if (e instanceof ApiException) {
                            Log.e(TAG, "getPlayerInfo failed, status: " + ((ApiException) e).getStatusCode());
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("ErrCode", -1);
                                jsonObject.put("ErrStr", e.getMessage());
                                SDKManager.NotifyToJS("Huawei_Login", jsonObject.toString());
                            } catch (Exception ev) {
                                ev.printStackTrace();
                            }

                        }
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A parse failure reports ErrCode -1 and leaves mAuthHuaweiId and mAuthPlayer as
                // they were.
                Log.e(TAG, "parseAuthResultFromIntent failed");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ErrCode", -1);
                    jsonObject.put("ErrStr", e.getMessage());
                    SDKManager.NotifyToJS("Huawei_Login", jsonObject.toString());
                } catch (Exception ev) {
                    ev.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the four player fields from mAuthPlayer. It returns "{}" before any successful
     * player lookup, or if building the JSON throws.
     */
    public String getPlayer(Activity activity) {
        if (mAuthPlayer != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ts", mAuthPlayer.getSignTs());
                jsonObject.put("playerId", mAuthPlayer.getPlayerId());
                jsonObject.put("playerLevel", mAuthPlayer.getLevel());
                jsonObject.put("playerSSign", mAuthPlayer.getPlayerSign());
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "{}";
            }
        } else {
            return "{}";
        }
    }

    @Override
    public void exit(final Activity activity) {
        // Uses the same 2000 ms press-twice rule as CompanySDK, but the toast and the exitTime
        // update run on the UI thread. exitTime therefore changes only when that runnable
        // executes.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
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

    /**
     * Parses both payloads, keeps them for a possible retry, then starts the purchase. Malformed
     * JSON in either payload clears both fields, and no purchase starts.
     */
    public void pay(final Activity activity, String serverData, String clientData) {
        try {
            this.serverOrder = new JSONObject(serverData);
            this.clientOrder = new JSONObject(clientData);
            huaweiPay(activity, serverOrder, clientOrder);
        } catch (JSONException e) {
            this.serverOrder = null;
            this.clientOrder = null;
            e.printStackTrace();
        }

    }

    @Override
    public void wxPay(Activity activity, String serverData, String clientData) {
        // The payment type makes no difference here: wxPay and alipay both go through pay and the
        // same priced-purchase flow.
        pay(activity, serverData, clientData);
    }

    @Override
    public void alipay(Activity activity, String serverData, String clientData) {
        pay(activity, serverData, clientData);
    }

    /**
     * Consumes a delivered purchase so that the consumable can be bought again. data must be the
     * purchase JSON, as forwarded in Huawei_PayResult, and its purchase token is sent to
     * consumeOwnedPurchase. The outcome is not reported back, and invalid JSON only prints a stack
     * trace.
     */
    public void payResult(final Activity activity, String data) {
        try {
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(data);
            String purchaseToken = inAppPurchaseData.getPurchaseToken();
            ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
            // purchaseToken是支付成功时inAppPurchaseDataStr中携带的参数
            consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
            Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(consumeOwnedPurchaseReq);
            task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                @Override
                public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestOrder(Activity activity) {
        // Starts the paged owned-purchase query from the first page, since no continuation token
        // is given.
        continueRequestOrder(activity, null);
    }

    @Override
    public String getPushToken(Activity activity) {
        // Returns an empty string until the token thread has stored a token.
        return pushToken;
    }

    //进入游戏上报
    @Override
    public void enterGame(Activity activity, String jsondata) {
        // Requires both a signed-in account and a looked-up player; otherwise nothing is reported.
        // jsondata is passed unchanged along with the GAMEBEGIN marker, and the result is ignored.
        if (mAuthHuaweiId == null || mAuthPlayer == null) {
            return;
        } else {
            Task<String> submitTask = Games.getPlayersClient(activity, mAuthHuaweiId).submitPlayerEvent(mAuthPlayer.getPlayerId(), jsondata, "GAMEBEGIN");
            submitTask.addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String s) {
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });

        }
    }

    //制定渠道tick上报
    @Override
    public void tick(Activity activity, String types) {
        // Needs only the signed-in account. types is passed straight to getPlayerExtraInfo, and
        // both the result and any failure are ignored.
        if (mAuthHuaweiId == null) {
            return;
        } else {
            Task<PlayerExtraInfo> task = Games.getPlayersClient(activity, mAuthHuaweiId).getPlayerExtraInfo(types);
            task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                @Override
                public void onSuccess(PlayerExtraInfo aVoid) {
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });

        }
    }

    //退出游戏上报
    @Override
    public void exitGame(Activity activity, String jsondata) {
        // Mirrors enterGame with the GAMEEND marker and the same precondition.
        if (mAuthHuaweiId == null || mAuthPlayer == null) {
            return;
        } else {
            Task<String> submitTask = Games.getPlayersClient(activity, mAuthHuaweiId).submitPlayerEvent(mAuthPlayer.getPlayerId(), jsondata, "GAMEEND");
            submitTask.addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String s) {
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });

        }
    }

    @Override
    public void reportRoleInfo(String jsondata) {

    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Fetches owned purchases one page at a time. Each page is sent as its own Huawei_OrderList
     * event, then a non-empty continuation token triggers a recursive call for the next page. For
     * example, two pages produce two events, the second from the call made with the first page's
     * token.
     */
    private void continueRequestOrder(final Activity activity, String continuationToken) {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        if (continuationToken != null && continuationToken.length() > 0) {
            ownedPurchasesReq.setContinuationToken(continuationToken);
        }

        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the order information.
                if (result != null) {
                    if (result.getInAppPurchaseDataList() != null) {
                        // An entry that fails to parse is skipped, so the array can be shorter
                        // than the list. An empty list still sends "[]".
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                            String purchaseData = result.getInAppPurchaseDataList().get(i);
                            try {
                                JSONObject jsonObject = new JSONObject(purchaseData);
                                jsonObject.put("Code", 0);
                                array.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        SDKManager.NotifyToJS("Huawei_OrderList", array.toString());
                    }

                    if (result.getContinuationToken() != null && result.getContinuationToken().length() > 0) {
                        continueRequestOrder(activity, result.getContinuationToken());
                    }
                }
            }
        });
        // A failed query ends the paging with no event, so script code cannot tell it apart from
        // having no further pages.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Builds a priced purchase request from the two orders and launches the payment screen.
     * OrderID serves as both the developer payload and the product id, and ItemText serves as the
     * product name. A missing key or a wrong type throws JSONException, which is only printed, so
     * no purchase starts.
     */
    private void huaweiPay(final Activity activity, JSONObject serverOrder, JSONObject clientOrder) {
        try {
            int appPrice = clientOrder.getInt("AppPrice");
            // AppPrice is divided by 100, so 650 becomes 6.5f.
            float totalFee = (float) appPrice / 100;

            PurchaseIntentWithPriceReq purchaseIntentWithPriceReq = new PurchaseIntentWithPriceReq();
            purchaseIntentWithPriceReq.setCurrency("CNY");
            purchaseIntentWithPriceReq.setDeveloperPayload(serverOrder.get("OrderID").toString());
            purchaseIntentWithPriceReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
            purchaseIntentWithPriceReq.setSdkChannel("1");
            purchaseIntentWithPriceReq.setProductId(serverOrder.get("OrderID").toString());
            purchaseIntentWithPriceReq.setProductName(clientOrder.get("ItemText").toString());
            // Formats the amount with exactly two decimals, so 6.5f becomes "6.50".
            DecimalFormat df = new DecimalFormat("0.00");
            String money = df.format(totalFee);
            purchaseIntentWithPriceReq.setAmount(money);
            purchaseIntentWithPriceReq.setServiceCatalog("X6");
            purchaseIntentWithPriceReq.setCountry("CN");

            Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntentWithPrice(purchaseIntentWithPriceReq);
            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    // Obtain the payment result.
                    Status status = result.getStatus();
                    // The payment screen opens only when the returned status has a resolution, and
                    // its result arrives under PAY_INTENT. Without a resolution nothing happens.
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(activity, PAY_INTENT);
                        } catch (IntentSender.SendIntentException exp) {
                            Log.e(TAG, exp.getMessage());
                        }
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Only IapApiException failures are examined. For the two codes below, the fix
                    // screen's result comes back under PAY_FAIL_INTENT, where onActivityResult
                    // resubmits the stored order on success.
                    if (e instanceof IapApiException)
                    {
                        IapApiException apiException = (IapApiException)e;
                        int returnCode = apiException.getStatusCode();

                        switch (returnCode) {
                            // 仅这两种返回码拉起处理页面，处理后重新支付
                            case 60050:
                            case 60055:
                                Status status = apiException.getStatus();
                                if (status.hasResolution()){
                                    try {
                                        status.startResolutionForResult(activity, PAY_FAIL_INTENT);
                                    } catch (IntentSender.SendIntentException exp) {
                                        Log.e(TAG, exp.getMessage());
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取push token
     */
    private void getToken(final Activity activity) {
        // Runs on a new thread so the synchronous getToken call stays off the calling thread. The
        // app id comes from the AGConnect config, a non-empty token is stored, and a failure is
        // only logged, leaving pushToken empty.
        new Thread() {
            @Override
            public void run() {
                try {
                    // read from agconnect-services.json
                    String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(activity).getToken(appId, "HCM");
                    Log.i(TAG, "get token success");
                    if(!TextUtils.isEmpty(token)) {
                        sendRegTokenToServer(token);
                    }
                } catch (ApiException e) {
                    Log.e(TAG, "get token failed, " + e);
                }
            }
        }.start();
    }

    /**
     * Stores the token in the volatile pushToken for getPushToken to return; the log line is its
     * only other effect.
     */
    private void sendRegTokenToServer(String token) {
        Log.i(TAG, "sending token to server.");
        pushToken = token;
    }
}
