/*
 * Drives SDKManager's login and share calls for WeChat, DordaRio, MoWang and DorlaRex under
 * Robolectric, then checks the Intent each call starts. It also feeds partner answers to the entry
 * activities and checks the JSON that reaches scripts through lastNotifyText. Each test calls
 * start() first: it starts the app, installs the chosen packages in the shadow package manager and
 * drains the started-activity queue, so that nextStarted() returns only Intents the test itself
 * caused. MAuthApi's auth code and ShareAction.lastMedia are static and outlive a test, so reset()
 * clears them after each one. The MD5 helpers and the SG message objects are exercised directly,
 * with no app Intents.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.dorlarex.algorithm.MD5;
import com.mostone.open.sdk.MAuthApi;
import com.mostone.open.sdk.ShareAction;
import com.mostone.open.sdk.media.MWebData;
import com.quadario.adang1.HUAWEI.dxapi.DXEntryActivity;
import com.quadario.adang1.HUAWEI.sgapi.SGEntryActivity;
import com.quadario.adang1.HUAWEI.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Random;
import java.util.StringJoiner;

import org.dordario.im.sdk.modelmsg.ISGMediaObject;
import org.dordario.im.sdk.modelmsg.SGGameObject;
import org.dordario.im.sdk.modelmsg.SGImageObject;
import org.dordario.im.sdk.modelmsg.SGVideoObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** WeChat, DordaRio, MoWang and DorlaRex logins and shares, MD5, SG message objects. */
public class PartnerAppsTest extends AppTestBase {
    /**
     * The two prefixes begin every bundle key of the SG and DX protocols. The package names are
     * the ones tests install, and the ones the SDK calls look for.
     */
    static final String SG_PREFIX = "_sgapi_", DX_PREFIX = "_dxapi_", APP_PACKAGE = "com.quadario.adang1.HUAWEI",
            DORDARIO_PACKAGE = "org.dordario.im", DORLAREX_PACKAGE = "com.dorlarex.app", MOWANG_PACKAGE = "com.mostone.mowang",
            WECHAT_PACKAGE = "com.tencent.mm", WECHAT_TOKEN = "com.tencent.mm.openapi.token", WECHAT_APP_ID = "wx0000000000000000";

    /** Installs the packages; WeChat with the signature that the WeChat SDK checks. */
    static void install(String... packages) {
        for (String packageName : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            if (packageName.equals(WECHAT_PACKAGE)) {
                // The signature is read from the SDK's own class, so the installed WeChat package
                // carries the exact value the SDK compares against.
                String signature = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(PartnerAppsTest.class.getClassLoader(),
                        "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
                info.signatures = new Signature[] {new Signature(signature)};
            }
            // Every other package is installed with a package name only and no signatures.
            shadowOf(application().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Order matters: the app starts first, packages are installed next, and the queue is drained
     * last, so that Intents started during app startup never reach a test's nextStarted(). With no
     * arguments, nothing is installed.
     */
    static void start(String... packages) {
        startApp();
        install(packages);
        clearStarted();
    }

    /**
     * Pops the oldest Intent recorded by the shadow application, or returns null when none is
     * left.
     */
    static Intent nextStarted() {
        return shadowOf(application()).getNextStartedActivity();
    }

    /**
     * Pops until null, leaving the queue empty for the next step.
     */
    static void clearStarted() {
        Intent started;
        do {
            started = nextStarted();
        } while (started != null);
    }

    /**
     * Joins the prefixed extras with single spaces, so one assertEquals checks many fields at
     * once. String.valueOf turns ints into digits and a missing key into "null". For example,
     * prefix "_sgapi_" with keys command_type and app_id gives "10002 0000000000".
     */
    static String extras(Bundle bundle, String prefix, String... keys) {
        StringJoiner joined = new StringJoiner(" ");
        for (String key : keys) {
            joined.add(String.valueOf(bundle.get(prefix + key)));
        }
        return joined.toString();
    }

    /**
     * Builds the Intent a partner app returns. The err_str extra is always "e" followed by the
     * code, so -2 gives "e-2". The varargs are key/value pairs, and an odd count throws. SG_PREFIX
     * picks SGEntryActivity and any other prefix picks DXEntryActivity. setup() runs the activity
     * through resume, so callers can check isFinishing().
     */
    static Activity answer(String prefix, int type, int errorCode, String... keysAndValues) {
        Intent intent = new Intent().putExtra(prefix + "command_type", type).putExtra(prefix + "err_code", errorCode)
                .putExtra(prefix + "err_str", "e" + errorCode);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(prefix + keysAndValues[i], keysAndValues[i + 1]);
        }
        Class<? extends Activity> entry = SG_PREFIX.equals(prefix) ? SGEntryActivity.class : DXEntryActivity.class;
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    /** The extras of the Intent that the WeChat SDK started WeChat with. */
    static Bundle sentToWeChat() {
        // Fails with a NullPointerException if the last call started no activity.
        Intent intent = nextStarted();
        assertEquals(WECHAT_PACKAGE, intent.getComponent().getPackageName());
        assertEquals("weixin://sendreq?appid=" + WECHAT_APP_ID, intent.getStringExtra("_mmessage_content"));
        return intent.getExtras();
    }

    /** WeChat answers as WeChat does: the SDK's MMessageActV2, called from WeChat's package, starts WXEntryActivity. */
    static Activity weChatAnswer(BaseResp response) {
        // MMessageActV2.send takes the caller's package from this context, so overriding
        // getPackageName makes the app's side see the answer as coming from WeChat.
        Context weChat = new ContextWrapper(application()) {
            @Override
            public String getPackageName() {
                return WECHAT_PACKAGE;
            }
        };
        MMessageActV2.Args arguments = new MMessageActV2.Args();
        arguments.targetPkgName = APP_PACKAGE;
        arguments.targetClassName = APP_PACKAGE + ".wxapi.WXEntryActivity";
        arguments.bundle = new Bundle();
        // The response is flattened into the bundle just as WeChat would send it, and
        // WXEntryActivity reads it back from there.
        response.toBundle(arguments.bundle);
        arguments.content = "weixin://sendresp?appid=" + WECHAT_APP_ID;
        arguments.token = WECHAT_TOKEN;
        assertTrue(MMessageActV2.send(weChat, arguments));
        // Robolectric only records the start, so the recorded Intent is used to build
        // WXEntryActivity here. The wx_token_key extra is added to that Intent first.
        Intent intent = nextStarted().putExtra("wx_token_key", WECHAT_TOKEN);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /**
     * DordaRio answers are expected to bring AppActivity back to the front, as the next started
     * activity.
     */
    static void assertAppReopened() {
        assertEquals(AppActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Expected JSON is written with single quotes and turned into double quotes before comparing,
     * so an expected value can never hold a literal apostrophe.
     */
    static void assertNotify(String name, String json) {
        assertEquals(json.replace('\'', '"'), lastNotifyText(name));
    }

    /**
     * The seed is the width, so a given width always yields the same pixels. ORing with 0xff000000
     * forces full alpha. Noise compresses poorly, which is what pushes encoded sizes past the
     * limits tested below.
     */
    static Bitmap randomBitmap(int width, int height) {
        int[] pixels = new int[width * height];
        Random random = new Random(width);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt() | 0xff000000;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    static File writeFile(String name, byte[] data) throws IOException {
        // Files go to the app cache directory, and a file with the same name is overwritten.
        File file = new File(application().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    static String pngFile(String name, Bitmap bitmap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return writeFile(name, out.toByteArray()).getPath();
    }

    static String randomPngFile(int width) throws IOException {
        // The file name is the width plus "p" (for example "200p"), and the height is always 100.
        return pngFile(width + "p", randomBitmap(width, 100));
    }

    static String plainPngFile() throws IOException {
        // The bitmap is left blank, so its PNG stays small; image shares use it as a file that
        // passes the size limits.
        return pngFile("plain.png", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
    }

    static String sizeOf(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    static String sizeOf(byte[] data) {
        // Decodes only to read the dimensions. Undecodable bytes make decodeByteArray return null,
        // and the call then throws.
        return sizeOf(BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    static SGGameObject gameObject(Bundle bundle) {
        SGGameObject game = new SGGameObject();
        game.deserialize(bundle);
        return game;
    }

    static SGGameObject gameObject(byte[] data, String... fields) {
        SGGameObject game = new SGGameObject(data);
        // Padding to five with nulls lets callers pass fewer fields. The fields run in this order:
        // roomId, roomToken, imagePath, iOSDownloadUrl, androidDownloadUrl.
        fields = Arrays.copyOf(fields, 5);
        game.roomId = fields[0];
        game.roomToken = fields[1];
        game.imagePath = fields[2];
        game.iOSDownloadUrl = fields[3];
        game.androidDownloadUrl = fields[4];
        return game;
    }

    static SGImageObject imageObject(byte[] data, String path) {
        SGImageObject image = new SGImageObject();
        image.imageData = data;
        image.imagePath = path;
        return image;
    }

    static SGVideoObject videoObject(String url) {
        SGVideoObject video = new SGVideoObject();
        video.videoUrl = url;
        return video;
    }

    /**
     * Gives one digit per object, 1 when checkArgs passes and 0 otherwise. For example, pass,
     * fail, pass gives "101".
     */
    static String checkResults(ISGMediaObject... objects) {
        String results = "";
        for (ISGMediaObject object : objects) {
            results += object.checkArgs() ? 1 : 0;
        }
        return results;
    }

    @After
    public void reset() {
        MAuthApi.setAuthCode(null);
        ShareAction.lastMedia = null;
    }

    @Test
    public void weChatLoginSendsAuthAndAnswerReachesScripts() {
        start(WECHAT_PACKAGE);
        assertTrue(SDKManager.isWXAppInstalled());
        SDKManager.OnWeChatLogin();
        SendAuth.Req request = new SendAuth.Req(sentToWeChat());
        assertEquals("snsapi_userinfo quadario", request.scope + " " + request.state);
        SendAuth.Resp response = new SendAuth.Resp();
        response.code = "c1";
        response.errStr = "ok";
        assertTrue(weChatAnswer(response).isFinishing());
        assertNotify("wechat", "{'ErrCode':0,'ErrStr':'ok','Type':1,'Code':'c1'}");
    }

    @Test
    public void weChatShareSendsPageOrImageWithThumbAndAnswerReachesScripts() throws Exception {
        start(WECHAT_PACKAGE);
        SDKManager.OnWeChatShare("T", "D", "http://g/s", "1");
        SendMessageToWX.Req request = new SendMessageToWX.Req(sentToWeChat());
        assertEquals("T D http://g/s 1 48x48", request.message.title + " " + request.message.description + " "
                + ((WXWebpageObject) request.message.mediaObject).webpageUrl + " " + request.scene + " "
                + sizeOf(request.message.thumbData));
        SDKManager.OnWeChatShareImage(plainPngFile(), "0");
        request = new SendMessageToWX.Req(sentToWeChat());
        assertEquals("300x200 150x150 0", sizeOf(((WXImageObject) request.message.mediaObject).imageData) + " "
                + sizeOf(request.message.thumbData) + " " + request.scene);
        SendMessageToWX.Resp response = new SendMessageToWX.Resp();
        response.errStr = "ok";
        assertTrue(weChatAnswer(response).isFinishing());
        assertNotify("wechatShare", "{'ErrCode':0,'ErrStr':'ok','Type':2}");
    }

    @Test
    public void dordaRioLoginSendsAuthAndAnswerReachesScripts() {
        start(DORDARIO_PACKAGE);
        SDKManager.OnDordaRioLogin();
        Intent intent = nextStarted();
        assertEquals(DORDARIO_PACKAGE + ".sdk.SGRequestActivity", intent.getComponent().getClassName());
        assertEquals("10002 snsapi_userinfo quadario 0000000000 " + APP_PACKAGE,
                extras(intent.getExtras(), SG_PREFIX, "command_type", "auth_scope", "auth_state", "app_id", "caller_package"));
        assertTrue(answer(SG_PREFIX, 10002, 0, "auth_code", "sc").isFinishing());
        assertAppReopened();
        assertNotify("dordario", "{'ErrCode':0,'ErrStr':'e0','Type':10002,'Code':'sc'}");
    }

    @Test
    public void dordaRioRoomShareImageShareAndInvitation() throws Exception {
        start(DORDARIO_PACKAGE);
        SDKManager.OnDordaRioShare("T", "D", "x=1&cardCircleID=88&y=2");
        Bundle sent = nextStarted().getExtras();
        SGGameObject game = gameObject(sent);
        assertEquals("10001 t_game 0 T D 10004 88 cardCircleID 48x48", extras(sent, SG_PREFIX, "command_type", "transaction",
                "scene", "msg_title", "msg_description", "msg_object_type") + " " + game.roomId + " " + game.roomToken + " "
                + sizeOf(game.imageData));
        SDKManager.OnDordaRioShareImage(randomPngFile(200));
        sent = nextStarted().getExtras();
        SGImageObject image = new SGImageObject();
        image.deserialize(sent);
        assertEquals("10001 t_image 10002 200x100", extras(sent, SG_PREFIX, "command_type", "transaction", "msg_object_type")
                + " " + sizeOf(image.imageData));
        answer(SG_PREFIX, 10001, 0);
        assertAppReopened();
        assertNotify("dordarioShare", "{'ErrCode':0,'ErrStr':'e0','Type':10001}");
        assertTrue(answer(SG_PREFIX, 10003, 0, "room_id", "77", "room_token", "clubID").isFinishing());
        assertAppReopened();
        assertEquals("clubID=77", SDKManager.GetQuery());
    }

    @Test
    public void moWangLoginAndSharesReachSdkAndScripts() throws Exception {
        start();
        MAuthApi.setAuthCode("mc");
        SDKManager.OnMoWangLogin();
        assertNotify("mowang", "{'ErrCode':0,'ErrStr':'','Type':'123','Code':'mc'}");
        SDKManager.OnMoWangShare("T", "D", "http://h/p?a=1?r=9");
        assertNull(nextStarted());
        assertNotify("mowangShare", "{'ErrCode':-1,'ErrStr':'','Type':0}");
        install(MOWANG_PACKAGE);
        SDKManager.OnMoWangShare("T", "D", "http://h/p?a=1?r=9");
        Intent shared = nextStarted();
        assertEquals(MOWANG_PACKAGE + " T D r=9 ?r=9 http://h/p?a=1?r=9 HTML5AndAPP 48x48", shared.getPackage() + " "
                + extras(shared.getExtras(), "", "title", "content", "androidJumpParam", "iOSJumpParam", "webLink", "webType")
                + " " + sizeOf(((MWebData) ShareAction.lastMedia).thumbData.bitmap));
        assertNotify("mowangShare", "{'ErrCode':0,'ErrStr':'','Type':0}");
        SDKManager.OnMoWangShare("T", "D", "http://h/p");
        shared = nextStarted();
        assertEquals("", shared.getStringExtra("androidJumpParam") + shared.getStringExtra("iOSJumpParam"));
        SDKManager.OnMoWangShareImage(randomPngFile(200));
        assertEquals("200x100", sizeOf(nextStarted().getByteArrayExtra("imageData")));
    }

    @Test
    public void dorlaRexLoginAndShareReachAppAndAnswersReachScripts() throws Exception {
        start(DORLAREX_PACKAGE);
        SDKManager.OnDorlaRexLogin();
        assertEquals("1 snsapi_userinfo carjob_dx_login dx0000000000000000 Adang " + APP_PACKAGE, extras(nextStarted().getExtras(),
                DX_PREFIX, "command_type", "auth_scope", "auth_state", "app_id", "app_name", "caller_package"));
        SDKManager.OnDorlaRexShare("T", "D", "http://g/s", "1");
        Bundle sent = nextStarted().getExtras();
        assertEquals("2 1 T D 2 http://g/s 48x48", extras(sent, DX_PREFIX, "command_type", "scene", "msg_title",
                "msg_description", "msg_object_type", "webpage_url") + " " + sizeOf(sent.getByteArray(DX_PREFIX + "msg_thumb_data")));
        SDKManager.OnDorlaRexShareImage(plainPngFile(), "0");
        sent = nextStarted().getExtras();
        assertEquals("1 300x200 150x150", sent.getInt(DX_PREFIX + "msg_object_type") + " "
                + sizeOf(sent.getByteArray(DX_PREFIX + "image_data")) + " " + sizeOf(sent.getByteArray(DX_PREFIX + "msg_thumb_data")));
        assertTrue(answer(DX_PREFIX, 1, 0, "auth_token", "tk").isFinishing());
        assertNotify("dorlarex", "{'ErrCode':0,'ErrStr':'e0','Type':1,'Code':'tk'}");
        answer(DX_PREFIX, 2, 0);
        assertNotify("dorlarexShare", "{'ErrCode':0,'ErrStr':'e0','Type':2}");
    }

    @Test
    public void installedChecksSeeInstalledPartnerApps() {
        start(DORDARIO_PACKAGE, DORLAREX_PACKAGE, MOWANG_PACKAGE);
        assertTrue(SDKManager.isDordaRioInstalled() && SDKManager.isMoWangInstalled() && SDKManager.isDorlaRexInstalled());
        assertFalse(SDKManager.isWXAppInstalled());
    }

    @Test
    public void partnerAppsNotInstalledGetNothingAndMoWangAnswersUnCode() {
        start();
        assertFalse(SDKManager.isDordaRioInstalled() || SDKManager.isMoWangInstalled() || SDKManager.isDorlaRexInstalled());
        SDKManager.OnWeChatLogin();
        SDKManager.OnDordaRioLogin();
        SDKManager.OnDordaRioShare("T", "D", "clubID=1");
        SDKManager.OnDorlaRexLogin();
        SDKManager.OnDorlaRexShare("T", "D", "http://g/s", "0");
        assertNull(nextStarted());
        SDKManager.OnMoWangLogin();
        assertNotify("mowang", "{'ErrCode':-5,'ErrStr':'MoWang app not available','Type':'123','Code':'unCode'}");
    }

    @Test
    public void tagParsingPrefersCardCircleThenClubThenRoomKey() {
        start(DORDARIO_PACKAGE);
        // Each input is paired with its expected "roomId roomToken". cardCircleID wins over
        // clubID, which wins over roomKey, wherever they appear. A repeated key keeps the last
        // value, so clubID 5 then 6 gives 6. A tag with none of these keys gives "123456 Key".
        String[] cases = {"roomKey=1&clubID=2&cardCircleID=3&x", "3 cardCircleID", "roomKey=k1&clubID=2", "2 clubID",
                "clubID=5&clubID=6", "6 clubID", "a=1&roomKey=k9", "k9 roomKey", "room=1", "123456 Key"};
        for (int i = 0; i < cases.length; i += 2) {
            SDKManager.OnDordaRioShare("T", "D", cases[i]);
            SGGameObject game = gameObject(nextStarted().getExtras());
            assertEquals(cases[i + 1], game.roomId + " " + game.roomToken);
        }
    }

    @Test
    public void entryActivitiesMapFailuresAndIgnoreUnknownTypes() {
        start();
        answer(SG_PREFIX, 10001, -2);
        assertNotify("dordarioShare", "{'ErrCode':-2,'ErrStr':'e-2','Type':10001}");
        answer(SG_PREFIX, 10001, -4);
        assertNotify("dordarioShare", "{'ErrCode':-1,'ErrStr':'e-4','Type':10001}");
        answer(SG_PREFIX, 10001, 3);
        assertNotify("dordarioShare", "{'ErrStr':'e3','Type':10001}");
        answer(SG_PREFIX, 10002, -1, "auth_code", "sc");
        assertNotify("dordario", "{'ErrCode':-1,'ErrStr':'e-1','Type':10002,'Code':'unCode'}");
        // This result is discarded. The check after the next answer reads the query left by a room
        // answer that has no room_token.
        SDKManager.GetQuery();
        answer(SG_PREFIX, 10003, 0, "room_id", "5");
        assertEquals("", SDKManager.GetQuery());
        answer(DX_PREFIX, 1, -2, "auth_token", "tk");
        assertNotify("dorlarex", "{'ErrCode':-2,'ErrStr':'e-2','Type':1,'Code':'unCode'}");
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = -4;
        refused.errStr = "no";
        refused.code = "c";
        weChatAnswer(refused);
        assertNotify("wechat", "{'ErrCode':-4,'ErrStr':'no','Type':1,'Code':'unCode'}");
        clearStarted();
        // The script count taken here proves that the unknown types 99 and 9, a PayResp, and an
        // Intent with no command_type add no notification.
        int count = scripts().size();
        assertTrue(answer(SG_PREFIX, 99, 0).isFinishing());
        assertTrue(answer(DX_PREFIX, 9, 0).isFinishing());
        assertTrue(weChatAnswer(new PayResp()).isFinishing());
        assertFalse(Robolectric.buildActivity(SGEntryActivity.class, new Intent().putExtra(SG_PREFIX + "err_code", 0)).setup().get()
                .isFinishing());
        assertEquals(count, scripts().size());
        assertNull(nextStarted());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageSharesSendNothingForThumbOver32KbOrMissingOrUndecodableFile() throws Exception {
        start(DORDARIO_PACKAGE, DORLAREX_PACKAGE, WECHAT_PACKAGE);
        String big = pngFile("big.png", randomBitmap(150, 150)), tooBig = "分享图片过大";
        SDKManager.OnWeChatShareImage(big, "0");
        SDKManager.OnDorlaRexShareImage(big, "0");
        for (String tag : new String[] {"SendWXSDKManager", "DorlaRexSDKUtils"}) {
            assertTrue(ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(tooBig)));
        }
        for (String path : new String[] {"/no.png", writeFile("text.png", new byte[] {1}).getPath()}) {
            SDKManager.OnWeChatShareImage(path, "0");
            SDKManager.OnDorlaRexShareImage(path, "0");
            SDKManager.OnDordaRioShareImage(path);
            SDKManager.OnMoWangShareImage(path);
        }
        assertNull(nextStarted());
        assertNull(ShareAction.lastMedia);
    }

    @Test
    public void md5DigestsBytesAndFiles() throws Exception {
        byte[] abc = "abc".getBytes();
        String hex = "900150983cd24fb0d6963f7d28e17f72";
        assertEquals(hex, MD5.getMessageDigest(abc));
        assertEquals(hex, new BigInteger(1, MD5.getRawDigest(abc)).toString(16));
        assertEquals(hex, MD5.getMD5(writeFile("abc", abc).getPath()));
        assertEquals(MD5.getMessageDigest(new byte[0]), MD5.getMD5(writeFile("e", new byte[0])));
    }

    /**
     * Gives the expected digest of bytes [from, to) of the data, to compare with the ranged file
     * digests.
     */
    static String digestOfRange(byte[] data, int from, int to) {
        return MD5.getMessageDigest(Arrays.copyOfRange(data, from, to));
    }

    @Test
    public void md5OfLargeFilesAndRangesWithNullCases() throws Exception {
        byte[] data = new byte[150000];
        new Random(7).nextBytes(data);
        File file = writeFile("d", data);
        assertEquals(digestOfRange(data, 0, 150000), MD5.getMD5(file));
        assertEquals(digestOfRange(data, 10, 120010), MD5.getMD5(file.getPath(), 10, 120000));
        assertEquals(digestOfRange(data, 149000, 150000), MD5.getMD5(file, 149000, 5000));
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(digestOfRange(data, 5, 155), MD5.getMD5(in, 100, 5, 150));
        }
        for (Object result : new Object[] {MD5.getMessageDigest(null), MD5.getRawDigest(null), MD5.getMD5((String) null),
                MD5.getMD5("/no"), MD5.getMD5(file, -1, 5), MD5.getMD5(file, 0, 0),
                MD5.getMD5("/no", 0, 5), MD5.getMD5((FileInputStream) null, 9)}) {
            assertNull(result);
        }
    }

    @Test
    public void sgObjectsRoundTripThroughBundle() {
        SGGameObject game = gameObject(new byte[] {1, 2}, "1", "k", "/p", "https://i", "http://a");
        SGImageObject image = imageObject(new byte[] {3}, "/q"), imageCopy = imageObject(null, null);
        SGVideoObject video = videoObject("http://v"), videoCopy = videoObject(null);
        Bundle bundle = new Bundle();
        for (ISGMediaObject object : new ISGMediaObject[] {game, image, video}) {
            object.serialize(bundle);
        }
        SGGameObject gameCopy = gameObject(bundle);
        imageCopy.deserialize(bundle);
        videoCopy.deserialize(bundle);
        assertEquals("1 k /p https://i http://a [1, 2] /q [3] http://v 10004 10002 10003", gameCopy.roomId + " "
                + gameCopy.roomToken + " " + gameCopy.imagePath + " " + gameCopy.iOSDownloadUrl + " " + gameCopy.androidDownloadUrl
                + " " + Arrays.toString(gameCopy.imageData) + " " + imageCopy.imagePath + " " + Arrays.toString(imageCopy.imageData)
                + " " + videoCopy.videoUrl + " " + game.type() + " " + image.type() + " " + video.type());
    }

    @Test
    public void sgCheckArgsLimits() throws Exception {
        String key = "x".repeat(1024), longText = key.repeat(10);
        String bigGameFile = writeFile("g", new byte[131073]).getPath(), bigImageFile = writeFile("i", new byte[491521]).getPath();
        assertEquals("100000000 10 0101010 0010", checkResults(gameObject(null, key, key), gameObject(null, null, "k"),
                gameObject(null, "1", ""), gameObject(null, key + "x", "k"), gameObject(null, "1", key + "x"),
                gameObject(null, "1", "k", bigGameFile), gameObject(null, "1", "k", "/" + longText),
                gameObject(null, "1", "k", null, "ftp://x"), gameObject(null, "1", "k", null, null, "x"))
                + " " + checkResults(gameObject(new byte[131072], "1", "k"), gameObject(new byte[131073], "1", "k"))
                + " " + checkResults(imageObject(null, null), imageObject(new byte[491520], null), imageObject(new byte[491521], null),
                        imageObject(null, "/q"), imageObject(null, bigImageFile), imageObject(null, bigGameFile),
                        imageObject(new byte[0], null))
                + " " + checkResults(videoObject(null), videoObject(""), videoObject(longText), videoObject(longText + "x")));
    }

    @Test
    public void jpegShrinkLoopScalesBy70PercentAtMostFiveEncodes() {
        SGGameObject game = new SGGameObject(randomBitmap(300, 300));
        assertTrue(game.imageData.length <= 131072);
        assertEquals("210x210", sizeOf(game.imageData));
        assertEquals("48x40", sizeOf(new SGGameObject(randomBitmap(48, 40)).imageData));
        game = gameObject(new SGGameObject(randomBitmap(1600, 1600)).imageData, "1", "k");
        assertEquals("383x383", sizeOf(game.imageData));
        assertFalse(game.checkArgs());
        assertEquals("420x420", sizeOf(new SGImageObject(randomBitmap(600, 600)).imageData));
    }
}
