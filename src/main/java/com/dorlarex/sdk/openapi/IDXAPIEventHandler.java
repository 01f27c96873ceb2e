/*
 * Callbacks for handleIntent; DXAPIImpl delivers only responses, through onResp.
 */
package com.dorlarex.sdk.openapi;

public interface IDXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
