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

/** Job 27 (channel SDK calls: Huawei, Vivo, YYB, default) and job 28 (Vivo role report). */
@Config(instrumentedPackages = {"com.umeng", "org.cocos2dx.javascript.sdk"})
public class ChannelSdkTest extends AppTestBase {
    static final String MAKER = Build.MANUFACTURER, VT = "{\"PrepayOrderInfo\":{\"HeroID\":7}}",
            VA = "{\"ArgDict\":{\"payInfo\":{\"cpOrderNumber\":\"cp1\",\"extInfo\":\"e\",\"notifyUrl\":\"u\",\"orderAmount\":\"600\","
                    + "\"productDesc\":\"d\",\"productName\":\"n\",\"expireTime\":\"1\",\"vivoSignature\":\"s\",\"extuid\":\"x\"}}}";

    /** AppActivity whose finish() throws, so the System.exit(0) after it is never reached. */
    public static class Guarded extends AppActivity {
        static boolean finished;

        @Override
        public void finish() {
            finished = true;
            throw new IllegalStateException("finish");
        }
    }

    @After
    public void reset() {
        Iap.setPaidPurchase(null);
        Iap.clearOwnedPurchases();
        Iap.setPageSize(1);
        HuaweiIdAuthManager.setSignInAccount(null);
        PlayersClient.submittedEvents.clear();
        VivoUnionSDK.completedOrders.clear();
        VivoUnionSDK.lastRoleInfo = null;
        VivoUnionSDK.setAccount(null, null, null);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", MAKER);
    }

    private static AppActivity start(String channel) throws Exception {
        if (channel != null) AppStartTest.startCCAppWithChannel(channel);
        AppActivity a = Robolectric.buildActivity(Guarded.class).setup().get();
        idle();
        return a;
    }

    private static String run(Runnable r) {
        int n = ShadowToast.shownToastCount();
        Guarded.finished = false;
        try {
            r.run();
            idle();
        } catch (RuntimeException e) {
            if (Guarded.finished) return "finish";
            throw e;
        }
        return ShadowToast.shownToastCount() > n ? "toast" : "";
    }

    private static ShadowActivity.IntentForResult next(AppActivity a, int code) {
        ShadowActivity.IntentForResult r;
        do r = shadowOf(a).getNextStartedActivityForResult(); while (r != null && r.requestCode != code);
        return r;
    }

    private static Intent answer(AppActivity a, int code, Intent data) {
        ShadowActivity.IntentForResult r = next(a, code);
        shadowOf(a).receiveResult(r.intent, -1, data == null ? r.intent : data);
        idle();
        return r.intent;
    }

    private static List<String> all(String name) {
        List<String> out = new ArrayList<>();
        for (String s : scripts()) {
            if (s.startsWith("app.Client.OnNativeNotify('" + name)) out.add(s.substring(name.length() + 30, s.length() - 2));
        }
        return out;
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) out.add(i.msg);
        return out;
    }

    @Test
    public void huaweiSignsInPaysListsConsumesAndReportsGameEventsOnlyWhenSignedIn() throws Exception {
        AppActivity a = start(null);
        SDKManager.SDKLogin();
        answer(a, 3000, new Intent());
        SDKManager.SDKEnterGame("{}");
        assertEquals(-1, lastNotify("Huawei_Login").getInt("ErrCode"));
        assertEquals("{}", SDKManager.SDKPlayer());
        HuaweiIdAuthManager.setSignInAccount(new AuthHuaweiId("o1", "Ann"));
        SDKManager.SDKLogin();
        assertEquals("com.huawei.hms.hwid.SIGN_IN", answer(a, 3000, new Intent()).getAction());
        JSONObject l = lastNotify("Huawei_Login");
        assertEquals(0, l.remove("ErrCode"));
        l.remove("ErrStr");
        assertEquals(l.toString(), SDKManager.SDKPlayer());
        String id = l.getString("playerId");
        SDKManager.SDKEnterGame("{\"a\":1}");
        SDKManager.SDKExitGame("{\"a\":2}");
        assertEquals(Arrays.asList("GAMEBEGIN " + id + " {\"a\":1}", "GAMEEND " + id + " {\"a\":2}"), PlayersClient.submittedEvents);
        for (int i = 0; i < 100 && SDKManager.SDKPushToken().isEmpty(); i++) Thread.sleep(50);
        assertEquals(HmsInstanceId.getInstance(a).getToken(AGConnectServicesConfig.fromContext(a).getString("client/app_id"), "HCM"),
                SDKManager.SDKPushToken());
        String buy = "{\"productId\":\"p1\",\"purchaseToken\":\"t1\"}";
        Iap.setPaidPurchase(buy);
        SDKManager.SDKPay("{\"OrderID\":\"p1\"}", "{\"AppPrice\":600,\"ItemText\":\"Gems\"}");
        answer(a, 3002, null);
        assertEquals("{\"productId\":\"p1\",\"purchaseToken\":\"t1\",\"Code\":0}", lastNotifyText("Huawei_PayResult"));
        SDKManager.SDKRequestOrder();
        assertEquals("[{\"productId\":\"p1\",\"purchaseToken\":\"t1\",\"Code\":0}]", lastNotifyText("Huawei_OrderList"));
        SDKManager.SDKPayResult(buy);
        assertTrue(Iap.getOwnedPurchases().isEmpty());
    }

    @Test
    public void huaweiPayNeedsWellFormedJsonSendsYuanWithTwoDecimalsAndDeliversNothingUnpaid() throws Exception {
        AppActivity a = start(null);
        SDKManager.SDKPay("{bad", "{\"AppPrice\":100,\"ItemText\":\"x\"}");
        SDKManager.SDKPay("{\"OrderID\":\"b\"}", "{\"AppPrice\":100}");
        SDKManager.SDKWXPay("{\"OrderID\":\"c\"}", "{\"AppPrice\":5,\"ItemText\":\"x\"}");
        SDKManager.SDKAlipay("{\"OrderID\":7}", "{\"AppPrice\":123456,\"ItemText\":\"x\"}");
        SDKManager.SDKPay("{\"OrderID\":\"e\"}", "{\"AppPrice\":100,\"ItemText\":\"x\"}");
        assertEquals(Arrays.asList("purchase c 0.05 CNY", "purchase 7 1234.56 CNY", "purchase e 1.00 CNY"), logs("IapClient"));
        assertNull(next(a, 3002));
        assertNull(lastNotify("Huawei_PayResult"));
    }

    @Test
    public void huaweiRequestOrderFollowsContinuationTokensToTheLastPage() throws Exception {
        start(null);
        for (int i = 0; i < 5; i++) Iap.addOwnedPurchase("{\"purchaseToken\":\"t" + i + "\"}");
        Iap.setPageSize(2);
        SDKManager.SDKRequestOrder();
        StringBuilder s = new StringBuilder();
        for (String page : all("Huawei_OrderList")) {
            JSONArray p = new JSONArray(page);
            for (int i = 0; i < p.length(); i++) s.append(p.getJSONObject(i).getString("purchaseToken"));
            s.append('|');
        }
        assertEquals("t0t1|t2t3|t4|", s.toString());
    }

    @Test
    public void vivoLogsInPaysCompletesAndListsEachReportedOrderOnce() throws Exception {
        start("Android_Vivo");
        VivoUnionSDK.setAccount("Ann", "u1", "c1");
        SDKManager.SDKLogin();
        assertEquals("{\"ErrCode\":0,\"ErrStr\":\"success\",\"UID\":\"u1\",\"UserName\":\"Ann\",\"Code\":\"c1\"}", lastNotifyText("Vivo_Login"));
        assertEquals("{\"UID\":\"u1\",\"UserName\":\"Ann\",\"Code\":\"c1\"}", SDKManager.SDKPlayer());
        VivoUnionSDK.setAccount(null, null, null);
        SDKManager.SDKLogin();
        assertEquals(-2, lastNotify("Vivo_Login").getInt("ErrCode"));
        SDKManager.SDKPay(VT, VA);
        JSONObject r = lastNotify("Vivo_PayResult");
        assertEquals("cp1 600 -1", r.get("cpOrderNumber") + " " + r.get("orderAmount") + " " + r.get("Code"));
        SDKManager.SDKPayResult("{\"cpOrderNumber\":\"cp1\",\"orderNumber\":\"v1\",\"orderAmount\":\"600\"}");
        OrderResultInfo o = VivoUnionSDK.completedOrders.get(0);
        assertEquals("cp1 v1 600", o.getCpOrderNumber() + " " + o.getOrderNumber() + " " + o.getOrderAmount());
        VivoUnionSDK.reportOrder(new OrderResultInfo.Builder("cp1", "v1", "600").build());
        VivoUnionSDK.reportOrder(new OrderResultInfo.Builder("cp2", "v2", "100").build());
        SDKManager.SDKRequestOrder();
        SDKManager.SDKRequestOrder();
        List<String> lists = all("Vivo_OrderList");
        assertEquals(2, new JSONArray(lists.get(0)).length());
        assertEquals("[]", lists.get(1));
    }

    @Test
    public void vivoPayNeedsHeroIdAndPayInfoAndWalletCallsPickTheirPayType() throws Exception {
        start("Android_Vivo");
        SDKManager.SDKPay("{\"PrepayOrderInfo\":{}}", VA);
        SDKManager.SDKPay(VT, "{\"ArgDict\":{}}");
        assertNull(lastNotify("Vivo_PayResult"));
        SDKManager.SDKWXPay(VT, VA);
        SDKManager.SDKAlipay(VT, VA);
        assertEquals(Arrays.asList("pay type=1 order=cp1: unpaid", "pay type=2 order=cp1: unpaid"),
                logs("VivoUnionSDK").subList(logs("VivoUnionSDK").size() - 2, logs("VivoUnionSDK").size()));
        assertEquals(2, all("Vivo_PayResult").size());
    }

    @Test
    public void vivoReportsRoleInfo() throws Exception {
        start("Android_Vivo");
        SDKManager.channelSDK.reportRoleInfo("{\"HeroID\":7,\"Level\":3,\"Name\":\"Ann\",\"ServerID\":1,\"ServerName\":\"S1\"}");
        VivoRoleInfo r = VivoUnionSDK.lastRoleInfo;
        assertEquals("7 3 Ann 1 S1", r.getRoleId() + " " + r.getRoleLevel() + " " + r.getRoleName() + " " + r.getServiceAreaId() + " "
                + r.getServiceAreaName());
    }

    @Test
    public void roleInfoMissingAKeyReportsNothing() throws Exception {
        start("Android_Vivo");
        SDKManager.channelSDK.reportRoleInfo("{\"HeroID\":7,\"Level\":3,\"Name\":\"Ann\",\"ServerID\":1}");
        assertNull(VivoUnionSDK.lastRoleInfo);
    }

    @Test
    public void yybAndDefaultChannelGiveEmptyAnswers() throws Exception {
        for (String c : new String[] {"Android_YYB", "None"}) {
            start(c);
            SDKManager.SDKLogin();
            SDKManager.SDKPay(VT, VA);
            SDKManager.SDKRequestOrder();
            assertEquals("{}|", SDKManager.SDKPlayer() + "|" + SDKManager.SDKPushToken());
        }
        assertEquals(0, all("Huawei").size() + all("Vivo").size());
    }

    @Test
    public void pressTwiceExitFinishesOnlyWithinTwoSecondsOfThePrompt() throws Exception {
        for (String c : new String[] {null, "Android_YYB", "None", "Android_Vivo"}) {
            start(c);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
            assertEquals("toast", run(SDKManager::Exit));
            ShadowSystemClock.advanceBy(Duration.ofMillis(2001));
            assertEquals("toast", run(SDKManager::Exit));
            ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
            assertEquals("finish", run(SDKManager::Exit));
        }
    }

    @Test
    public void vivoDeviceExitAsksInTheSdkDialogAndConfirmFinishes() throws Exception {
        start("Android_Vivo");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "VIVO");
        assertEquals("", run(SDKManager::Exit));
        assertEquals("", run(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()));
        assertEquals("", run(SDKManager::Exit));
        assertEquals("finish", run(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
    }
}
