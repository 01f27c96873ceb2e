// Stand-in for the Tencent TPush (XG) SDK, not served by any registry: a clicked notification.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends XGPushMessageBase {
    public XGPushClickedResult(Intent intent) { super(intent); }
}
