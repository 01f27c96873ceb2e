/*
 * Drives each channel SDK through SDKManager's static calls and checks what reaches the scripts,
 * the logs and the SDK classes' static state. start rebuilds CCApp for a channel name and opens a
 * GuardedActivity; a null name keeps the channel CCApp chose at startup. answer completes a
 * pending started-for-result intent by its request code, and notifies and lastNotify read the
 * OnNativeNotify scripts back. outcomeOf sorts an action into finish, toast or nothing. reset puts
 * the static SDK state and Build.MANUFACTURER back after each test, because statics outlive a test
 * within one JVM.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Channel SDK calls (Huawei, Vivo, YYB, default) and the Vivo role report. */
@Config(instrumentedPackages = {"com.umeng", "org.cocos2dx.javascript.sdk"})
public class ChannelSdkTest extends AppTestBase {
    // Captured at class load so that reset can restore the real value after a test overrides it.
    static final String MANUFACTURER = Build.MANUFACTURER;
    // VIVO_TRADE supplies the HeroID and VIVO_ARGUMENTS the payInfo; the Vivo pay tests drop each
    // one in turn to see the pay refused.
    static final String VIVO_TRADE = "{\"PrepayOrderInfo\":{\"HeroID\":7}}";
    static final String VIVO_ARGUMENTS = "{\"ArgDict\":{\"payInfo\":{\"cpOrderNumber\":\"cp1\",\"extInfo\":\"e\",\"notifyUrl\":\"u\","
            + "\"orderAmount\":\"600\",\"productDesc\":\"d\",\"productName\":\"n\",\"expireTime\":\"1\",\"vivoSignature\":\"s\","
            + "\"extuid\":\"x\"}}}";

    /** AppActivity whose finish() throws, so the System.exit(0) after it is never reached. */
    public static class GuardedActivity extends AppActivity {
        /**
         * Static so outcomeOf can still read it after the exception has unwound the action;
         * outcomeOf clears it before each run.
         */
        static boolean finished;

        @Override
        public void finish() {
            finished = true;
            // IllegalStateException is a RuntimeException, which is the type outcomeOf catches and
            // maps to finish.
            throw new IllegalStateException("finish");
        }
    }

    @After
    public void reset() {
        // Returns each SDK class to its empty default: no paid purchase, no owned purchases, one
        // purchase per page and no signed-in account.
        Iap.setPaidPurchase(null);
        Iap.clearOwnedPurchases();
        Iap.setPageSize(1);
        HuaweiIdAuthManager.setSignInAccount(null);
        PlayersClient.submittedEvents.clear();
        VivoUnionSDK.completedOrders.clear();
        VivoUnionSDK.lastRoleInfo = null;
        VivoUnionSDK.setAccount(null, null, null);
        // Undoes the VIVO value that vivoDeviceExitAsksInTheSdkDialogAndConfirmFinishes sets.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", MANUFACTURER);
    }

    private static AppActivity start(String channel) throws Exception {
        // With null, CCApp is not rebuilt, so the channel picked at app start stays in force.
        if (channel != null) {
            AppStartTest.startCCAppWithChannel(channel);
        }
        AppActivity activity = Robolectric.buildActivity(GuardedActivity.class).setup().get();
        // Lets the work the activity posted at startup finish before the test acts.
        idleMainLooper();
        return activity;
    }

    // Returns finish when the action ends by throwing from GuardedActivity.finish, toast when the
    // toast count rose, and an empty string otherwise; any other runtime exception is rethrown.
    // Example: the count is 0 before a first Exit press, that press shows a prompt toast, the
    // count becomes 1, and the result is toast.
    private static String outcomeOf(Runnable action) {
        int toasts = ShadowToast.shownToastCount();
        GuardedActivity.finished = false;
        try {
            action.run();
            // Idling runs whatever the action posted, so a toast or finish that happens after the
            // call returns still counts.
            idleMainLooper();
        } catch (RuntimeException e) {
            // The flag tells an exception caused by finishing apart from any real failure, which
            // is rethrown.
            if (GuardedActivity.finished) {
                return "finish";
            }
            throw e;
        }
        return ShadowToast.shownToastCount() > toasts ? "toast" : "";
    }

    // Skips and consumes started-for-result intents that have other request codes. Returns null
    // when no intent with this code is left.
    private static ShadowActivity.IntentForResult nextRequest(AppActivity activity, int code) {
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (request != null && request.requestCode != code);
        return request;
    }

    private static Intent answer(AppActivity activity, int code, Intent data) {
        ShadowActivity.IntentForResult request = nextRequest(activity, code);
        // Result code -1 equals Activity.RESULT_OK. When data is null, the request intent itself
        // is sent back as the result data.
        shadowOf(activity).receiveResult(request.intent, -1, data == null ? request.intent : data);
        idleMainLooper();
        return request.intent;
    }

    // Collects the parameter of every matching notify in order, still escaped as it was sent,
    // whereas lastNotify keeps only the last one and unescapes it. The 30 is
    // app.Client.OnNativeNotify(' (27 characters) plus ',' (3 characters). Matching uses a prefix,
    // so notifies("Huawei") also matches every Huawei_ notify.
    private static List<String> notifies(String name) {
        List<String> out = new ArrayList<>();
        for (String script : scripts()) {
            if (script.startsWith("app.Client.OnNativeNotify('" + name)) {
                // The final 2 characters cut off are the closing ') pair.
                out.add(script.substring(name.length() + 30, script.length() - 2));
            }
        }
        return out;
    }

    private static List<String> logMessages(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void huaweiSignsInPaysListsConsumesAndReportsGameEventsOnlyWhenSignedIn() throws Exception {
        AppActivity activity = start(null);
        // Request code 3000 is the sign-in intent. Answering it while no account is signed in
        // yields ErrCode -1.
        SDKManager.SDKLogin();
        answer(activity, 3000, new Intent());
        // Entering a game while signed out submits no event; the event list checked below holds
        // only the two signed-in events.
        SDKManager.SDKEnterGame("{}");
        assertEquals(-1, lastNotify("Huawei_Login").getInt("ErrCode"));
        // With no login, SDKPlayer answers an empty JSON object.
        assertEquals("{}", SDKManager.SDKPlayer());
        HuaweiIdAuthManager.setSignInAccount(new AuthHuaweiId("o1", "Ann"));
        SDKManager.SDKLogin();
        assertEquals("com.huawei.hms.hwid.SIGN_IN", answer(activity, 3000, new Intent()).getAction());
        JSONObject login = lastNotify("Huawei_Login");
        // Once ErrCode and ErrStr are removed, the remaining player fields must equal SDKPlayer's
        // answer exactly, compared as strings.
        assertEquals(0, login.remove("ErrCode"));
        login.remove("ErrStr");
        assertEquals(login.toString(), SDKManager.SDKPlayer());
        String id = login.getString("playerId");
        SDKManager.SDKEnterGame("{\"a\":1}");
        SDKManager.SDKExitGame("{\"a\":2}");
        // Each event holds the event type, the playerId from the login notify and the JSON
        // argument exactly as passed in.
        assertEquals(Arrays.asList("GAMEBEGIN " + id + " {\"a\":1}", "GAMEEND " + id + " {\"a\":2}"), PlayersClient.submittedEvents);
        // The push token arrives asynchronously, so this polls up to 100 times at 50 ms intervals,
        // about 5 seconds, until the token is non-empty.
        for (int i = 0; i < 100 && SDKManager.SDKPushToken().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(HmsInstanceId.getInstance(activity)
                .getToken(AGConnectServicesConfig.fromContext(activity).getString("client/app_id"), "HCM"), SDKManager.SDKPushToken());
        String purchase = "{\"productId\":\"p1\",\"purchaseToken\":\"t1\"}";
        Iap.setPaidPurchase(purchase);
        // Request code 3002 is the purchase screen. Answering it with null data sends the request
        // intent back, and the paid purchase set above returns with Code 0 in Huawei_PayResult.
        SDKManager.SDKPay("{\"OrderID\":\"p1\"}", "{\"AppPrice\":600,\"ItemText\":\"Gems\"}");
        answer(activity, 3002, null);
        assertEquals("{\"productId\":\"p1\",\"purchaseToken\":\"t1\",\"Code\":0}", lastNotifyText("Huawei_PayResult"));
        // Lists the owned purchases, here only the one just paid, as a JSON array.
        SDKManager.SDKRequestOrder();
        assertEquals("[{\"productId\":\"p1\",\"purchaseToken\":\"t1\",\"Code\":0}]", lastNotifyText("Huawei_OrderList"));
        // Consumes the purchase that the given JSON names, which empties the owned list.
        SDKManager.SDKPayResult(purchase);
        assertTrue(Iap.getOwnedPurchases().isEmpty());
    }

    @Test
    public void huaweiPayNeedsWellFormedJsonSendsYuanWithTwoDecimalsAndDeliversNothingUnpaid() throws Exception {
        AppActivity activity = start(null);
        // Malformed trade JSON, and then a missing ItemText, each stop the call before IapClient
        // logs a purchase.
        SDKManager.SDKPay("{bad", "{\"AppPrice\":100,\"ItemText\":\"x\"}");
        SDKManager.SDKPay("{\"OrderID\":\"b\"}", "{\"AppPrice\":100}");
        // SDKWXPay and SDKAlipay follow the same path as SDKPay on this channel. AppPrice is
        // divided by 100 and printed with two decimals: 5 gives 0.05, 123456 gives 1234.56 and 100
        // gives 1.00. A numeric OrderID such as 7 is used as text.
        SDKManager.SDKWXPay("{\"OrderID\":\"c\"}", "{\"AppPrice\":5,\"ItemText\":\"x\"}");
        SDKManager.SDKAlipay("{\"OrderID\":7}", "{\"AppPrice\":123456,\"ItemText\":\"x\"}");
        SDKManager.SDKPay("{\"OrderID\":\"e\"}", "{\"AppPrice\":100,\"ItemText\":\"x\"}");
        assertEquals(Arrays.asList("purchase c 0.05 CNY", "purchase 7 1234.56 CNY", "purchase e 1.00 CNY"), logMessages("IapClient"));
        // With no paid purchase set, no purchase screen starts and no Huawei_PayResult is sent.
        assertNull(nextRequest(activity, 3002));
        assertNull(lastNotify("Huawei_PayResult"));
    }

    @Test
    public void huaweiRequestOrderFollowsContinuationTokensToTheLastPage() throws Exception {
        start(null);
        for (int i = 0; i < 5; i++) {
            Iap.addOwnedPurchase("{\"purchaseToken\":\"t" + i + "\"}");
        }
        // A page size of 2 over five purchases gives pages of 2, 2 and 1. Each page is sent as its
        // own Huawei_OrderList notify, and joining them with | yields t0t1|t2t3|t4|.
        Iap.setPageSize(2);
        SDKManager.SDKRequestOrder();
        StringBuilder tokens = new StringBuilder();
        for (String pageText : notifies("Huawei_OrderList")) {
            JSONArray page = new JSONArray(pageText);
            for (int i = 0; i < page.length(); i++) {
                tokens.append(page.getJSONObject(i).getString("purchaseToken"));
            }
            tokens.append('|');
        }
        assertEquals("t0t1|t2t3|t4|", tokens.toString());
    }

    @Test
    public void vivoLogsInPaysCompletesAndListsEachReportedOrderOnce() throws Exception {
        start("Android_Vivo");
        // The three arguments become UserName, UID and Code in the Vivo_Login notify.
        VivoUnionSDK.setAccount("Ann", "u1", "c1");
        SDKManager.SDKLogin();
        assertEquals("{\"ErrCode\":0,\"ErrStr\":\"success\",\"UID\":\"u1\",\"UserName\":\"Ann\",\"Code\":\"c1\"}", lastNotifyText("Vivo_Login"));
        // SDKPlayer is the login notify without its ErrCode and ErrStr.
        assertEquals("{\"UID\":\"u1\",\"UserName\":\"Ann\",\"Code\":\"c1\"}", SDKManager.SDKPlayer());
        VivoUnionSDK.setAccount(null, null, null);
        SDKManager.SDKLogin();
        assertEquals(-2, lastNotify("Vivo_Login").getInt("ErrCode"));
        // With nothing paid, the result echoes cpOrderNumber and orderAmount from payInfo with
        // Code -1.
        SDKManager.SDKPay(VIVO_TRADE, VIVO_ARGUMENTS);
        JSONObject result = lastNotify("Vivo_PayResult");
        assertEquals("cp1 600 -1", result.get("cpOrderNumber") + " " + result.get("orderAmount") + " " + result.get("Code"));
        // Completes the order that the JSON names, and the completion record keeps all three of
        // its numbers.
        SDKManager.SDKPayResult("{\"cpOrderNumber\":\"cp1\",\"orderNumber\":\"v1\",\"orderAmount\":\"600\"}");
        OrderResultInfo order = VivoUnionSDK.completedOrders.get(0);
        assertEquals("cp1 v1 600", order.getCpOrderNumber() + " " + order.getOrderNumber() + " " + order.getOrderAmount());
        // cp1 is reported again after it was completed and cp2 is new. The first SDKRequestOrder
        // returns both, and the second returns an empty array, so each reported order is listed
        // only once.
        VivoUnionSDK.reportOrder(new OrderResultInfo.Builder("cp1", "v1", "600").build());
        VivoUnionSDK.reportOrder(new OrderResultInfo.Builder("cp2", "v2", "100").build());
        SDKManager.SDKRequestOrder();
        SDKManager.SDKRequestOrder();
        List<String> lists = notifies("Vivo_OrderList");
        assertEquals(2, new JSONArray(lists.get(0)).length());
        assertEquals("[]", lists.get(1));
    }

    @Test
    public void vivoPayNeedsHeroIdAndPayInfoAndWalletCallsPickTheirPayType() throws Exception {
        start("Android_Vivo");
        // A PrepayOrderInfo without HeroID, and then an ArgDict without payInfo, each stop the pay
        // before any Vivo_PayResult is sent.
        SDKManager.SDKPay("{\"PrepayOrderInfo\":{}}", VIVO_ARGUMENTS);
        SDKManager.SDKPay(VIVO_TRADE, "{\"ArgDict\":{}}");
        assertNull(lastNotify("Vivo_PayResult"));
        // SDKWXPay logs pay type 1 and SDKAlipay pay type 2. Both stay unpaid, and each still
        // sends a Vivo_PayResult.
        SDKManager.SDKWXPay(VIVO_TRADE, VIVO_ARGUMENTS);
        SDKManager.SDKAlipay(VIVO_TRADE, VIVO_ARGUMENTS);
        assertEquals(Arrays.asList("pay type=1 order=cp1: unpaid", "pay type=2 order=cp1: unpaid"),
                logMessages("VivoUnionSDK").subList(logMessages("VivoUnionSDK").size() - 2, logMessages("VivoUnionSDK").size()));
        assertEquals(2, notifies("Vivo_PayResult").size());
    }

    @Test
    public void vivoReportsRoleInfo() throws Exception {
        start("Android_Vivo");
        // HeroID becomes the role id and Level the role level. Name becomes the role name, while
        // ServerID and ServerName become the service area id and name.
        SDKManager.channelSDK.reportRoleInfo("{\"HeroID\":7,\"Level\":3,\"Name\":\"Ann\",\"ServerID\":1,\"ServerName\":\"S1\"}");
        VivoRoleInfo role = VivoUnionSDK.lastRoleInfo;
        assertEquals("7 3 Ann 1 S1", role.getRoleId() + " " + role.getRoleLevel() + " " + role.getRoleName() + " "
                + role.getServiceAreaId() + " " + role.getServiceAreaName());
    }

    @Test
    public void roleInfoMissingAKeyReportsNothing() throws Exception {
        start("Android_Vivo");
        // ServerName is missing, so nothing is reported and lastRoleInfo stays at the null that
        // reset left.
        SDKManager.channelSDK.reportRoleInfo("{\"HeroID\":7,\"Level\":3,\"Name\":\"Ann\",\"ServerID\":1}");
        assertNull(VivoUnionSDK.lastRoleInfo);
    }

    @Test
    public void yybAndDefaultChannelGiveEmptyAnswers() throws Exception {
        // Android_YYB and the fallback channel for None both answer {} for the player and an empty
        // push token, and neither sends a notify.
        for (String channel : new String[] {"Android_YYB", "None"}) {
            start(channel);
            SDKManager.SDKLogin();
            SDKManager.SDKPay(VIVO_TRADE, VIVO_ARGUMENTS);
            SDKManager.SDKRequestOrder();
            assertEquals("{}|", SDKManager.SDKPlayer() + "|" + SDKManager.SDKPushToken());
        }
        // Because notifies matches a prefix, this counts every Huawei_ and Vivo_ notify from both
        // channels.
        assertEquals(0, notifies("Huawei").size() + notifies("Vivo").size());
    }

    @Test
    public void pressTwiceExitFinishesOnlyWithinTwoSecondsOfThePrompt() throws Exception {
        // null keeps the channel chosen at app start; the two-press rule is the same on each
        // channel.
        for (String channel : new String[] {null, "Android_YYB", "None", "Android_Vivo"}) {
            start(channel);
            // Moves the clock well past any earlier press, so this press only prompts.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
            assertEquals("toast", outcomeOf(SDKManager::Exit));
            // 2001 ms after the prompt is too late, so this press prompts again. The next press
            // comes exactly 2000 ms later and finishes, which shows the two-second window includes
            // its limit.
            ShadowSystemClock.advanceBy(Duration.ofMillis(2001));
            assertEquals("toast", outcomeOf(SDKManager::Exit));
            ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
            assertEquals("finish", outcomeOf(SDKManager::Exit));
        }
    }

    @Test
    public void vivoDeviceExitAsksInTheSdkDialogAndConfirmFinishes() throws Exception {
        start("Android_Vivo");
        // A VIVO manufacturer on this channel makes Exit open the SDK's dialog, which shows no
        // toast.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "VIVO");
        assertEquals("", outcomeOf(SDKManager::Exit));
        // The negative button closes the dialog without finishing. A second Exit opens it again,
        // and its positive button finishes.
        assertEquals("", outcomeOf(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()));
        assertEquals("", outcomeOf(SDKManager::Exit));
        assertEquals("finish",
                outcomeOf(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
    }
}
