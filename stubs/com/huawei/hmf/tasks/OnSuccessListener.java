// Stand-in for Huawei HMS (no registry serves it).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
