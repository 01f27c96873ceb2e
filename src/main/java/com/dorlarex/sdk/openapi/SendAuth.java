/*
 * Login command pair. Req sends a scope and an optional state, and is valid only when the scope is
 * non-empty. Resp reads the common fields plus a token from the answer.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;
import android.text.TextUtils;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return DXConstants.COMMAND_LOGIN;
        }

        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(scope);
        }

        @Override
        public void toBundle(Bundle bundle) {
            // The type and transaction are written first, then the auth keys, in the same bundle.
            super.toBundle(bundle);
            bundle.putString(DXConstants.KEY_AUTH_SCOPE, scope);
            bundle.putString(DXConstants.KEY_AUTH_STATE, state);
        }
    }

    public static class Resp extends BaseResp {
        public String token;

        /**
         * Fixes the type to COMMAND_LOGIN, the value handleIntent matches to choose this class.
         */
        public Resp() {
            super(DXConstants.COMMAND_LOGIN);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            token = bundle.getString(DXConstants.KEY_AUTH_TOKEN);
        }
    }
}
