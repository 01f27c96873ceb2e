package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import com.alibaba.sdk.android.oss.OSS;
import java.io.*;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import ossstandin.OssStandInServer;

/** Jobs 16 (pick a photo) and 19 (photos in OSS through the stand-in) and the rules they rest on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends AppTestBase {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    OssStandInServer oss;
    String host;

    @Before public void setUp() throws Exception {
        startApp();
        oss = new OssStandInServer(0, tmp.newFolder("oss"));
        oss.start();
        host = oss.getAddress();
    }

    @After public void tearDown() throws Exception { oss.stop(); }

    File pic(int w, int h) throws Exception {
        int[] c = new int[w * h];
        Random r = new Random(1);
        for (int i = 0; i < c.length; i++)
            c[i] = i % w < w / 4 || i % w >= w * 3 / 4 ? Color.RED : Color.rgb(r.nextInt(99), 255, r.nextInt(99));
        Bitmap b = Bitmap.createBitmap(c, w, h, Bitmap.Config.ARGB_8888);
        File f = tmp.newFile();
        try (OutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        return f;
    }

    void pick(int code, File f) throws Exception {
        Activity a = Robolectric.buildActivity(OpenPhotoActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        IntentForResult p = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + "image/*" + OpenPhotoActivity.PICK_PHOTO, p.intent.getAction() + p.intent.getType() + p.requestCode);
        shadowOf(a).receiveResult(p.intent, code, f == null ? null : new Intent().setData(Uri.fromFile(f)));
        assertTrue(a.isFinishing());
    }

    static Bitmap dec(File f) throws Exception {
        byte[] d = Files.readAllBytes(f.toPath());
        return BitmapFactory.decodeByteArray(d, 0, d.length);
    }

    JSONObject await(String name) throws Exception {
        for (int i = 0; i < 200 && lastNotify(name) == null; i++) Thread.sleep(50);
        return lastNotify(name);
    }

    @Test public void openPhotoCropsPickedPictureToJpegAndSendsPathUnderCallback() throws Exception {
        SDKManager.OpenPhoto("700", "350", "1", "cb");
        pick(Activity.RESULT_OK, pic(1600, 400));
        File f = new File(lastNotifyText("cb"));
        byte[] d = Files.readAllBytes(f.toPath());
        Bitmap b = dec(f);
        assertTrue(d.length <= 200 * 1024 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8);
        assertEquals(app().getCacheDir(), f.getParentFile());
        assertEquals("700x350", b.getWidth() + "x" + b.getHeight());
        for (int x = 0; x < 700; x += 69) assertTrue(Color.red(b.getPixel(x, 175)) < 150);
    }

    @Test public void cancelledEmptyOrNonPicturePickClosesWithoutAnswer() throws Exception {
        SDKManager.OpenPhoto("100", "50", "1", "cb");
        pick(Activity.RESULT_CANCELED, pic(9, 9));
        SDKManager.OpenPhoto("100", "50", "1", "cb");
        pick(Activity.RESULT_OK, null);
        SDKManager.OpenPhoto("100", "50", "1", "cb");
        pick(Activity.RESULT_OK, tmp.newFile());
        assertNull(lastNotify("cb"));
    }

    @Test public void boundFitsWithoutEnlargingCropsCentreAndJpegStaysUnderLimit() throws Exception {
        assertArrayEquals(new int[]{100, 75}, OpenPhotoActivity.fitSize(400, 300, 100, 100));
        assertArrayEquals(new int[]{200, 150}, OpenPhotoActivity.fitSize(400, 300, 0, 150));
        assertArrayEquals(new int[]{40, 30}, OpenPhotoActivity.fitSize(40, 30, 100, 0));
        assertArrayEquals(new int[]{100, 0, 200, 200}, OpenPhotoActivity.cropRect(400, 200, 1, 1));
        assertArrayEquals(new int[]{0, 150, 200, 100}, OpenPhotoActivity.cropRect(200, 400, 2, 1));
        assertEquals(12, OpenPhotoActivity.parseSize(" 12") + OpenPhotoActivity.parseSize("x") + OpenPhotoActivity.parseSize(null));
        Bitmap b = dec(pic(400, 400));
        assertEquals(100, OpenPhotoActivity.bound(b, 100, 0, true).getHeight());
        assertTrue(OpenPhotoActivity.compressUnder(b, 0).length > 30 * 1024);
        assertTrue(OpenPhotoActivity.compressUnder(b, 30).length <= 30 * 1024);
    }

    @Test public void uploadDownloadAndDeleteGoThroughOss() throws Exception {
        SDKManager.UploadPhoto("cb", "p/a.jpg", 30, host, "bkt");
        pick(Activity.RESULT_OK, pic(600, 600));
        JSONObject up = await("uploadPhoto");
        File obj = new File(tmp.getRoot(), "oss/bkt/p/a.jpg");
        assertEquals("0p/a.jpg", up.getInt("ErrCode") + up.getString("FileName"));
        assertArrayEquals(Files.readAllBytes(new File(up.getString("FilePath")).toPath()), Files.readAllBytes(obj.toPath()));
        assertTrue(obj.length() <= 30 * 1024);
        File png = new File(tmp.getRoot(), "d.png");
        SDKManager.DownloadPhoto("p/a.jpg", png.getPath(), host, "bkt");
        assertEquals(0, await("downloadPhoto").getInt("ErrCode"));
        assertEquals(0x89, Files.readAllBytes(png.toPath())[0] & 0xff);
        Bitmap b = dec(png);
        assertEquals("300x300", b.getWidth() + "x" + b.getHeight());
        SDKManager.DeletePhoto("p/a.jpg", host, "bkt");
        assertEquals(0, await("deletePhoto").getInt("ErrCode"));
        assertFalse(obj.exists());
    }

    @Test public void missingKeyFailedPutAndFailedDeleteGiveTheirCodes() throws Exception {
        SDKManager.DownloadPhoto("none", tmp.getRoot() + "/x.png", host, "bkt");
        JSONObject d = await("downloadPhoto");
        assertEquals(3, d.getInt("ErrCode"));
        assertTrue(d.getString("ErrStr").contains("The specified key does not exist."));
        oss.stop();
        SDKManager.BeginUpload("k", tmp.newFile().getPath());
        SDKManager.DeletePhoto("k", host, "bkt");
        assertEquals(1, await("uploadPhoto").getInt("ErrCode"));
        assertEquals(1, await("deletePhoto").getInt("ErrCode"));
    }

    @Test public void ossServiceSendsNothingForEmptyKeyOrMissingFile() throws Exception {
        List<Object> calls = new ArrayList<>();
        OssService s = new OssService((OSS) Proxy.newProxyInstance(OSS.class.getClassLoader(), new Class<?>[]{OSS.class},
                (p, m, a) -> calls.add(m.getName()) ? null : null), "b");
        String f = tmp.newFile().getPath();
        s.asyncPutImage("", f, null, null);
        s.asyncPutImage("k", f + "x", null, null);
        s.asyncGetImage("", null, null);
        s.asyncGetImage(null, null, null);
        s.asyncDeleteImage("", null);
        assertEquals(0, calls.size());
        s.asyncPutImage("k", f, null, null);
        s.asyncGetImage("k", null, null);
        s.asyncDeleteImage("k", null);
        assertEquals(Arrays.asList("asyncPutObject", "asyncGetObject", "asyncDeleteObject"), calls);
    }
}
