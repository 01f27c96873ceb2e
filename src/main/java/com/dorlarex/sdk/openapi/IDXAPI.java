/*
 * Entry point for apps: register an id, send requests, read answers and check whether the partner
 * app is installed.
 */
package com.dorlarex.sdk.openapi;

import android.content.Intent;

public interface IDXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IDXAPIEventHandler handler);

    boolean sendReq(BaseReq req);

    boolean isDXAppInstalled();
}
