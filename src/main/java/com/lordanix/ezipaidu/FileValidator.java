/*
 * Checks whether byte arrays start with a PNG signature or with either of two GIF headers by
 * comparing their leading bytes against fixed tables. Each check returns false for null or
 * too-short input and reads only as many bytes as the table holds, and the list overload runs the
 * PNG check on every element.
 */
package com.lordanix.ezipaidu;

import java.util.ArrayList;

public class FileValidator {
    //PNG的包头
    private static final byte[] PNG_HEADER = {-119, 80, 78, 71, 13, 10, 26, 10};
    //GIF第一版标准
    private static final byte[] GIF_HEADER_87A = {71, 73, 70, 56, 55, 97};
    //GIF第二版标准
    private static final byte[] GIF_HEADER_89A = {71, 73, 70, 56, 57, 97};

    /**
     * 判断是否为gif格式文件
     */

    public static boolean isGifData(byte[] contents) {
        // Both flags start true and each is cleared on its first mismatch, so one pass tests both
        // GIF headers at once.
        boolean is87a = true;
        boolean is89a = true;

        if (contents == null || contents.length < GIF_HEADER_87A.length) {
            return false;
        }
        for (int i = 0, size = GIF_HEADER_87A.length; i < size; i++) {
            //如果第二版格式和第一版格式均不满足
            if (contents[i] != GIF_HEADER_87A[i]) {
                is87a = false;
            }
            if (contents[i] != GIF_HEADER_89A[i]) {
                is89a = false;
            }
            // Stops early once neither header can still match.
            if (!is87a && !is89a) {
                return false;
            }
        }
        return is87a || is89a;
    }

    public static boolean isPngData(byte[] contents) {
        if (contents == null || contents.length < PNG_HEADER.length) {
            return false;
        }

        //PNG的文件头校验
        for (int i = 0, size = PNG_HEADER.length; i < size; i++) {
            //校验失败
            if (contents[i] != PNG_HEADER[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * An empty list yields true, while a null element yields false.
     */
    public static boolean isPngData(ArrayList<byte[]> bytes) {
        for (byte[] byte1 : bytes) {
            if (!FileValidator.isPngData(byte1)) {
                return false;
            }
        }
        return true;
    }
}
