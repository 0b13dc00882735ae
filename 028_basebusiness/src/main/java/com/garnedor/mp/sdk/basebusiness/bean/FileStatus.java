/*
 * Upload and download states for a file, kept in FileBean's fileStatus.
 */
package com.garnedor.mp.sdk.basebusiness.bean;

public enum FileStatus {
    //开始发送，正在发送，发送成功，发送失败
    STARTSEND, UPLOADING, UPLOADSUCCESS, UPLOADFAILED,

    //是否已下载，未下载，下载失败，正在下载
    ISDOWNLOAD, UNDOWNLOAD, DOWNLOADFAILED, DOWNLOADING,
}
