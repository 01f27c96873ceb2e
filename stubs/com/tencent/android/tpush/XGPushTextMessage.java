// Stand-in for the Tencent TPush (XG) SDK, not served by any registry: a text message.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage extends XGPushMessageBase {
    public XGPushTextMessage(Intent intent) { super(intent); }
}
