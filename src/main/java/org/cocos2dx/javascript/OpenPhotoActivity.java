package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Lets the user pick a picture from the gallery. useType 1 (OpenPhoto): bounded to
 * maxWidth x maxHeight (cropped to it when type is 1), JPEG under imageSize KB, path sent to the
 * scripts under userData. useType 2 (UploadPhoto): bounded to size, JPEG under imageSize KB,
 * handed to SDKManager.BeginUpload under the key filePath.
 */
public class OpenPhotoActivity extends Activity {
    static final String TAG = "OpenPhotoActivity";
    static final int PICK_PHOTO = 1001;
    static AppActivity mainAppActivity = null;

    public static void init(AppActivity activity) {
        mainAppActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pick, PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                handlePicked(data.getData());
            } catch (Exception e) {
                Log.e(TAG, "picked photo failed", e);
            }
        }
        finish();
    }

    private void handlePicked(Uri uri) throws Exception {
        Intent extras = getIntent();
        int type = extras.getIntExtra("type", 0);
        int useType = extras.getIntExtra("useType", 1);
        String size = extras.getStringExtra("size");
        String userData = extras.getStringExtra("userData");
        String filePath = extras.getStringExtra("filePath");
        int imageSize = extras.getIntExtra("imageSize", 200);

        Bitmap picked;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            picked = BitmapFactory.decodeStream(in);
        }
        if (picked == null) {
            Log.w(TAG, "not a picture: " + uri);
            return;
        }
        Bitmap bounded = useType == 2
                ? bound(picked, parseSize(size), parseSize(size), false)
                : bound(picked, parseSize(filePath), parseSize(size), type == 1);
        byte[] jpeg = compressUnder(bounded, imageSize);

        File out = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            fos.write(jpeg);
        }
        Log.i(TAG, "saved " + out.getPath() + " (" + jpeg.length + " bytes)");
        if (useType == 2) {
            SDKManager.BeginUpload(filePath, out.getPath());
        } else {
            SDKManager.NotifyToJS(userData, out.getPath());
        }
    }

    static int parseSize(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;   // no bound on that side
        }
    }

    /** Size that fits w x h into maxW x maxH keeping the aspect, never enlarged; 0 = no bound. */
    static int[] fitSize(int w, int h, int maxW, int maxH) {
        double scale = 1.0;
        if (maxW > 0) scale = Math.min(scale, (double) maxW / w);
        if (maxH > 0) scale = Math.min(scale, (double) maxH / h);
        return new int[]{Math.max(1, (int) Math.round(w * scale)), Math.max(1, (int) Math.round(h * scale))};
    }

    /** Largest centred {x, y, width, height} of a w x h picture with the aspect maxW:maxH. */
    static int[] cropRect(int w, int h, int maxW, int maxH) {
        int cw = w, ch = h;
        if ((long) w * maxH > (long) h * maxW) {
            cw = Math.max(1, (int) Math.round((double) h * maxW / maxH));
        } else {
            ch = Math.max(1, (int) Math.round((double) w * maxH / maxW));
        }
        return new int[]{(w - cw) / 2, (h - ch) / 2, cw, ch};
    }

    /** Crop (when clip and both bounds are set) to exactly maxW x maxH, else scale down to fit. */
    static Bitmap bound(Bitmap src, int maxW, int maxH, boolean clip) {
        if (clip && maxW > 0 && maxH > 0) {
            int[] crop = cropRect(src.getWidth(), src.getHeight(), maxW, maxH);
            Bitmap cropped = Bitmap.createBitmap(src, crop[0], crop[1], crop[2], crop[3]);
            return Bitmap.createScaledBitmap(cropped, maxW, maxH, true);
        }
        int[] fitted = fitSize(src.getWidth(), src.getHeight(), maxW, maxH);
        if (fitted[0] == src.getWidth() && fitted[1] == src.getHeight()) return src;
        return Bitmap.createScaledBitmap(src, fitted[0], fitted[1], true);
    }

    /** JPEG bytes, lowering the quality from 100 in steps of 5 until under maxKb KB (or quality 5). */
    static byte[] compressUnder(Bitmap bmp, int maxKb) {
        int quality = 100;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (maxKb <= 0 || out.size() <= maxKb * 1024 || quality <= 5) {
                return out.toByteArray();
            }
            quality -= 5;
        }
    }
}
