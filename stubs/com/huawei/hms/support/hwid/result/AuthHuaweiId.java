// Stand-in for Huawei HMS (no registry serves it): a signed-in Huawei account (tests make one with the constructor).
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String openId;
    private final String displayName;

    public AuthHuaweiId(String openId, String displayName) {
        this.openId = openId;
        this.displayName = displayName;
    }

    public String getOpenId() { return openId; }
    public String getDisplayName() { return displayName; }
}
