// Stand-in for Huawei HMS (no registry serves it).
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class ShowFloatWindowResult {
    private final Status status;

    public ShowFloatWindowResult(Status status) { this.status = status; }
    public Status getStatus() { return status; }
}
