/*
 * Base for requests to the partner app: subclasses give the command type and validity check, and
 * toBundle writes the fields all requests share.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putInt(DXConstants.KEY_TYPE, getType());
        bundle.putString(DXConstants.KEY_TRANSACTION, transaction);
    }
}
