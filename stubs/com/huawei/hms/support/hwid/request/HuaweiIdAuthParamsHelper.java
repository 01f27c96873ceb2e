// Stand-in for Huawei HMS (no registry serves it).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) { this.params = params; }
    public HuaweiIdAuthParams createParams() { return new HuaweiIdAuthParams(params.getScope()); }
}
