/*
 * Answer from the second partner app. The type is fixed at construction, and fromBundle fills the
 * error and transaction fields from the extras.
 */
package org.dordario.im.sdk.modelbase;

import android.os.Bundle;

import org.dordario.im.sdk.constants.SGConstants;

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
        // A missing code reads as 0 and missing strings read as null.
        errCode = bundle.getInt(SGConstants.KEY_ERR_CODE);
        errStr = bundle.getString(SGConstants.KEY_ERR_STR);
        transaction = bundle.getString(SGConstants.KEY_TRANSACTION);
    }
}
