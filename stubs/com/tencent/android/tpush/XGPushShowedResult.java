// Stand-in for the Tencent TPush (XG) SDK, not served by any registry: a shown notification.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult extends XGPushMessageBase {
    public XGPushShowedResult(Intent intent) { super(intent); }
}
