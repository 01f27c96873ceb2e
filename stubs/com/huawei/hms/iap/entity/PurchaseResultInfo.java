// Stand-in for Huawei HMS IAP (no registry serves it).
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    public static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    private final int returnCode;
    private final String inAppPurchaseData;

    public PurchaseResultInfo(int returnCode, String inAppPurchaseData) {
        this.returnCode = returnCode;
        this.inAppPurchaseData = inAppPurchaseData;
    }

    public int getReturnCode() { return returnCode; }
    public String getInAppPurchaseData() { return inAppPurchaseData; }
}
