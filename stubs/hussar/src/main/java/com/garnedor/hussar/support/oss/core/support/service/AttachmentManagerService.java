// Stand-in for the platform framework's file store: files kept under a local folder, recorded in sys_attachment.
package com.garnedor.hussar.support.oss.core.support.service;

import com.garnedor.hussar.support.oss.core.support.dto.ThumbnailDto;
import com.garnedor.hussar.support.oss.core.support.entity.AttachmentManagerModel;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface AttachmentManagerService {

    /**
     * 文件记录；不存在时为 null
     */
    AttachmentManagerModel getModelById(Long id);

    /**
     * 保存上传的文件，返回其记录
     */
    AttachmentManagerModel upload(MultipartFile file) throws IOException;

    /**
     * 文件内容；thumbnailDto 给出宽高时为按该大小缩放的图片
     */
    byte[] fileBytes(Long id, ThumbnailDto thumbnailDto) throws IOException;

    /**
     * 把文件写入响应
     */
    void fileDownload(HttpServletResponse response, Long id, ThumbnailDto thumbnailDto) throws IOException;
}
