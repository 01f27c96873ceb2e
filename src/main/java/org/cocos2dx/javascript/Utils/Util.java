/*
 * Encodes a bitmap as full-quality JPEG bytes and can recycle it afterwards.
 */
package org.cocos2dx.javascript.Utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            // Recycling comes after compress, so the pixels are still valid while they are
            // encoded.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
