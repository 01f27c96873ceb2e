// Stand-in for Huawei HMS (no registry serves it): the push token is derived from the package, app id and scope.
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

import java.nio.charset.Charset;
import java.util.UUID;

public class HmsInstanceId {
    private final String packageName;

    private HmsInstanceId(Context context) { packageName = context.getPackageName(); }
    public static HmsInstanceId getInstance(Context context) { return new HmsInstanceId(context); }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) throw new ApiException(new Status(907135000, "missing app id"));
        String seed = packageName + "/" + appId + "/" + scope;
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
    }
}
