// Stand-in for the platform framework's file service API (upload and download in the background of a request).
package com.garnedor.hussar.support.oss.api.service;

import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.support.oss.core.support.dto.ThumbnailDto;

import org.springframework.web.multipart.MultipartFile;

public interface OssService {

    /**
     * 上传文件；data 为文件ID
     */
    ApiResponse<Long> backgroundUpload(MultipartFile file, ThumbnailDto thumbnailDto);

    /**
     * 下载文件；data 为文件内容
     */
    ApiResponse<byte[]> backgroundDownload(Long fileId);

    /**
     * 下载文件（图片按 thumbnailDto 缩放）；data 为文件内容
     */
    ApiResponse<byte[]> backgroundDownload(Long fileId, ThumbnailDto thumbnailDto);
}
