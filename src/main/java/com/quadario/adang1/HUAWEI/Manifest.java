/*
 * Permission name strings, each built from the package name plus a permission suffix, kept as
 * constants in a nested permission class in the layout of an Android generated Manifest class.
 */
package com.quadario.adang1.HUAWEI;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.quadario.adang1.HUAWEI.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.quadario.adang1.HUAWEI.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.quadario.adang1.HUAWEI.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.quadario.adang1.HUAWEI.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.quadario.adang1.HUAWEI.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.quadario.adang1.HUAWEI.permission.PUSH_WRITE_PROVIDER";
        public static final String XGPUSH_RECEIVE = "com.quadario.adang1.HUAWEI.permission.XGPUSH_RECEIVE";
    }
}
