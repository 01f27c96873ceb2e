// Stand-in for the Cocos2d-x JS bridge (the JS engine is not rebuilt):
// each script is written to the log under the tag "Cocos2dxJSBridge".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String script) {
        Log.i("Cocos2dxJSBridge", script);
        return 0;
    }
}
