/*
 * Holds an image share message given as raw bytes, a file path or both, and at least one of them
 * is required. Content is capped at 480 KB. The Bitmap constructor shrinks the picture until its
 * JPEG encoding fits, checkArgs enforces the limits, and serialize and deserialize copy both
 * fields under matching image_ keys.
 */
package org.dordario.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

import org.dordario.im.sdk.utils.SGUtils;

/**
 * 图片消息
 *
 */
public class SGImageObject implements Serializable,ISGMediaObject {
    private static final int PATH_LENGTH_LIMIT = 10240;
    /**
     * 480 * 1024 = 491520, applied both to imageData length and to the size of the file at
     * imagePath.
     */
    private static final int CONTENT_LENGTH_LIMIT = 480 * 1024; // 480KB
    private static final String TAG = "SG_IM_SDK_SGImageObject";

    /** 图片地址 */
    public String imagePath;

    /** 图片数据
     *  不能超过480KB
     * */
    public byte[] imageData;

    /** 构造函数 */
    public SGImageObject() {
    }

    private void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * 构造函数
     * @param bmp 图片数据
     */
    public SGImageObject(Bitmap bmp) {
        try {
            // Each pass encodes at JPEG quality 100, and if the result is over the limit, scales
            // width and height to 70% and retries, for at most 5 passes. A 2000x1500 bitmap
            // becomes 1400x1050, then 980x735. After five oversized passes imageData keeps the
            // last too-large encoding, which checkArgs then rejects.
            int attemptsLeft = 5;
            while (attemptsLeft > 0) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                imageData = baos.toByteArray();
                baos.close();

                if (imageData.length > CONTENT_LENGTH_LIMIT) {
                    bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * 0.7),
                            (int) (bmp.getHeight() * 0.7), true);
                    attemptsLeft --;
                }else {
                    return;
                }
            }
        }catch (Exception e) {
            Log.e(TAG, "SGImageObject <init> exception");
            e.printStackTrace();
        }
    }

    @Override
    public int type() {
        return 10002;
    }

    @Override
    public boolean checkArgs() {
        // Fails only when both sources are absent, and an empty byte array counts as absent.
        // Either source alone is enough.
        if((imageData == null || imageData.length == 0) && TextUtils.isEmpty(imagePath)) {
            Log.e(TAG, "checkArgs fail, all arguments are null");
            return false;
        }

        if(imageData != null && imageData.length > CONTENT_LENGTH_LIMIT) {
            Log.e(TAG, "checkArgs fail, content is too large");
            return false;
        }

        if(!TextUtils.isEmpty(imagePath) && imagePath.length() > PATH_LENGTH_LIMIT) {
            Log.e(TAG, "checkArgs fail, path is invalid");
            return false;
        }

        // When a path is given, the file it points to is held to the same limit as the in-memory
        // bytes.
        if(!TextUtils.isEmpty(imagePath) && SGUtils.getFileSize(imagePath) > CONTENT_LENGTH_LIMIT) {
            Log.e(TAG, "checkArgs fail, image content is too large");
            return false;
        }

        return true;
    }

    @Override
    public void serialize(Bundle bundle) {
        // These keys must match those read in deserialize.
        bundle.putString("image_image_path", imagePath);
        bundle.putByteArray("image_image_data", imageData );
    }

    @Override
    public void deserialize(Bundle bundle) {
        imagePath = bundle.getString("image_image_path");
        imageData = bundle.getByteArray("image_image_data");
    }

}
