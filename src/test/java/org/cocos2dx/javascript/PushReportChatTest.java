/*
 * Robolectric tests that start the app, call the SDKManager wrappers for push, error reporting and
 * customer-service chat, then check what reached the script side or the SDK logs. Script-side
 * results are read back from the strings returned by scripts(), either through
 * lastNotify/lastNotifyText or by parsing XG_SetTagResult calls in tagResults. deliverPush plays
 * the push service by broadcasting a message intent and then running the main looper, so each
 * assertion after it sees the receiver's effects.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.content.Intent;

import com.m7.imkfsdk.KfStartHelper;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Push, error report and customer-service chat. */
public class PushReportChatTest extends AppTestBase {

    private static void deliverPush(String type, String title, String content, String custom) {
        // setPackage makes the broadcast explicit, so it reaches only this app's receivers.
        application().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_MESSAGE)
                .setPackage(application().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom));
        // The broadcast is delivered through the main looper, so it has to be run here before the
        // caller checks its effects.
        idleMainLooper();
    }

    private static List<String> tagResults() throws Exception {
        List<String> out = new ArrayList<>();
        for (String script : scripts()) {
            // The prefix is 45 characters long; substring(45, length - 2) also strips the closing
            // "')". For example, a payload of {"code":0,"tagName":"vip"} becomes "0vip".
            if (script.startsWith("app.Client.OnNativeNotify('XG_SetTagResult','")) {
                JSONObject result = new JSONObject(script.substring(45, script.length() - 2));
                out.add(result.getInt("code") + result.getString("tagName"));
            }
        }
        return out;
    }

    @Test
    public void pushRegistersBindsTagsAndForwardsTextMessages() throws Exception {
        startApp();
        // The expected token is the name-based UUID of "xg:" plus the package name with its
        // hyphens removed, which gives 32 hex characters.
        String token = UUID.nameUUIDFromBytes(("xg:" + application().getPackageName()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        assertEquals(token, SDKManager.GetPushToken());
        JSONObject registration = lastNotify("XG_RegisterResult");
        assertEquals(token, registration.getString("token"));
        assertEquals(token, registration.getString("ticket"));
        SDKManager.BindPushAccount("u1");
        assertEquals("{\"code\":0,\"account\":\"u1\"}", lastNotifyText("XG_SetAccountResult"));
        // Appending reports only the newly added account, u2, not the whole list.
        SDKManager.AppendPushAccount("u2");
        assertEquals("{\"code\":0,\"account\":\"u2\"}", lastNotifyText("XG_SetAccountResult"));
        SDKManager.SetPushTag("vip");
        assertEquals("[0vip]", tagResults().toString());
        // The apostrophe in "it's" checks that quoting survives the script call, and the custom
        // content has to come back as a nested object, not a string.
        deliverPush(XGPushBaseReceiver.TYPE_TEXT, "T", "it's", "{\"room\":7}");
        assertEquals("{\"content\":\"it's\",\"customContent\":{\"room\":7},\"title\":\"T\"}",
                lastNotifyText("XG_TextMessage"));
    }

    @Test
    public void pushTagsAreSplitOnUnderscoreWithOneResultPerTag() throws Exception {
        startApp();
        // "a_b" has to yield two separate tags, a and b, each with its own result.
        SDKManager.SetPushTags("set", "a_b");
        SDKManager.AddPushTags("add", "c");
        List<String> results = tagResults();
        // Sorting keeps the assertion from depending on the order in which the per-tag results
        // arrive.
        Collections.sort(results);
        assertEquals("[0a, 0b, 0c]", results.toString());
        String log = ShadowLog.getLogsForTag("XGPushManager").toString();
        assertTrue(log.contains("set a") && log.contains("set b") && log.contains("add c"));
    }

    @Test
    public void badCustomContentDropsMessageShownSendsNothingClickSetsLaunchStringOnce() throws Exception {
        startApp();
        // This first read clears any earlier launch string, so the later reads see only the
        // click's value.
        SDKManager.GetQuery();
        int before = scripts().size();
        // "[1]" is a JSON array, not an object, and "room=7" is not JSON at all; both text
        // messages must be dropped.
        deliverPush(XGPushBaseReceiver.TYPE_TEXT, "T", "c", "[1]");
        deliverPush(XGPushBaseReceiver.TYPE_TEXT, "T", "c", "room=7");
        // A shown notification forwards nothing, even with valid custom content.
        deliverPush(XGPushBaseReceiver.TYPE_SHOWED, "T", "c", "{\"room\":7}");
        assertEquals(before, scripts().size());
        // A click stores its custom content as the launch string even though it is not JSON, and
        // still sends no script.
        deliverPush(XGPushBaseReceiver.TYPE_CLICKED, "T", "c", "room=8");
        assertEquals(before, scripts().size());
        assertEquals("room=8", SDKManager.GetQuery());
        // The launch string is handed out once; a second read gives "".
        assertEquals("", SDKManager.GetQuery());
    }

    @Test
    public void reportErrorReachesAnalytics() {
        startApp();
        SDKManager.ReportError("boom");
        String log = ShadowLog.getLogsForTag("UMGameAnalytics").toString();
        assertTrue(log.contains("reportError: boom"));
        // The report must not be logged as dropped.
        assertFalse(log.contains("dropped"));
    }

    @Test
    public void startIMChatStartsChatForThatUser() {
        AppActivity activity = startApp();
        SDKManager.StartIMChat("o1", "Nick", "http://h/1.png");
        KfStartHelper helper = SDKManager.helper;
        // Concatenating the three fields checks them all in a single assertion.
        assertEquals("o1 Nick http://h/1.png", helper.openId + " " + helper.userNick + " " + helper.userHead);
        assertSame(activity, helper.activity);
    }
}
