// Stand-in for Huawei HMS IAP (no registry serves it).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;

    public void setPurchaseToken(String v) { purchaseToken = v; }
    public String getPurchaseToken() { return purchaseToken; }
}
