/*
 * Web page payload for a share message: a single URL, accepted when it is non-empty and at most
 * 10240 characters, copied to and from the bundle under KEY_WEBPAGE_URL.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class DXWebpageObject implements IDXMediaObject {
    private static final int LENGTH_LIMIT = 10240;

    public String webpageUrl;

    @Override
    public int type() {
        return TYPE_WEBPAGE;
    }

    @Override
    public boolean checkArgs() {
        // A URL of exactly 10240 characters passes; one of 10241 characters fails.
        if (TextUtils.isEmpty(webpageUrl) || webpageUrl.length() > LENGTH_LIMIT) {
            Log.e("DXWebpageObject", "checkArgs fail, webpageUrl is empty or too long");
            return false;
        }
        return true;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString(DXConstants.KEY_WEBPAGE_URL, webpageUrl);
    }

    @Override
    public void deserialize(Bundle bundle) {
        webpageUrl = bundle.getString(DXConstants.KEY_WEBPAGE_URL);
    }
}
