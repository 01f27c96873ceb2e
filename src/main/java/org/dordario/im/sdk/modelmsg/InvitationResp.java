package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;

import org.dordario.im.sdk.constants.SGConstants;
import org.dordario.im.sdk.modelbase.BaseResp;

/** Sent by the DordaRio app when the user accepts an invitation to a game room. */
public class InvitationResp extends BaseResp {
    public String roomId;
    public String roomToken;

    public InvitationResp() {
        super(SGConstants.COMMAND_INVITATION);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        roomId = bundle.getString(SGConstants.KEY_ROOM_ID);
        roomToken = bundle.getString(SGConstants.KEY_ROOM_TOKEN);
    }
}
