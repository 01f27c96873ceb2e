package org.dordario.im.sdk.utils;

import java.io.File;

public class SGUtils {
    /** Length of the file in bytes, 0 when the path is null or the file is missing. */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}
