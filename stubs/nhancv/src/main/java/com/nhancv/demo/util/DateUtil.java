// Stand-in for the nhancv WebRTC demo (com.nhancv.demo.util): DateUtil
// Written from this project's callers (004_com One2OneActivity: the length of an ended call).
package com.nhancv.demo.util;

import java.util.Locale;

public class DateUtil {

    /** 毫秒 → "mm:ss"，满一小时 "HH:mm:ss" */
    public static String formatDuring(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
