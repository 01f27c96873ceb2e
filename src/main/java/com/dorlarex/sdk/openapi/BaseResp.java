/*
 * Answer from the partner app, rebuilt from an intent's extras by fromBundle; the type is fixed
 * when the object is made, and the other fields come from the bundle.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void fromBundle(Bundle bundle) {
        // Bundle getters give 0 for a missing errCode and null for a missing string.
        errCode = bundle.getInt(DXConstants.KEY_ERR_CODE);
        errStr = bundle.getString(DXConstants.KEY_ERR_STR);
        transaction = bundle.getString(DXConstants.KEY_TRANSACTION);
    }
}
