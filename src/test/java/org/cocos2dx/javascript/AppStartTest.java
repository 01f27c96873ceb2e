/*
 * Starts the app under Robolectric and checks three things. CCApp picks its channel SDK from the
 * app_channel string. Starting AppActivity fills SDKManager's static handles and shows the float
 * window until pause. NotifyToJS escapes its arguments into one OnNativeNotify script.
 * startCCAppWithChannel lets other tests run the channel choice again with any name, and the
 * result lands in SDKManager's static channelSDK field.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.huawei.hms.support.api.game.HuaweiGame;
import com.quadario.adang1.HUAWEI.CCApp;
import com.quadario.adang1.HUAWEI.R;

import java.lang.reflect.Method;

import org.cocos2dx.javascript.sdk.CompanySDK;
import org.cocos2dx.javascript.sdk.HuaweiSDK;
import org.cocos2dx.javascript.sdk.VivoSDK;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** App start and the bridge to the scripts. */
public class AppStartTest extends AppTestBase {

    /** Creates CCApp again as Android would, with app_channel read as the given name. */
    static void startCCAppWithChannel(final String channel) throws Exception {
        Application real = application();
        Resources base = real.getResources();
        // Shares the real assets, metrics and configuration and overrides only the app_channel
        // lookup, so every other string resolves as before.
        final Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.app_channel ? channel : super.getString(id);
            }
        };
        // ContextWrapper.getResources delegates to its base context, so once CCApp is attached to
        // this wrapper its own getResources returns res.
        Context context = new ContextWrapper(real) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
        CCApp ccApp = new CCApp();
        // attachBaseContext is protected, so reflection performs the attach the system would do.
        // onCreate must follow it, so that it resolves strings through the overridden resources.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(ccApp, context);
        ccApp.onCreate();
    }

    @Test
    public void appStartsWithTheChannelOfItsStringAndInitialisesEverySdk() {
        assertTrue(application() instanceof CCApp);
        assertTrue(SDKManager.channelSDK instanceof HuaweiSDK);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // Runs the work posted to the main thread during startup before the SDKManager fields are
        // checked.
        idleMainLooper();
        assertEquals(activity, SDKManager.mainAppActivity);
        assertNotNull(SDKManager.wxApi);
        assertNotNull(SDKManager.dordarioApi);
        assertNotNull(SDKManager.dxApi);
        assertNotNull(SDKManager.helper);
        assertNotNull(activity.mLaunchView.getParent());
        assertTrue(HuaweiGame.floatWindowShown);

        controller.pause();
        assertTrue(!HuaweiGame.floatWindowShown);
        boolean onPauseLogged = false;
        // Any onPause entry under the tag passes; neither the order nor the count of entries is
        // checked.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKManager")) {
            onPauseLogged |= item.msg.equals("onPause");
        }
        assertTrue(onPauseLogged);
    }

    @Test
    public void channelNamesPickTheirSdkAndUnknownFallsBackToCompanySdk() throws Exception {
        startCCAppWithChannel("Android_Vivo");
        assertTrue(SDKManager.channelSDK instanceof VivoSDK);
        startCCAppWithChannel("Android_Xiaomi");
        assertTrue(SDKManager.channelSDK instanceof CompanySDK);
        // The lower-case spelling falls back to CompanySDK, so the channel name match is
        // case-sensitive.
        startCCAppWithChannel("android_huawei");
        assertTrue(SDKManager.channelSDK instanceof CompanySDK);
    }

    @Test
    public void notifyToJsEscapesQuotesBackslashesAndNewlines() throws Exception {
        startApp();
        // Traced: it's becomes it\'s, the two backslashes in x\\y become four, the apostrophe
        // gains a backslash, the newline becomes \n, the carriage return becomes \r, and double
        // quotes stay as they are.
        SDKManager.NotifyToJS("it's", "{\"a\":\"x\\\\y'z\nw\r\"}");
        String last = scripts().get(scripts().size() - 1);
        assertEquals("app.Client.OnNativeNotify('it\\'s','{\"a\":\"x\\\\\\\\y\\'z\\nw\\r\"}')", last);
    }
}
