// Stand-in for the MoWang open SDK (not served by any registry): sharing needs the MoWang app, which is not here, so the
// callback is answered synchronously with resCode -3 (failure); the media is kept in lastMedia.
package com.mostone.open.sdk;

import android.app.Activity;
import android.util.Log;

import com.mostone.open.sdk.listener.MShareListener;
import com.mostone.open.sdk.media.MImageData;
import com.mostone.open.sdk.media.MWebData;
import com.mostone.open.sdk.model.BeanMResp;

public class ShareAction {
    /** Test hook: the media of the last share() (MWebData or MImageData). */
    public static Object lastMedia;

    private Object media;
    private MShareListener listener;

    public ShareAction(Activity activity) { }

    public ShareAction withMedia(MWebData data) { media = data; return this; }

    public ShareAction withMedia(MImageData data) { media = data; return this; }

    public ShareAction setCallBack(MShareListener l) { listener = l; return this; }

    public void share() {
        lastMedia = media;
        Log.i("ShareAction", "share " + (media == null ? null : media.getClass().getSimpleName()) + ": MoWang app not here, resCode -3");
        BeanMResp resp = new BeanMResp();
        resp.resCode = -3;
        if (listener != null) listener.onResult(resp);
    }
}
