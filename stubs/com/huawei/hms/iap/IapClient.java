// Stand-in for Huawei HMS IAP (no registry serves it): unpaid (IapApiException 60000) unless
// Iap.setPaidPurchase was called; a paid purchase becomes owned until consumed. See Iap for the test hooks and paging.
package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;

public class IapClient {
    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    private static <T> Task<T> fail(int code, String message) {
        return Task.forException(new IapApiException(new Status(code, message)));
    }

    private static String tokenOf(String json) {
        try {
            return new InAppPurchaseData(json).getPurchaseToken();
        } catch (Exception e) {
            return null;
        }
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        Log.i("IapClient", "purchase " + req.getProductId() + " " + req.getAmount() + " " + req.getCurrency());
        String paid = Iap.paidPurchase;
        if (paid == null) return fail(OrderStatusCode.ORDER_STATE_CANCEL, "unpaid");
        synchronized (Iap.owned) {
            // The purchase becomes owned as soon as the intent is created, before any payment
            // screen runs, unlike HMS, where it is owned only after the user pays.
            if (!Iap.owned.contains(paid)) Iap.owned.add(paid);
        }
        Intent pay = new Intent("com.huawei.hms.iap.PAY")
                .putExtra(IapClientHelper.EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_SUCCESS)
                .putExtra(PurchaseResultInfo.EXTRA_PURCHASE_DATA, paid);
        return Task.forResult(new PurchaseIntentResult(new Status(0, "pay", pay)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_PARAM_ERROR, null);
        return new PurchaseResultInfo(IapClientHelper.parseRespCodeFromIntent(data),
                data.getStringExtra(PurchaseResultInfo.EXTRA_PURCHASE_DATA));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        String token = req.getContinuationToken();
        synchronized (Iap.owned) {
            int size = Iap.owned.size(), from = -1;
            try {
                from = token == null ? 0 : Integer.parseInt(token);
            } catch (NumberFormatException ignored) {
            }
            if (from < 0 || from > size) return fail(OrderStatusCode.ORDER_STATE_PARAM_ERROR, "bad token " + token);
            int to = Math.min(size, from + Iap.pageSize);
            return Task.forResult(new OwnedPurchasesResult(new ArrayList<String>(Iap.owned.subList(from, to)),
                    to < size ? String.valueOf(to) : null));
        }
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        String token = req.getPurchaseToken();
        synchronized (Iap.owned) {
            for (String p : Iap.owned) {
                if (token != null && token.equals(tokenOf(p))) {
                    Iap.owned.remove(p);
                    Log.i("IapClient", "consumed " + token);
                    return Task.forResult(new ConsumeOwnedPurchaseResult());
                }
            }
        }
        return fail(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, "not owned: " + token);
    }
}
