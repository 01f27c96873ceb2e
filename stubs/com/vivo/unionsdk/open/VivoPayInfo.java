// Stand-in for the Vivo union SDK (not served by any registry): a payment request.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private String appId, cpOrderNo, extInfo, notifyUrl, orderAmount, productDesc, productName,
            expireTime, roleId, vivoSignature, extUid;

    public String getCpOrderNo() { return cpOrderNo; }
    public String getOrderAmount() { return orderAmount; }
    public String getRoleId() { return roleId; }

    public static class Builder {
        private final VivoPayInfo p = new VivoPayInfo();

        public Builder setAppId(String v) { p.appId = v; return this; }
        public Builder setCpOrderNo(String v) { p.cpOrderNo = v; return this; }
        public Builder setExtInfo(String v) { p.extInfo = v; return this; }
        public Builder setNotifyUrl(String v) { p.notifyUrl = v; return this; }
        public Builder setOrderAmount(String v) { p.orderAmount = v; return this; }
        public Builder setProductDesc(String v) { p.productDesc = v; return this; }
        public Builder setProductName(String v) { p.productName = v; return this; }
        public Builder setExpireTime(String v) { p.expireTime = v; return this; }
        public Builder setRoleId(String v) { p.roleId = v; return this; }
        public Builder setVivoSignature(String v) { p.vivoSignature = v; return this; }
        public Builder setExtUid(String v) { p.extUid = v; return this; }

        public VivoPayInfo build() { return p; }
    }
}
