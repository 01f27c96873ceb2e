/*
 * Share command pair. Req carries a DXMediaMessage and a scene, and is valid only when the
 * message, its media object and that object's own checks all pass. Resp adds nothing to the common
 * fields.
 */
package com.dorlarex.sdk.openapi;

import android.os.Bundle;

public class SendMessageToDX {
    public static class Req extends BaseReq {
        public DXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return DXConstants.COMMAND_SHARE;
        }

        @Override
        public boolean checkArgs() {
            return message != null && message.mediaObject != null && message.mediaObject.checkArgs();
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt(DXConstants.KEY_SCENE, scene);
            // Assumes checkArgs has passed; with a null message this call throws.
            message.toBundle(bundle);
        }
    }

    public static class Resp extends BaseResp {
        public Resp() {
            super(DXConstants.COMMAND_SHARE);
        }
    }
}
