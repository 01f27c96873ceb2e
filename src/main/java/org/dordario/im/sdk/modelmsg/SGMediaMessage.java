/*
 * Carries a title, a description and one ISGMediaObject; it is valid only when that object exists
 * and passes its own checkArgs, and it writes its fields into a shared Bundle.
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;

import org.dordario.im.sdk.constants.SGConstants;

public class SGMediaMessage {
    public String title;
    public String description;
    public ISGMediaObject mediaObject;

    public boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs();
    }

    public void toBundle(Bundle bundle) {
        bundle.putString(SGConstants.KEY_MSG_TITLE, title);
        bundle.putString(SGConstants.KEY_MSG_DESCRIPTION, description);
        // Run checkArgs first, because a null mediaObject makes type() throw NullPointerException
        // here.
        bundle.putInt(SGConstants.KEY_MSG_OBJECT_TYPE, mediaObject.type());
        mediaObject.serialize(bundle);
    }
}
