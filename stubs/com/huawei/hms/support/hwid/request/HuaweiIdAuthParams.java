// Stand-in for Huawei HMS (no registry serves it): sign-in parameters (only their scope name is kept).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams("game");
    private final String scope;

    public HuaweiIdAuthParams(String scope) { this.scope = scope; }
    public String getScope() { return scope; }
}
