/*
 * Turns a byte count into a short readable size and adds up the bytes of a file or a whole
 * directory tree by recursion. GlideCachUtil combines the two to show its cache size.
 */
package com.garnedor.mp.uicore.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小显示.
 */
public class ComputationFileSize {

    /**
     * @param size 字节数
     * @return 如 "512B"、"1.5KB"、"2.25MB"、"1.02GB"
     */
    public static String showFileSzie(Float size) {
        if (size == null) {
            return "0B";
        }
        // Keeps at most two decimals and drops trailing zeros. For example, 2048 gives "2KB" and
        // 1500 gives 1500/1024 = 1.4648, shown as "1.46KB".
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024 * 1024)) + "MB";
        }
        // Values of 1024^3 bytes and above stay in GB, since there is no larger unit.
        return df.format(size / (1024 * 1024 * 1024)) + "GB";
    }

    /**
     * 文件的字节数，目录为其下所有文件之和；不存在为 0
     */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when a directory can't be read, so such a directory counts as 0
        // instead of failing.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
