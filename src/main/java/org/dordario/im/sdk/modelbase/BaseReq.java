/*
 * Base for requests to the second partner app: subclasses give the command type and validity
 * check, and toBundle writes the shared type and transaction keys.
 */
package org.dordario.im.sdk.modelbase;

import android.os.Bundle;

import org.dordario.im.sdk.constants.SGConstants;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putInt(SGConstants.KEY_TYPE, getType());
        bundle.putString(SGConstants.KEY_TRANSACTION, transaction);
    }
}
