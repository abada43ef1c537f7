/*
 * Small helpers shared across the SDK: a bounded byte copy, a clock snapshot in the device's week
 * convention, main-thread dispatch through one shared Handler on the main Looper, and truncation
 * of a string to a UTF-8 byte budget.
 */
package com.vallelia.fatscale.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vallelia.fatscale.config.Config;
import com.vallelia.fatscale.model.SystemTime;

import java.util.Calendar;

public class CommonUtils {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copies only the overlapping prefix. A 4-byte source into a 2-byte destination copies 2
     * bytes, and the rest of a longer destination is left untouched. If either array is null,
     * nothing is copied.
     */
    public static void copy(byte data[], byte destData[]) {
        if (data != null && destData != null) {
            int minLength = data.length < destData.length ? data.length : destData.length;

            for (int i = 0; i < minLength; i++) {
                destData[i] = data[i];
            }
        }
    }

    public static Context getAppContext() {
        return Config.getApplication().getApplicationContext();
    }

    public static SystemTime getCurrentClock(boolean is24) {
        SystemTime clock = new SystemTime();
        Calendar c = Calendar.getInstance();
        clock.year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so January is stored as 1.
        clock.monuth = (c.get(Calendar.MONTH) + 1);
        clock.day = c.get(Calendar.DATE);
        // With is24 false, Calendar.HOUR gives 0–11, so 3 PM becomes 3.
        int hour = is24 == true ? Calendar.HOUR_OF_DAY : Calendar.HOUR;
        clock.hour = c.get(hour);

        clock.minute = c.get(Calendar.MINUTE);
        clock.second = c.get(Calendar.SECOND);
        /*注意：周一到周六为0到5，周日为6*/
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            clock.week = 6;
        } else {
            clock.week = c.get(Calendar.DAY_OF_WEEK) - 2;
        }
        return clock;
    }

    private static Handler getMainHandler() {
        // The static initializer already sets the handler. This check rebuilds it on the main
        // Looper if the field is ever null.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs right away and before this returns. From any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * 根据编码格式的最大字节数计算字符串的有效长度
     *
     * @param oriText 原始文本
     * @param maxUtf8Bytes  最大字节数
     */
    public static String truncateString(String oriText, int maxUtf8Bytes) {
        if (TextUtils.isEmpty(oriText)) return "";
        int charIndex = 0;
        int countBytes = 0;
        // Counts bytes per code point using UTF-8 widths. For "aé中" with a limit of 4: a gives 1,
        // é gives 3, and 中 would give 6, which is over 4, so the result is "aé".
        while (countBytes < maxUtf8Bytes) {
            if (charIndex >= oriText.length()) break;
            int unicodeNum = oriText.codePointAt(charIndex);
            if (unicodeNum <= 127) {
                countBytes++;// ASCII 单字节
            } else if (unicodeNum <= 2047) {
                countBytes += 2;
            } else if (unicodeNum <= 65535) {
                countBytes += 3;
            } else {
                countBytes += 4;
            }
            // A character that would overflow the budget is left out whole, never split. A limit
            // of 0 or less returns "".
            if (countBytes <= maxUtf8Bytes) {
                // 代理对占两个 char
                charIndex += Character.charCount(unicodeNum);
            } else {
                break;
            }
        }
        return oriText.substring(0, charIndex);
    }
}
