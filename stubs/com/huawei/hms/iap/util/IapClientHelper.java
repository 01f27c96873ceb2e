// Stand-in for Huawei HMS IAP (no registry serves it).
package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.entity.OrderStatusCode;

public class IapClientHelper {
    public static final String EXTRA_RETURN_CODE = "returnCode";

    public static int parseRespCodeFromIntent(Intent intent) {
        if (intent == null) return OrderStatusCode.ORDER_STATE_PARAM_ERROR;
        return intent.getIntExtra(EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_CANCEL);
    }
}
