// Stand-in for Huawei HMS (no registry serves it).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
