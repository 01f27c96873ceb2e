/*
 * Defines the login command as a request and response pair under COMMAND_LOGIN. Req writes
 * BaseReq's fields and then its scope and state into a Bundle. Resp reads BaseResp's fields and
 * then the returned code from a Bundle.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;
import android.text.TextUtils;

import org.dordario.im.sdk.constants.SGConstants;
import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return SGConstants.COMMAND_LOGIN;
        }

        @Override
        public boolean checkArgs() {
            // Only scope is required; a null or empty state still passes.
            return !TextUtils.isEmpty(scope);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(SGConstants.KEY_AUTH_SCOPE, scope);
            bundle.putString(SGConstants.KEY_AUTH_STATE, state);
        }
    }

    public static class Resp extends BaseResp {
        public String code;

        public Resp() {
            super(SGConstants.COMMAND_LOGIN);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(SGConstants.KEY_AUTH_CODE);
        }
    }
}
