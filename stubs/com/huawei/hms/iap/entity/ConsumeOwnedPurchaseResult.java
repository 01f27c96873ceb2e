// Stand-in for Huawei HMS IAP (no registry serves it).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
    private final String consumePurchaseData;

    public ConsumeOwnedPurchaseResult(String consumePurchaseData) { this.consumePurchaseData = consumePurchaseData; }
    public String getConsumePurchaseData() { return consumePurchaseData; }
}
