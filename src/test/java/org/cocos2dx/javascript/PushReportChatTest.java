package org.cocos2dx.javascript;

import static com.tencent.android.tpush.XGPushBaseReceiver.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.m7.imkfsdk.KfStartHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jobs 25 (push), 26 (error report), 20 (customer-service chat). */
public class PushReportChatTest extends AppTestBase {

    private static void push(String type, String title, String content, String custom) {
        app().sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(app().getPackageName()).putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_CONTENT, content).putExtra(EXTRA_CUSTOM_CONTENT, custom));
        idle();
    }

    private static List<String> tags() throws Exception {
        List<String> out = new ArrayList<>();
        for (String s : scripts()) {
            if (s.startsWith("app.Client.OnNativeNotify('XG_SetTagResult','")) {
                JSONObject o = new JSONObject(s.substring(45, s.length() - 2));
                out.add(o.getInt("code") + o.getString("tagName"));
            }
        }
        return out;
    }

    @Test
    public void pushRegistersBindsTagsAndForwardsTextMessages() throws Exception {
        startApp();
        String token = UUID.nameUUIDFromBytes(("xg:" + app().getPackageName()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        assertEquals(token, SDKManager.GetPushToken());
        JSONObject reg = lastNotify("XG_RegisterResult");
        assertEquals(token, reg.getString("token"));
        assertEquals(token, reg.getString("ticket"));
        SDKManager.BindPushAccount("u1");
        assertEquals("{\"code\":0,\"account\":\"u1\"}", lastNotifyText("XG_SetAccountResult"));
        SDKManager.AppendPushAccount("u2");
        assertEquals("{\"code\":0,\"account\":\"u2\"}", lastNotifyText("XG_SetAccountResult"));
        SDKManager.SetPushTag("vip");
        assertEquals("[0vip]", tags().toString());
        push(TYPE_TEXT, "T", "it's", "{\"room\":7}");
        assertEquals("{\"content\":\"it's\",\"customContent\":{\"room\":7},\"title\":\"T\"}",
                lastNotifyText("XG_TextMessage"));
    }

    @Test
    public void pushTagsAreSplitOnUnderscoreWithOneResultPerTag() throws Exception {
        startApp();
        SDKManager.SetPushTags("set", "a_b");
        SDKManager.AddPushTags("add", "c");
        List<String> got = tags();
        Collections.sort(got);
        assertEquals("[0a, 0b, 0c]", got.toString());
        String log = ShadowLog.getLogsForTag("XGPushManager").toString();
        assertTrue(log.contains("set a") && log.contains("set b") && log.contains("add c"));
    }

    @Test
    public void badCustomContentDropsMessageShownSendsNothingClickSetsLaunchStringOnce() throws Exception {
        startApp();
        SDKManager.GetQuery();
        int before = scripts().size();
        push(TYPE_TEXT, "T", "c", "[1]");
        push(TYPE_TEXT, "T", "c", "room=7");
        push(TYPE_SHOWED, "T", "c", "{\"room\":7}");
        assertEquals(before, scripts().size());
        push(TYPE_CLICKED, "T", "c", "room=8");
        assertEquals(before, scripts().size());
        assertEquals("room=8", SDKManager.GetQuery());
        assertEquals("", SDKManager.GetQuery());
    }

    @Test
    public void reportErrorReachesAnalytics() {
        startApp();
        SDKManager.ReportError("boom");
        String log = ShadowLog.getLogsForTag("UMGameAnalytics").toString();
        assertTrue(log.contains("reportError: boom"));
        assertFalse(log.contains("dropped"));
    }

    @Test
    public void startIMChatStartsChatForThatUser() {
        AppActivity activity = startApp();
        SDKManager.StartIMChat("o1", "Nick", "http://h/1.png");
        KfStartHelper h = SDKManager.helper;
        assertEquals("o1 Nick http://h/1.png", h.openId + " " + h.userNick + " " + h.userHead);
        assertSame(activity, h.activity);
    }
}
