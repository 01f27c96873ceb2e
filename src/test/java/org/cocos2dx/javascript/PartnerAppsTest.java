package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static com.dorlarex.algorithm.MD5.*;
import static org.cocos2dx.javascript.SDKManager.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.os.Bundle;
import com.mostone.open.sdk.*;
import com.mostone.open.sdk.media.*;
import com.quadario.adang1.HUAWEI.dxapi.DXEntryActivity;
import com.quadario.adang1.HUAWEI.sgapi.SGEntryActivity;
import com.quadario.adang1.HUAWEI.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.io.*;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.util.*;
import org.cocos2dx.javascript.Utils.SendWXSDKManager;
import org.dordario.im.sdk.modelmsg.*;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Jobs 3-9, 29, 30: WeChat, DordaRio, MoWang and DorlaRex logins and shares, MD5, SG message objects. */
public class PartnerAppsTest extends AppTestBase {
  static final String SG = "_sgapi_", DX = "_dxapi_", SGP = "org.dordario.im", DXP = "com.dorlarex.app", PKG = " com.quadario.adang1.HUAWEI";
  static final List<Object> wx = new ArrayList<>();

  static void start(String... pkgs) {
    startApp();
    for (String p : pkgs) {
      PackageInfo pi = new PackageInfo();
      pi.packageName = p;
      shadowOf(app().getPackageManager()).installPackage(pi);
    }
    IWXAPI real = wxApi;
    wx.clear();
    SendWXSDKManager.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (p, m, a) -> {
      if (m.getName().equals("sendReq")) wx.add(a[0]);
      return m.invoke(real, a);
    });
    while (sent() != null) ;
  }

  static Intent sent() {
    return shadowOf(app()).getNextStartedActivity();
  }

  static String ex(Bundle b, String pfx, String... keys) {
    StringJoiner s = new StringJoiner(" ");
    for (String k : keys) s.add(String.valueOf(b.get(pfx + k)));
    return s.toString();
  }

  static Activity answer(String pfx, int type, int err, String... kv) {
    Intent i = new Intent().putExtra(pfx + "command_type", type).putExtra(pfx + "err_code", err).putExtra(pfx + "err_str", "e" + err);
    for (int k = 0; k < kv.length; k += 2) i.putExtra(pfx + kv[k], kv[k + 1]);
    Class<? extends Activity> c = pfx == SG ? SGEntryActivity.class : DXEntryActivity.class;
    return Robolectric.buildActivity(c, i).setup().get();
  }

  static Activity wxAnswer(BaseResp r) {
    WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    a.onResp(r);
    return a;
  }

  static void reopened() {
    assertEquals(AppActivity.class.getName(), sent().getComponent().getClassName());
  }

  static void js(String name, String json) {
    assertEquals(json.replace('\'', '"'), lastNotifyText(name));
  }

  static Bitmap img(int w, int h) {
    int[] px = new int[w * h];
    Random r = new Random(w);
    for (int i = 0; i < px.length; i++) px[i] = r.nextInt() | 0xff000000;
    return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
  }

  static File file(String name, byte[] d) throws IOException {
    File f = new File(app().getCacheDir(), name);
    try (OutputStream o = new FileOutputStream(f)) {
      o.write(d);
    }
    return f;
  }

  static String png(int w) throws IOException {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    img(w, 100).compress(Bitmap.CompressFormat.PNG, 100, o);
    return file(w + "p", o.toByteArray()).getPath();
  }

  static String plain() throws IOException {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
    return file("plain.png", o.toByteArray()).getPath();
  }

  static String size(Bitmap b) {
    return b.getWidth() + "x" + b.getHeight();
  }

  static String size(byte[] d) {
    return size(BitmapFactory.decodeByteArray(d, 0, d.length));
  }

  static SGGameObject game(Bundle b) {
    SGGameObject g = new SGGameObject();
    g.deserialize(b);
    return g;
  }

  static SGGameObject game(byte[] d, String... f) {
    SGGameObject g = new SGGameObject(d);
    f = Arrays.copyOf(f, 5);
    g.roomId = f[0];
    g.roomToken = f[1];
    g.imagePath = f[2];
    g.iOSDownloadUrl = f[3];
    g.androidDownloadUrl = f[4];
    return g;
  }

  static SGImageObject image(byte[] d, String path) {
    SGImageObject i = new SGImageObject();
    i.imageData = d;
    i.imagePath = path;
    return i;
  }

  static SGVideoObject video(String url) {
    SGVideoObject v = new SGVideoObject();
    v.videoUrl = url;
    return v;
  }

  static String ok(ISGMediaObject... os) {
    String r = "";
    for (ISGMediaObject o : os) r += o.checkArgs() ? 1 : 0;
    return r;
  }

  @After
  public void reset() {
    SendWXSDKManager.wxApi = wxApi;
    MAuthApi.setAuthCode(null);
    ShareAction.lastMedia = null;
  }

  @Test
  public void weChatLoginSendsAuthAndAnswerReachesScripts() {
    start();
    OnWeChatLogin();
    SendAuth.Req r = (SendAuth.Req) wx.get(0);
    assertEquals("snsapi_userinfo quadario", r.scope + " " + r.state);
    SendAuth.Resp a = new SendAuth.Resp();
    a.code = "c1";
    a.errStr = "ok";
    assertTrue(wxAnswer(a).isFinishing());
    js("wechat", "{'ErrCode':0,'ErrStr':'ok','Type':1,'Code':'c1'}");
  }

  @Test
  public void weChatShareSendsPageOrImageWithThumbAndAnswerReachesScripts() throws Exception {
    start();
    OnWeChatShare("T", "D", "http://g/s", "1");
    SendMessageToWX.Req r = (SendMessageToWX.Req) wx.get(0);
    assertEquals("T D http://g/s 1 48x48", r.message.title + " " + r.message.description + " "
        + ((WXWebpageObject) r.message.mediaObject).webpageUrl + " " + r.scene + " " + size(r.message.thumbData));
    OnWeChatShareImage(plain(), "0");
    r = (SendMessageToWX.Req) wx.get(1);
    assertEquals("300x200 150x150 0", size(((WXImageObject) r.message.mediaObject).imageData) + " " + size(r.message.thumbData) + " " + r.scene);
    SendMessageToWX.Resp a = new SendMessageToWX.Resp();
    a.errStr = "ok";
    assertTrue(wxAnswer(a).isFinishing());
    js("wechatShare", "{'ErrCode':0,'ErrStr':'ok','Type':2}");
  }

  @Test
  public void dordaRioLoginSendsAuthAndAnswerReachesScripts() {
    start(SGP);
    OnDordaRioLogin();
    Intent i = sent();
    assertEquals(SGP + ".sdk.SGRequestActivity", i.getComponent().getClassName());
    assertEquals("10002 snsapi_userinfo quadario 0000000000" + PKG, ex(i.getExtras(), SG, "command_type", "auth_scope", "auth_state", "app_id", "caller_package"));
    assertTrue(answer(SG, 10002, 0, "auth_code", "sc").isFinishing());
    reopened();
    js("dordario", "{'ErrCode':0,'ErrStr':'e0','Type':10002,'Code':'sc'}");
  }

  @Test
  public void dordaRioRoomShareImageShareAndInvitation() throws Exception {
    start(SGP);
    OnDordaRioShare("T", "D", "x=1&cardCircleID=88&y=2");
    Bundle e = sent().getExtras();
    SGGameObject g = game(e);
    assertEquals("10001 t_game 0 T D 10004 88 cardCircleID 48x48", ex(e, SG, "command_type", "transaction", "scene", "msg_title", "msg_description",
        "msg_object_type") + " " + g.roomId + " " + g.roomToken + " " + size(g.imageData));
    OnDordaRioShareImage(png(200));
    e = sent().getExtras();
    SGImageObject o = new SGImageObject();
    o.deserialize(e);
    assertEquals("10001 t_image 10002 200x100", ex(e, SG, "command_type", "transaction", "msg_object_type") + " " + size(o.imageData));
    answer(SG, 10001, 0);
    reopened();
    js("dordarioShare", "{'ErrCode':0,'ErrStr':'e0','Type':10001}");
    assertTrue(answer(SG, 10003, 0, "room_id", "77", "room_token", "clubID").isFinishing());
    reopened();
    assertEquals("clubID=77", GetQuery());
  }

  @Test
  public void moWangLoginAndSharesReachSdkAndScripts() throws Exception {
    start();
    MAuthApi.setAuthCode("mc");
    OnMoWangLogin();
    js("mowang", "{'ErrCode':0,'ErrStr':'','Type':'123','Code':'mc'}");
    OnMoWangShare("T", "D", "http://h/p?a=1?r=9");
    MWebData w = (MWebData) ShareAction.lastMedia;
    assertEquals("T D r=9 ?r=9 http://h/p?a=1?r=9 HTML5AndAPP 48x48", w.title + " " + w.content + " " + w.androidJumpParam + " "
        + w.iOSJumpParam + " " + w.webLink + " " + w.webType + " " + size(w.thumbData.bitmap));
    js("mowangShare", "{'ErrCode':-1,'ErrStr':'','Type':0}");
    OnMoWangShare("T", "D", "http://h/p");
    w = (MWebData) ShareAction.lastMedia;
    assertEquals("", w.androidJumpParam + w.iOSJumpParam);
    OnMoWangShareImage(png(200));
    assertEquals("200x100", size(((MImageData) ShareAction.lastMedia).bitmap));
  }

  @Test
  public void dorlaRexLoginAndShareReachAppAndAnswersReachScripts() throws Exception {
    start(DXP);
    OnDorlaRexLogin();
    assertEquals("1 snsapi_userinfo carjob_dx_login dx0000000000000000 Adang" + PKG,
        ex(sent().getExtras(), DX, "command_type", "auth_scope", "auth_state", "app_id", "app_name", "caller_package"));
    OnDorlaRexShare("T", "D", "http://g/s", "1");
    Bundle e = sent().getExtras();
    assertEquals("2 1 T D 2 http://g/s 48x48", ex(e, DX, "command_type", "scene", "msg_title", "msg_description", "msg_object_type", "webpage_url")
        + " " + size(e.getByteArray(DX + "msg_thumb_data")));
    OnDorlaRexShareImage(plain(), "0");
    e = sent().getExtras();
    assertEquals("1 300x200 150x150", e.getInt(DX + "msg_object_type") + " " + size(e.getByteArray(DX + "image_data")) + " " + size(e.getByteArray(DX + "msg_thumb_data")));
    assertTrue(answer(DX, 1, 0, "auth_token", "tk").isFinishing());
    js("dorlarex", "{'ErrCode':0,'ErrStr':'e0','Type':1,'Code':'tk'}");
    answer(DX, 2, 0);
    js("dorlarexShare", "{'ErrCode':0,'ErrStr':'e0','Type':2}");
  }

  @Test
  public void installedChecksSeeInstalledPartnerApps() {
    start(SGP, DXP, "com.mostone.mowang");
    assertTrue(isDordaRioInstalled() && isMoWangInstalled() && isDorlaRexInstalled());
    assertFalse(isWXAppInstalled());
  }

  @Test
  public void partnerAppsNotInstalledGetNothingAndMoWangAnswersUnCode() {
    start();
    assertFalse(isDordaRioInstalled() || isMoWangInstalled() || isDorlaRexInstalled());
    OnWeChatLogin();
    OnDordaRioLogin();
    OnDordaRioShare("T", "D", "clubID=1");
    OnDorlaRexLogin();
    OnDorlaRexShare("T", "D", "http://g/s", "0");
    assertNull(sent());
    OnMoWangLogin();
    js("mowang", "{'ErrCode':-5,'ErrStr':'MoWang app not available','Type':'123','Code':'unCode'}");
  }

  @Test
  public void tagParsingPrefersCardCircleThenClubThenRoomKey() {
    start(SGP);
    String[] c = {"roomKey=1&clubID=2&cardCircleID=3&x", "3 cardCircleID", "roomKey=k1&clubID=2", "2 clubID", "clubID=5&clubID=6", "6 clubID",
        "a=1&roomKey=k9", "k9 roomKey", "room=1", "123456 Key"};
    for (int i = 0; i < c.length; i += 2) {
      OnDordaRioShare("T", "D", c[i]);
      SGGameObject g = game(sent().getExtras());
      assertEquals(c[i + 1], g.roomId + " " + g.roomToken);
    }
  }

  @Test
  public void entryActivitiesMapFailuresAndIgnoreUnknownTypes() {
    start();
    answer(SG, 10001, -2);
    js("dordarioShare", "{'ErrCode':-2,'ErrStr':'e-2','Type':10001}");
    answer(SG, 10001, -4);
    js("dordarioShare", "{'ErrCode':-1,'ErrStr':'e-4','Type':10001}");
    answer(SG, 10001, 3);
    js("dordarioShare", "{'ErrStr':'e3','Type':10001}");
    answer(SG, 10002, -1, "auth_code", "sc");
    js("dordario", "{'ErrCode':-1,'ErrStr':'e-1','Type':10002,'Code':'unCode'}");
    GetQuery();
    answer(SG, 10003, 0, "room_id", "5");
    assertEquals("", GetQuery());
    answer(DX, 1, -2, "auth_token", "tk");
    js("dorlarex", "{'ErrCode':-2,'ErrStr':'e-2','Type':1,'Code':'unCode'}");
    SendAuth.Resp w = new SendAuth.Resp();
    w.errCode = -4;
    w.errStr = "no";
    w.code = "c";
    wxAnswer(w);
    js("wechat", "{'ErrCode':-4,'ErrStr':'no','Type':1,'Code':'unCode'}");
    while (sent() != null) ;
    int n = scripts().size();
    assertTrue(answer(SG, 99, 0).isFinishing());
    assertTrue(answer(DX, 9, 0).isFinishing());
    assertTrue(wxAnswer(new PayResp()).isFinishing());
    assertFalse(Robolectric.buildActivity(SGEntryActivity.class, new Intent().putExtra(SG + "err_code", 0)).setup().get().isFinishing());
    assertEquals(n, scripts().size());
    assertNull(sent());
  }

  @Test
  public void imageSharesSendNothingForThumbOver32KbOrMissingFile() throws Exception {
    start(SGP, DXP);
    String big = png(300), no = "/no.png", tooBig = "分享图片过大";
    OnWeChatShareImage(big, "0");
    OnDorlaRexShareImage(big, "0");
    for (String t : new String[] {"SendWXSDKManager", "DorlaRexSDKUtils"}) assertTrue(ShadowLog.getLogsForTag(t).stream().anyMatch(l -> l.msg.equals(tooBig)));
    OnWeChatShareImage(no, "0");
    OnDorlaRexShareImage(no, "0");
    OnDordaRioShareImage(no);
    OnMoWangShareImage(no);
    assertTrue(wx.isEmpty());
    assertNull(sent());
    assertNull(ShareAction.lastMedia);
  }

  @Test
  public void md5DigestsBytesAndFiles() throws Exception {
    byte[] abc = "abc".getBytes();
    String h = "900150983cd24fb0d6963f7d28e17f72";
    assertEquals(h, getMessageDigest(abc));
    assertEquals(h, new BigInteger(1, getRawDigest(abc)).toString(16));
    assertEquals(h, getMD5(file("abc", abc).getPath()));
  }

  static String md(byte[] d, int from, int to) {
    return getMessageDigest(Arrays.copyOfRange(d, from, to));
  }

  @Test
  public void md5OfLargeFilesAndRangesWithNullCases() throws Exception {
    byte[] d = new byte[150000];
    new Random(7).nextBytes(d);
    File f = file("d", d);
    assertEquals(md(d, 0, 150000), getMD5(f));
    assertEquals(md(d, 10, 120010), getMD5(f.getPath(), 10, 120000));
    assertEquals(md(d, 149000, 150000), getMD5(f, 149000, 5000));
    try (FileInputStream in = new FileInputStream(f)) {
      assertEquals(md(d, 5, 155), getMD5(in, 100, 5, 150));
    }
    for (Object o : new Object[] {getMessageDigest(null), getRawDigest(null), getMD5((String) null), getMD5("/no"),
        getMD5(file("e", new byte[0])), getMD5(f, -1, 5), getMD5(f, 0, 0), getMD5("/no", 0, 5), getMD5((FileInputStream) null, 9)}) {
      assertNull(o);
    }
  }

  @Test
  public void sgObjectsRoundTripThroughBundle() {
    SGGameObject g = game(new byte[] {1, 2}, "1", "k", "/p", "https://i", "http://a");
    SGImageObject i = image(new byte[] {3}, "/q"), i2 = image(null, null);
    SGVideoObject v = video("http://v"), v2 = video(null);
    Bundle b = new Bundle();
    for (ISGMediaObject o : new ISGMediaObject[] {g, i, v}) o.serialize(b);
    SGGameObject g2 = game(b);
    i2.deserialize(b);
    v2.deserialize(b);
    assertEquals("1 k /p https://i http://a [1, 2] /q [3] http://v 10004 10002 10003", g2.roomId + " " + g2.roomToken + " " + g2.imagePath + " "
        + g2.iOSDownloadUrl + " " + g2.androidDownloadUrl + " " + Arrays.toString(g2.imageData) + " " + i2.imagePath + " "
        + Arrays.toString(i2.imageData) + " " + v2.videoUrl + " " + g.type() + " " + i.type() + " " + v.type());
  }

  @Test
  public void sgCheckArgsLimits() throws Exception {
    String k = "x".repeat(1024), l = k.repeat(10), g = file("g", new byte[131073]).getPath(), i = file("i", new byte[491521]).getPath();
    assertEquals("100000000 10 0101010 0010", ok(game(null, k, k), game(null, null, "k"), game(null, "1", ""), game(null, k + "x", "k"),
        game(null, "1", k + "x"), game(null, "1", "k", g), game(null, "1", "k", "/" + l), game(null, "1", "k", null, "ftp://x"),
        game(null, "1", "k", null, null, "x")) + " " + ok(game(new byte[131072], "1", "k"), game(new byte[131073], "1", "k"))
        + " " + ok(image(null, null), image(new byte[491520], null), image(new byte[491521], null), image(null, "/q"), image(null, i),
        image(null, g), image(new byte[0], null)) + " " + ok(video(null), video(""), video(l), video(l + "x")));
  }

  @Test
  public void jpegShrinkLoopScalesBy70PercentAtMostFiveEncodes() {
    SGGameObject g = new SGGameObject(img(300, 300));
    assertTrue(g.imageData.length <= 131072);
    assertEquals("210x210", size(g.imageData));
    assertEquals("48x40", size(new SGGameObject(img(48, 40)).imageData));
    g = game(new SGGameObject(img(1600, 1600)).imageData, "1", "k");
    assertEquals("383x383", size(g.imageData));
    assertFalse(g.checkArgs());
    assertEquals("420x420", size(new SGImageObject(img(600, 600)).imageData));
  }
}
