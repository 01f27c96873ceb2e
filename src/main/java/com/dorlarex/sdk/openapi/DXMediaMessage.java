/*
 * Share message carried by SendMessageToDX.Req. The title, description and optional thumbnail are
 * written directly, then the media object adds its own keys, so the whole message lies in one flat
 * bundle.
 */
package com.dorlarex.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class DXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IDXMediaObject mediaObject;

    public DXMediaMessage() {
    }

    public DXMediaMessage(IDXMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Stores the bitmap as JPEG (quality 85) bytes in thumbData. */
    public void setThumbImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        thumbData = baos.toByteArray();
    }

    public void toBundle(Bundle bundle) {
        bundle.putString(DXConstants.KEY_MSG_TITLE, title);
        bundle.putString(DXConstants.KEY_MSG_DESCRIPTION, description);
        bundle.putByteArray(DXConstants.KEY_MSG_THUMB_DATA, thumbData);
        // mediaObject must be non-null; SendMessageToDX.Req.checkArgs ensures this before sendReq
        // reaches toBundle.
        bundle.putInt(DXConstants.KEY_MSG_OBJECT_TYPE, mediaObject.type());
        mediaObject.serialize(bundle);
    }
}
