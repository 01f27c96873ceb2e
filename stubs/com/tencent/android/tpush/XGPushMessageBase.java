// Stand-in for the Tencent TPush (XG) SDK, not served by any registry: title/content/customContent
// read from the message broadcast's extras (shared by the three message classes).
package com.tencent.android.tpush;

import android.content.Intent;

abstract class XGPushMessageBase {
    private final String title, content, customContent;

    XGPushMessageBase(Intent intent) {
        title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
        customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCustomContent() { return customContent; }
}
