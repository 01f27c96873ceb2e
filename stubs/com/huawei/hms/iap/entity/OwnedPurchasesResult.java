// Stand-in for Huawei HMS IAP (no registry serves it): a page of owned purchases.
package com.huawei.hms.iap.entity;

import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> purchases;
    private final String continuationToken;

    public OwnedPurchasesResult(List<String> purchases, String continuationToken) {
        this.purchases = purchases;
        this.continuationToken = continuationToken;
    }

    public List<String> getInAppPurchaseDataList() { return purchases; }
    public String getContinuationToken() { return continuationToken; }
}
