/*
 * Computes MD5 digests of byte arrays and files, returned as 32-character lowercase hex strings
 * or, for getRawDigest, as the 16 raw bytes. The File and path overloads open a FileInputStream,
 * close it themselves, and delegate to one of two stream readers. One reader hashes everything
 * left in the stream. The other skips to an offset and hashes at most a given number of bytes. The
 * methods report rejected input and caught exceptions by returning null.
 */
package com.dorlarex.algorithm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public final class MD5 {
    
    /**
     * Private, so the class is only used through its static methods.
     */
    private MD5() {
    }

    /**
     * 获取字节数组的16进制MD5摘要
     *
     * @param datas 字节数组
     * @return MD5字符串
     */
    public static final String getMessageDigest(byte[] datas) {
        // Lookup table: a 4-bit value from 0 to 15 indexes its lowercase hex character.
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(datas);
            byte[] md5Bytes = md.digest();
            // MD5 yields 16 bytes, so count is 16 and the output has 32 characters.
            int count = md5Bytes.length;
            char[] hexStr = new char[count * 2];
            int k = 0;
            for (int i = 0; i < count; i++) {
                byte digestByte = md5Bytes[i];
                // The byte is sign-extended to int, so the mask after the unsigned shift keeps
                // only the high nibble: byte 0xA5 becomes 0xFFFFFFA5, shifts to 0x0FFFFFFA and
                // masks to 0xA, giving 'a', then the low nibble gives '5'.
                hexStr[k++] = hexDigits[digestByte >>> 4 & 0xf];
                hexStr[k++] = hexDigits[digestByte & 0xf];
            }
            return new String(hexStr);
        } catch (Exception e) {
            // Any exception, such as MD5 being unavailable, yields null rather than a partial
            // string.
            return null;
        }
    }

    /**
     * 获得二进制格式的MD5
     *
     * @param datas 字节数组
     * @return MD5摘要字节
     */
    public static final byte[] getRawDigest(byte[] datas) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(datas);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     *
     * @param fis
     *            文件的指定长度的字节流
     * @param length
     *            读取的最大长度
     * @param position
     *            去除文件的哪个偏移量
     * @param buffsize
     *            每次读取的buffsize
     * @return 返回MD5
     */
    public static final String getMD5(FileInputStream fis, int buffsize, int position, int length) {
        // Rejects a missing stream and a non-positive buffer size or length; position 0 means
        // hashing starts at the stream's current place.
        if (null == fis || buffsize <= 0 || position < 0 || length <= 0) {
            return null;
        }

        try {
            // A short skip, or one that passes the end, means the file ends before position, so
            // there is no range to hash.
            if (fis.skip(position) < position || fis.getChannel().position() > fis.getChannel().size()) {
                return null;
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder builder = new StringBuilder(32);
            byte[] buf = new byte[buffsize];
            int read = 0;
            int totalRead = 0;
            // Stops at end of stream or once totalRead has reached length, whichever comes first.
            while ((read = fis.read(buf)) != -1 && totalRead < length) {
                int nextTotalRead = totalRead + read;
                // Only the chunk that crosses the limit is cut: with length 250 and 100-byte
                // reads, totals go 100, 200, then the third read hashes just 50 bytes and
                // totalRead becomes 250.
                if (nextTotalRead <= length) {
                    totalRead = nextTotalRead;
                    md5.update(buf, 0, read);
                } else {
                    md5.update(buf, 0, length - totalRead);
                    totalRead = length;
                }
            }
            byte[] bytes = md5.digest();

            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps two with a leading
                // zero: byte 0x0A gives 266, then "10a", then "0a".
                builder.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }

            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param fis
     *            文件字节流
     * @param buffsize
     *            每次读取的buffize
     * @return 返回MD5
     */
    public static final String getMD5(FileInputStream fis, int buffsize) {
        if (null == fis || buffsize <= 0) {
            return null;
        }

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder builder = new StringBuilder(32);
            byte[] buf = new byte[buffsize];

            int read = 0;
            // Hashes everything left in the stream from its current position; the stream is not
            // closed here, so the caller owns it.
            while ((read = fis.read(buf)) != -1) {
                md5.update(buf, 0, read);
            }
            byte[] bytes = md5.digest();

            for (int i = 0; i < bytes.length; i++) {
                builder.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }

            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMD5(String filePath) {
        if (null == filePath) {
            return null;
        }

        File file = new File(filePath);
        if (file.exists()) {
            // 102400 reaches getMD5(File, int) as a buffer size, so the whole file is hashed, not
            // just its first 100 KB.
            return getMD5(file, 1024 * 100);
        }

        return null;
    }

    /**
     * 获取文件的MD5摘要
     *
     * @param file 文件对象
     * @return MD5字符串
     */
    public static String getMD5(File file) {
        return getMD5(file, 1024 * 100);
    }

    /**
     *
     * @param file
     *            文件对象
     * @param length
     *            获取MD5的最大长度
     * @return 返回MD5
     */
    public static String getMD5(File file, int length) {
        if (null == file || length <= 0 || !file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            long lengthLong = length;
            // The clamped value is passed on as the buffer size; an empty file keeps a 1-byte buffer.
            lengthLong = lengthLong > file.length() ? Math.max(file.length(), 1) : lengthLong;
            // For a 30,000-byte file and length 102,400 the buffer is 30,000 bytes; for a
            // 500,000-byte file it stays 102,400 and the file is read in several chunks.
            String md5 = getMD5(fis, (int) lengthLong);

            fis.close();

            return md5;
        } catch (Exception e) {
            // Ignore
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        // Reached only when opening or reading the file threw.
        return null;
    }

    public static String getMD5(String filePath, int position, int length) {
        if (null == filePath) {
            return null;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return getMD5(file, position, length);
        }

        return null;
    }

    /**
     *
     * @param file
     *            文件
     * @param position
     *            读取的开始偏移量
     * @param length
     *            读取的长度
     * @return 该段文件的MD5
     */
    public static String getMD5(File file, int position, int length) {
        if (null == file || !file.exists() || position < 0 || length <= 0) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Reads in 100 KB chunks; the stream overload does the skipping and the cut at length.
            String md5 = getMD5(fis, 1024 * 100, position, length);

            fis.close();

            return md5;
        } catch (Exception e) {
            // Ignore
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }
}
