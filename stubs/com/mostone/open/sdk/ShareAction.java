// Stand-in for the MoWang open SDK (not served by any registry): does the SDK's part of a share. With the MoWang app
// installed (MConfigure.isMOAppInstalled) it starts that app with the media's fields (a page's title, content, link, jump
// parameters and web type, or a picture's PNG bytes) and answers resCode 0; without it, it starts nothing and answers
// resCode -3. The callback is answered synchronously; the media is kept in lastMedia.
package com.mostone.open.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.mostone.open.sdk.listener.MShareListener;
import com.mostone.open.sdk.media.MImageData;
import com.mostone.open.sdk.media.MWebData;
import com.mostone.open.sdk.model.BeanMResp;

import java.io.ByteArrayOutputStream;

public class ShareAction {
    /** Test hook: the media of the last share() (MWebData or MImageData). */
    public static Object lastMedia;

    private final Activity activity;
    private Object media;
    private MShareListener listener;

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction withMedia(MWebData data) { media = data; return this; }

    public ShareAction withMedia(MImageData data) { media = data; return this; }

    public ShareAction setCallBack(MShareListener l) { listener = l; return this; }

    public void share() {
        lastMedia = media;
        BeanMResp resp = new BeanMResp();
        if (MConfigure.isMOAppInstalled()) {
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(MConfigure.MO_APP_PACKAGE);
            if (media instanceof MWebData) {
                MWebData web = (MWebData) media;
                intent.putExtra("title", web.title).putExtra("content", web.content).putExtra("webLink", web.webLink)
                        .putExtra("androidJumpParam", web.androidJumpParam).putExtra("iOSJumpParam", web.iOSJumpParam)
                        .putExtra("webType", String.valueOf(web.webType));
            } else if (media instanceof MImageData) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ((MImageData) media).bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                intent.putExtra("imageData", bytes.toByteArray());
            }
            activity.startActivity(intent);
            resp.resCode = 0;
        } else {
            resp.resCode = -3;
        }
        Log.i("ShareAction", "share " + (media == null ? null : media.getClass().getSimpleName()) + ": resCode " + resp.resCode);
        if (listener != null) listener.onResult(resp);
    }
}
