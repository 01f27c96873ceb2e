/*
 * Defines the share command as a request and response pair under COMMAND_SHARE. Req is valid only
 * when its SGMediaMessage and that message's media object both pass their checks. It writes the
 * base fields, the scene and the whole message into one Bundle.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;

import org.dordario.im.sdk.constants.SGConstants;
import org.dordario.im.sdk.modelbase.BaseReq;
import org.dordario.im.sdk.modelbase.BaseResp;

public class SendMessageToSG {
    public static class Req extends BaseReq {
        public SGMediaMessage mediaMessage;
        public int scene;

        @Override
        public int getType() {
            return SGConstants.COMMAND_SHARE;
        }

        @Override
        public boolean checkArgs() {
            return mediaMessage != null && mediaMessage.checkArgs();
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt(SGConstants.KEY_SCENE, scene);
            // This relies on checkArgs having passed, since a null mediaMessage throws here.
            mediaMessage.toBundle(bundle);
        }
    }

    public static class Resp extends BaseResp {
        public Resp() {
            super(SGConstants.COMMAND_SHARE);
        }
    }
}
