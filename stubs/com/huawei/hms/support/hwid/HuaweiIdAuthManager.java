// Stand-in for Huawei HMS (no registry serves it): sign-in answers with no account (a failed Task with
// ApiException 2012) unless a test's own call set one with setSignInAccount(account).
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthManager {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.hwid.SIGN_IN";
    private static volatile AuthHuaweiId signInAccount;

    /** Test hook: the account sign-in answers with; null = no account. */
    public static void setSignInAccount(AuthHuaweiId account) { signInAccount = account; }

    public static Service getService(Activity activity, HuaweiIdAuthParams params) { return new Service(params); }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        AuthHuaweiId account = signInAccount;
        if (data == null || account == null) {
            return Task.forException(new ApiException(new Status(2012, "sign in cancelled: no account")));
        }
        return Task.forResult(account);
    }

    public static class Service {
        private final HuaweiIdAuthParams params;

        Service(HuaweiIdAuthParams params) { this.params = params; }

        public Intent getSignInIntent() { return new Intent(ACTION_SIGN_IN).putExtra("scope", params.getScope()); }
    }
}
