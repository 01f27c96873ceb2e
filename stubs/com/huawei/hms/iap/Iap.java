// Stand-in for Huawei HMS IAP (no registry serves it). Test hooks (static): setPaidPurchase(json) makes the next
// purchases succeed with that in-app purchase data (null = unpaid); addOwnedPurchase(json) / clearOwnedPurchases();
// setPageSize(n): owned purchases are paged n at a time (default 1), the continuation token is the next index.
package com.huawei.hms.iap;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Iap {
    static volatile String paidPurchase;
    static final List<String> owned = Collections.synchronizedList(new ArrayList<String>());
    static volatile int pageSize = 1;

    public static IapClient getIapClient(Activity activity) { return new IapClient(); }
    public static void setPaidPurchase(String inAppPurchaseDataJson) { paidPurchase = inAppPurchaseDataJson; }
    public static void addOwnedPurchase(String inAppPurchaseDataJson) { owned.add(inAppPurchaseDataJson); }
    public static List<String> getOwnedPurchases() { return new ArrayList<String>(owned); }
    public static void clearOwnedPurchases() { owned.clear(); }
    public static void setPageSize(int n) { pageSize = Math.max(1, n); }
}
