// Stand-in for the MoWang open SDK (not served by any registry): sign-in answer.
package com.mostone.open.sdk.listener;

import com.mostone.open.sdk.model.BeanMAuth;

public interface MAuthListener {
    void onResult(BeanMAuth.Resp resp);
}
