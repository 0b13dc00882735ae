/*
 * Gives the temporary file folder under the app cache and a file name built from the current time.
 */
package com.garnedor.mp.imkit.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 临时文件（拍照图片）的目录和文件名
 */
public class FileUtils {

    /**
     * @return 临时文件目录，以 / 结尾（调用方直接拼接文件名）
     */
    public static String getTempFileDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is not available, and the internal
        // cache is used then.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The folder is only named, not created, so callers must create "temp" before writing into
        // it.
        return dir.getAbsolutePath() + File.separator + "temp" + File.separator;
    }

    /**
     * @return 按当前时间取的文件名（不含扩展名）
     */
    public static String getFileName() {
        // The name has millisecond precision, so two calls in the same millisecond return the same
        // name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
    }
}
