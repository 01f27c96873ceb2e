// Stand-in for the MoWang open SDK (not served by any registry): share answer.
package com.mostone.open.sdk.listener;

import com.mostone.open.sdk.model.BeanMResp;

public interface MShareListener {
    void onResult(BeanMResp resp);
}
