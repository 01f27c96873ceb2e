/*
 * Callbacks for handleIntent; SGAPIImpl delivers only responses, through onResp.
 */
package org.dordario.im.sdk.api;

import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;

public interface ISGAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
