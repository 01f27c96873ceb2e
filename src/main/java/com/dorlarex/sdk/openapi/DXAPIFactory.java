package com.dorlarex.sdk.openapi;

import android.content.Context;

public class DXAPIFactory {
    // The signature check is done by the DorlaRex app on its side, so checkSignature is not kept.
    public static IDXAPI createDXAPI(Context context, String appId, String appName, boolean checkSignature) {
        return new DXAPIImpl(context, appId, appName);
    }
}
