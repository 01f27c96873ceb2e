/*
 * Client API for the second partner app: send requests, read answers and check installation.
 */
package org.dordario.im.sdk.api;

import android.content.Intent;

import org.dordario.im.sdk.modelbase.BaseReq;

public interface ISGAPI {
    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, ISGAPIEventHandler handler);

    boolean isSGAppInstalled();
}
