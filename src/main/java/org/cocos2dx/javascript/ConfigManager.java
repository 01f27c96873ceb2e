/*
 * Looks up resource ids by name through the static context in mContext, which must be set before
 * any lookup.
 */
package org.cocos2dx.javascript;

import android.content.Context;

public class ConfigManager {
    public static Context mContext;

    public static int getStringResourceIdByName(String name) {
        return getIdByName(name, "string");
    }

    public static int getDrawableMipmapIdByName(String name) {
        return getIdByName(name, "mipmap");
    }

    private static int getIdByName(String name, String type) {
        // Returns 0 when no resource of that name and type exists in the app's package.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
