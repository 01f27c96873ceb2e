/*
 * Image payload for a share message. It holds encoded image bytes, accepts them only when present
 * and no larger than 10 MB, and copies them to or from the request bundle under KEY_IMAGE_DATA.
 */
package com.dorlarex.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class DXImageObject implements IDXMediaObject {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; an array of exactly this length still passes.
     */
    private static final int CONTENT_LENGTH_LIMIT = 10 * 1024 * 1024; // 10MB

    public byte[] imageData;

    public DXImageObject() {
    }

    /** Encodes the bitmap as JPEG (quality 100) at once, so the caller may recycle it after. */
    public DXImageObject(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        imageData = baos.toByteArray();
    }

    @Override
    public int type() {
        return TYPE_IMAGE;
    }

    @Override
    public boolean checkArgs() {
        // A null array fails here as well, so after deserialize from a bundle without the key,
        // checkArgs rejects the object.
        if (imageData == null || imageData.length == 0 || imageData.length > CONTENT_LENGTH_LIMIT) {
            Log.e("DXImageObject", "checkArgs fail, imageData is empty or too large");
            return false;
        }
        return true;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putByteArray(DXConstants.KEY_IMAGE_DATA, imageData);
    }

    @Override
    public void deserialize(Bundle bundle) {
        imageData = bundle.getByteArray(DXConstants.KEY_IMAGE_DATA);
    }
}
