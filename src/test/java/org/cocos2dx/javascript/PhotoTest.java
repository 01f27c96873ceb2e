/*
 * Covers photo picking through OpenPhotoActivity, together with its sizing helpers, and photo
 * upload, download and delete through OssService. setUp starts the app and an OssStandInServer on
 * port 0, backed by a temporary folder, and every OSS call is aimed at its address. An OpenPhoto
 * or UploadPhoto call starts OpenPhotoActivity; pickPhoto builds that activity and feeds it a pick
 * result. OSS results arrive on other threads, so tests wait with awaitNotify rather than reading
 * the last notification right away.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.alibaba.sdk.android.oss.OSS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import ossstandin.OssStandInServer;

/** Picking a photo, and photos in OSS through the stand-in, and the rules they rest on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The server keeps each object at oss/<bucket>/<key> under the temporary folder, which is
     * where the tests read and plant objects.
     */
    OssStandInServer ossServer;
    String host;

    @Before
    public void setUp() throws Exception {
        startApp();
        ossServer = new OssStandInServer(0, folder.newFolder("oss"));
        ossServer.start();
        host = ossServer.getAddress();
    }

    @After
    public void tearDown() throws Exception {
        ossServer.stop();
    }

    /**
     * Paints the left and right quarters red and the middle half in green noise seeded with 1. At
     * width 1600, columns 0 to 399 and 1200 to 1599 are red, so a centred 2:1 crop of the 400-high
     * picture (x from 400 to 1200) holds no red.
     */
    File picture(int width, int height) throws Exception {
        int[] colors = new int[width * height];
        Random random = new Random(1);
        for (int i = 0; i < colors.length; i++) {
            colors[i] = i % width < width / 4 || i % width >= width * 3 / 4
                    ? Color.RED : Color.rgb(random.nextInt(99), 255, random.nextInt(99));
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        File file = folder.newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    void pickPhoto(int code, File file) throws Exception {
        Activity activity = Robolectric.buildActivity(OpenPhotoActivity.class,
                shadowOf(application()).getNextStartedActivity()).setup().get();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + "image/*" + OpenPhotoActivity.PICK_PHOTO,
                pick.intent.getAction() + pick.intent.getType() + pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, code,
                file == null ? null : new Intent().setData(Uri.fromFile(file)));
        assertTrue(activity.isFinishing());
    }

    static Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, and returns null if nothing arrives.
     */
    JSONObject awaitNotify(String name) throws Exception {
        for (int i = 0; i < 200 && lastNotify(name) == null; i++) {
            Thread.sleep(50);
        }
        return lastNotify(name);
    }

    @Test
    public void openPhotoCropsPickedPictureToJpegAndSendsPathUnderCallback() throws Exception {
        SDKManager.OpenPhoto("700", "350", "1", "cb");
        pickPhoto(Activity.RESULT_OK, picture(1600, 400));
        File file = new File(lastNotifyText("cb"));
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap bitmap = decode(file);
        assertTrue(bytes.length <= 200 * 1024 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8);
        assertEquals(application().getCacheDir(), file.getParentFile());
        assertEquals("700x350", bitmap.getWidth() + "x" + bitmap.getHeight());
        for (int column = 0; column < 700; column += 69) {
            assertTrue(Color.red(bitmap.getPixel(column, 175)) < 150);
        }
    }

    @Test
    public void cancelledEmptyOrNonPicturePickClosesWithoutAnswer() throws Exception {
        SDKManager.OpenPhoto("100", "50", "1", "cb");
        pickPhoto(Activity.RESULT_CANCELED, picture(9, 9));
        SDKManager.OpenPhoto("100", "50", "1", "cb");
        pickPhoto(Activity.RESULT_OK, null);
        SDKManager.OpenPhoto("100", "50", "1", "cb");
        pickPhoto(Activity.RESULT_OK, folder.newFile());
        assertNull(lastNotify("cb"));
    }

    @Test
    public void boundFitsWithoutEnlargingCropsCentreAndJpegStaysUnderLimit() throws Exception {
        assertArrayEquals(new int[]{100, 75}, OpenPhotoActivity.fitSize(400, 300, 100, 100));
        assertArrayEquals(new int[]{200, 150}, OpenPhotoActivity.fitSize(400, 300, 0, 150));
        assertArrayEquals(new int[]{40, 30}, OpenPhotoActivity.fitSize(40, 30, 100, 0));
        assertArrayEquals(new int[]{100, 0, 200, 200}, OpenPhotoActivity.cropRect(400, 200, 1, 1));
        assertArrayEquals(new int[]{0, 150, 200, 100}, OpenPhotoActivity.cropRect(200, 400, 2, 1));
        assertEquals(12, OpenPhotoActivity.parseSize(" 12") + OpenPhotoActivity.parseSize("x")
                + OpenPhotoActivity.parseSize(null));
        Bitmap bitmap = decode(picture(400, 400));
        assertEquals(100, OpenPhotoActivity.bound(bitmap, 100, 0, true).getHeight());
        assertTrue(OpenPhotoActivity.compressUnder(bitmap, 0).length > 30 * 1024);
        assertTrue(OpenPhotoActivity.compressUnder(bitmap, 30).length <= 30 * 1024);
    }

    @Test
    public void uploadDownloadAndDeleteGoThroughOss() throws Exception {
        SDKManager.UploadPhoto("cb", "p/a.jpg", 30, host, "bkt");
        pickPhoto(Activity.RESULT_OK, picture(600, 600));
        JSONObject upload = awaitNotify("uploadPhoto");
        File stored = new File(folder.getRoot(), "oss/bkt/p/a.jpg");
        assertEquals("0p/a.jpg", upload.getInt("ErrCode") + upload.getString("FileName"));
        assertArrayEquals(Files.readAllBytes(new File(upload.getString("FilePath")).toPath()),
                Files.readAllBytes(stored.toPath()));
        assertTrue(stored.length() <= 30 * 1024);
        File downloaded = new File(folder.getRoot(), "d.png");
        SDKManager.DownloadPhoto("p/a.jpg", downloaded.getPath(), host, "bkt");
        assertEquals(0, awaitNotify("downloadPhoto").getInt("ErrCode"));
        assertEquals(0x89, Files.readAllBytes(downloaded.toPath())[0] & 0xff);
        Bitmap bitmap = decode(downloaded);
        assertEquals("300x300", bitmap.getWidth() + "x" + bitmap.getHeight());
        SDKManager.DeletePhoto("p/a.jpg", host, "bkt");
        assertEquals(0, awaitNotify("deletePhoto").getInt("ErrCode"));
        assertFalse(stored.exists());
    }

    @Test
    public void missingKeyNonImageFailedPutAndFailedDeleteGiveTheirCodes() throws Exception {
        SDKManager.DownloadPhoto("none", folder.getRoot() + "/x.png", host, "bkt");
        JSONObject download = awaitNotify("downloadPhoto");
        assertEquals(3, download.getInt("ErrCode"));
        assertTrue(download.getString("ErrStr").contains("The specified key does not exist."));
        Files.write(folder.newFolder("oss", "bkt").toPath().resolve("text"), "not an image".getBytes());
        ShadowLog.clear();
        SDKManager.DownloadPhoto("text", folder.getRoot() + "/x.png", host, "bkt");
        assertEquals(2, awaitNotify("downloadPhoto").getInt("ErrCode"));
        ossServer.stop();
        SDKManager.BeginUpload("k", folder.newFile().getPath());
        SDKManager.DeletePhoto("k", host, "bkt");
        assertEquals(1, awaitNotify("uploadPhoto").getInt("ErrCode"));
        assertEquals(1, awaitNotify("deletePhoto").getInt("ErrCode"));
    }

    @Test
    public void ossServiceSendsNothingForEmptyKeyOrMissingFile() throws Exception {
        List<Object> calls = new ArrayList<>();
        OssService service = new OssService((OSS) Proxy.newProxyInstance(OSS.class.getClassLoader(),
                new Class<?>[]{OSS.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null), "b");
        String path = folder.newFile().getPath();
        service.asyncPutImage("", path, null, null);
        service.asyncPutImage("k", path + "x", null, null);
        service.asyncGetImage("", null, null);
        service.asyncGetImage(null, null, null);
        service.asyncDeleteImage("", null);
        assertEquals(0, calls.size());
        service.asyncPutImage("k", path, null, null);
        service.asyncGetImage("k", null, null);
        service.asyncDeleteImage("k", null);
        assertEquals(Arrays.asList("asyncPutObject", "asyncGetObject", "asyncDeleteObject"), calls);
    }
}
