// Stand-in for Huawei AppGallery Connect config (no registry serves it):
// reads assets/agconnect-services.json and walks a path such as "client/app_id" by '/'.
package com.huawei.agconnect.config;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Scanner;

public class AGConnectServicesConfig {
    private JSONObject json;

    private AGConnectServicesConfig(Context context) {
        try {
            Scanner in = new Scanner(context.getAssets().open("agconnect-services.json"), "UTF-8");
            json = new JSONObject(in.useDelimiter("\\A").next());
            in.close();
        } catch (Exception e) {
            Log.i("AGConnectServicesConfig", "no agconnect-services.json: " + e);
        }
    }

    public static AGConnectServicesConfig fromContext(Context context) { return new AGConnectServicesConfig(context); }

    public String getString(String path) {
        Object node = json;
        for (String part : path.split("/")) {
            if (!(node instanceof JSONObject)) return null;
            node = ((JSONObject) node).opt(part);
        }
        return node == null || node instanceof JSONObject ? null : node.toString();
    }
}
