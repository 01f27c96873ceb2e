// Stand-in for Huawei HMS IAP (no registry serves it).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;
    private String continuationToken;

    public void setPriceType(int v) { priceType = v; }
    public void setContinuationToken(String v) { continuationToken = v; }
    public String getContinuationToken() { return continuationToken; }
}
