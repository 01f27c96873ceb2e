/*
 * Creates an SGAPIImpl bound to one context and a fixed app id.
 */
package org.dordario.im.sdk.api;

import android.content.Context;

public class SGAPIFactory {
    public static ISGAPI createSGAPI(Context context, String appId) {
        return new SGAPIImpl(context, appId);
    }
}
