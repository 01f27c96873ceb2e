// Stand-in for the Tencent TPush (XG) SDK, not served by any registry: registration gives a token
// derived from the package name; every result is broadcast to the app's own XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    /**
     * The token is a name-based UUID of the package, made locally and answered at once; the real
     * TPush SDK gets it from the push servers.
     */
    public static void registerPush(Context ctx, XGIOperateCallback callback) {
        String token = UUID.nameUUIDFromBytes(("xg:" + ctx.getPackageName()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        XGPushConfig.prefs(ctx).edit().putString("token", token).apply();
        Log.i("XGPushManager", "registerPush token=" + token);
        if (callback != null) callback.onSuccess(token, 0);
        Set<String> accounts = XGPushConfig.prefs(ctx).getStringSet("accounts", Collections.<String>emptySet());
        ctx.sendBroadcast(result(ctx, XGPushBaseReceiver.TYPE_REGISTER, XGPushBaseReceiver.EXTRA_TOKEN, token)
                .putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, accounts.isEmpty() ? "" : accounts.iterator().next())
                .putExtra(XGPushBaseReceiver.EXTRA_TICKET, token).putExtra(XGPushBaseReceiver.EXTRA_TICKET_TYPE, 1));
    }

    public static void bindAccount(Context ctx, String account) { account(ctx, account, true); }

    public static void appendAccount(Context ctx, String account) { account(ctx, account, false); }

    public static void setTag(Context ctx, String tag) { setTags(ctx, "setTag", Collections.singleton(tag)); }

    public static void addTags(Context ctx, String operateName, Set<String> tags) { setTags(ctx, operateName, tags); }

    public static void setTags(Context ctx, String operateName, Set<String> tags) {
        save(ctx, "tags", tags, false);
        for (String tag : tags) {
            Log.i("XGPushManager", operateName + " " + tag);
            ctx.sendBroadcast(result(ctx, XGPushBaseReceiver.TYPE_TAG, XGPushBaseReceiver.EXTRA_TAG, tag));
        }
    }

    private static void account(Context ctx, String account, boolean replace) {
        save(ctx, "accounts", Collections.singleton(account), replace);
        Log.i("XGPushManager", (replace ? "bindAccount " : "appendAccount ") + account);
        ctx.sendBroadcast(result(ctx, XGPushBaseReceiver.TYPE_ACCOUNT, XGPushBaseReceiver.EXTRA_ACCOUNT, account));
    }

    private static void save(Context ctx, String key, Set<String> values, boolean replace) {
        SharedPreferences p = XGPushConfig.prefs(ctx);
        Set<String> all = new LinkedHashSet<>(replace ? Collections.<String>emptySet() : p.getStringSet(key, Collections.<String>emptySet()));
        all.addAll(values);
        p.edit().putStringSet(key, all).apply();
    }

    /**
     * Every result broadcast carries code 0, so no failure ever reaches the receiver; the real SDK
     * passes on server error codes.
     */
    private static Intent result(Context ctx, String type, String key, String value) {
        return new Intent(XGPushBaseReceiver.ACTION_RESULT).setPackage(ctx.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type).putExtra(XGPushBaseReceiver.EXTRA_CODE, 0).putExtra(key, value);
    }
}
