// Stand-in for Huawei HMS IAP (no registry serves it): a purchase parsed from its JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String json) throws JSONException { this.json = new JSONObject(json); }
    public String getPurchaseToken() { return json.optString("purchaseToken", null); }
}
