// Stand-in for the platform framework's file service API over the local file store.
package com.garnedor.hussar.support.oss.api.service.impl;

import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.support.oss.api.service.OssService;
import com.garnedor.hussar.support.oss.core.support.dto.ThumbnailDto;
import com.garnedor.hussar.support.oss.core.support.service.AttachmentManagerService;

import java.io.IOException;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class OssServiceImpl implements OssService {

    @Resource
    private AttachmentManagerService attachmentManagerService;

    @Override
    public ApiResponse<Long> backgroundUpload(MultipartFile file, ThumbnailDto thumbnailDto) {
        try {
            return ApiResponse.success(attachmentManagerService.upload(file).getId());
        } catch (IOException e) {
            return ApiResponse.fail("上传文件失败：" + e.getMessage());
        }
    }

    @Override
    public ApiResponse<byte[]> backgroundDownload(Long fileId) {
        return backgroundDownload(fileId, null);
    }

    @Override
    public ApiResponse<byte[]> backgroundDownload(Long fileId, ThumbnailDto thumbnailDto) {
        try {
            return ApiResponse.success(attachmentManagerService.fileBytes(fileId, thumbnailDto));
        } catch (IOException e) {
            return ApiResponse.fail("下载文件失败：" + e.getMessage());
        }
    }
}
