/*
 * A read-only snapshot of a download: the bytes received, the expected size and the target path,
 * with a completeness test and a formatted percentage.
 */
package com.garnedor.mp.sdk.core.net.http.mode;

import java.util.Locale;

/**
 * 下载进度
 */
public class DownProgress {

    private long totalSize;
    private long downloadSize;
    private String filePath;

    public DownProgress(long downloadSize, long totalSize, String filePath) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
        this.filePath = filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDownComplete() {
        // With a known total, the download is complete at that many bytes or more; with a total of
        // 0 or less, any bytes plus a path count as complete.
        return totalSize > 0 ? downloadSize >= totalSize : downloadSize > 0 && filePath != null;
    }

    /**
     * 如 "45.6%"
     */
    public String getPercent() {
        // A total of 0 or less gives 0.0%; 456 of 1000 bytes gives 45.6, and Locale.US keeps a dot
        // as the decimal point.
        float percent = totalSize <= 0 ? 0f : downloadSize * 100f / totalSize;
        return String.format(Locale.US, "%.1f%%", percent);
    }
}
