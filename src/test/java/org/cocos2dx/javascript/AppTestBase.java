package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does (CCApp from the manifest, then AppActivity) and reads what the scripts were handed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    protected static AppActivity startApp() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idleMainLooper();
        return activity;
    }

    protected static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every script the engine bridge was handed, oldest first. */
    protected static List<String> scripts() {
        idleMainLooper();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJSBridge")) {
            out.add(item.msg);
        }
        return out;
    }

    /** The JSON of the last notify of that name, unescaped as the JS engine reads it; null when none. */
    protected static JSONObject lastNotify(String name) throws Exception {
        String param = lastNotifyText(name);
        return param == null ? null : new JSONObject(param);
    }

    protected static String lastNotifyText(String name) {
        String prefix = "app.Client.OnNativeNotify('" + name + "','";
        String found = null;
        for (String script : scripts()) {
            if (script.startsWith(prefix)) {
                found = script.substring(prefix.length(), script.length() - 2);
            }
        }
        return found == null ? null : found.replace("\\'", "'").replace("\\n", "\n").replace("\\\\", "\\");
    }
}
