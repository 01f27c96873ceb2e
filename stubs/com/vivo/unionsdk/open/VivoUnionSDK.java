// Stand-in for the Vivo union SDK (not served by any registry): no Vivo account and no payment here. Callbacks
// are answered synchronously. Test hooks: setAccount, reportOrder, lastRoleInfo, completedOrders.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    /** Result code of payV2 / payNowV2: not paid. */
    public static final int PAY_RESULT_UNPAID = -1;
    public static String appId;
    public static boolean debug;
    public static VivoRoleInfo lastRoleInfo;
    public static final List<OrderResultInfo> completedOrders = new ArrayList<>();
    private static OrderResultEventHandler orderHandler;
    private static VivoAccountCallback accountCallback;
    private static String accountName, accountOpenId, accountToken;

    /** Test hook: the account login() answers with; a null openId means no account. */
    public static void setAccount(String name, String openId, String token) {
        accountName = name;
        accountOpenId = openId;
        accountToken = token;
    }

    /** Test hook: an order the Vivo server reports, handed to the registered order-result handler. */
    public static void reportOrder(OrderResultInfo info) {
        Log.i("VivoUnionSDK", "reportOrder " + info);
        if (orderHandler != null) orderHandler.process(info);
    }

    public static void initSdk(Context ctx, String id, boolean isDebug) {
        appId = id;
        debug = isDebug;
        Log.i("VivoUnionSDK", "initSdk appId=" + id);
    }

    public static void registerOrderResultEventHandler(OrderResultEventHandler handler) { orderHandler = handler; }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) { accountCallback = callback; }

    /**
     * Answers at once from the account given to setAccount, with no login screen, whereas the Vivo
     * SDK shows its own login UI and calls back after the user acts.
     */
    public static void login(Activity activity) {
        Log.i("VivoUnionSDK", "login account=" + accountOpenId);
        if (accountCallback == null) return;
        if (accountOpenId != null) accountCallback.onVivoAccountLogin(accountName, accountOpenId, accountToken);
        else accountCallback.onVivoAccountLoginCancel();
    }

    public static void exit(final Activity activity, final VivoExitCallback callback) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", (d, w) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (d, w) -> callback.onExitCancel()).show());
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        lastRoleInfo = info;
        Log.i("VivoUnionSDK", "reportRoleInfo " + info.getRoleId() + " " + info.getRoleName());
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        payNowV2(activity, info, callback, 0);
    }

    /**
     * No payment screen opens and nothing is charged, since every order is reported at once as
     * PAY_RESULT_UNPAID, unlike the Vivo SDK, which runs its payment flow.
     */
    public static void payNowV2(Activity activity, VivoPayInfo info, VivoPayCallback callback, int payType) {
        Log.i("VivoUnionSDK", "pay type=" + payType + " order=" + info.getCpOrderNo() + ": unpaid");
        OrderResultInfo order = new OrderResultInfo.Builder(info.getCpOrderNo(), "", info.getOrderAmount()).build();
        if (callback != null) callback.onVivoPayResult(PAY_RESULT_UNPAID, order);
    }

    public static void sendCompleteOrderNotification(OrderResultInfo info) {
        completedOrders.add(info);
        Log.i("VivoUnionSDK", "sendCompleteOrderNotification " + info);
    }
}
