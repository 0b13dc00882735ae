// Stand-in for the platform framework's file store: files kept under the folder hussar.oss.local-path (default
// <tmp>/hussar-oss), one file per record of sys_attachment; images scaled with hutool for thumbnails.
package com.garnedor.hussar.support.oss.core.support.service.impl;

import cn.hutool.core.img.ImgUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.garnedor.hussar.support.oss.core.support.dao.AttachmentManagerMapper;
import com.garnedor.hussar.support.oss.core.support.dto.ThumbnailDto;
import com.garnedor.hussar.support.oss.core.support.entity.AttachmentManagerModel;
import com.garnedor.hussar.support.oss.core.support.service.AttachmentManagerService;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class AttachmentManagerServiceImpl implements AttachmentManagerService {

    @Resource
    private AttachmentManagerMapper attachmentManagerMapper;

    @Value("${hussar.oss.local-path:${java.io.tmpdir}/hussar-oss}")
    private String localPath;

    @Override
    public AttachmentManagerModel getModelById(Long id) {
        return id == null ? null : attachmentManagerMapper.selectById(id);
    }

    @Override
    public AttachmentManagerModel upload(MultipartFile file) throws IOException {
        AttachmentManagerModel model = new AttachmentManagerModel();
        model.setId(IdWorker.getId());
        String name = StrUtil.blankToDefault(file.getOriginalFilename(), String.valueOf(model.getId()));
        String extension = FileUtil.extName(name);
        String path = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + model.getId()
                + (StrUtil.isEmpty(extension) ? "" : "." + extension);
        File target = FileUtil.touch(new File(localPath, path));
        file.transferTo(target.getAbsoluteFile());
        model.setFileName(name);
        model.setFilePath(path);
        model.setFileSize(target.length());
        model.setContentType(file.getContentType());
        model.setCreateTime(LocalDateTime.now());
        attachmentManagerMapper.insert(model);
        return model;
    }

    @Override
    public byte[] fileBytes(Long id, ThumbnailDto thumbnailDto) throws IOException {
        AttachmentManagerModel model = getModelById(id);
        File file = model == null ? null : new File(localPath, model.getFilePath());
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException("文件不存在：" + id);
        }
        byte[] bytes = FileUtil.readBytes(file);
        if (thumbnailDto == null || thumbnailDto.getWidth() <= 0 || thumbnailDto.getHeight() <= 0) {
            return bytes;
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            return bytes;
        }
        Image scaled = ImgUtil.scale(image, thumbnailDto.getWidth(), thumbnailDto.getHeight());
        String format = StrUtil.blankToDefault(FileUtil.extName(model.getFilePath()), ImgUtil.IMAGE_TYPE_PNG);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(ImgUtil.toBufferedImage(scaled, format), format, out)) {
            ImageIO.write(ImgUtil.toBufferedImage(scaled, ImgUtil.IMAGE_TYPE_PNG), ImgUtil.IMAGE_TYPE_PNG, out);
        }
        return out.toByteArray();
    }

    @Override
    public void fileDownload(HttpServletResponse response, Long id, ThumbnailDto thumbnailDto) throws IOException {
        byte[] bytes = fileBytes(id, thumbnailDto);
        AttachmentManagerModel model = getModelById(id);
        response.setContentType(StrUtil.blankToDefault(model.getContentType(), "application/octet-stream"));
        response.setHeader("Content-Disposition", "inline; filename=" + URLUtil.encode(model.getFileName()));
        response.setContentLength(bytes.length);
        response.getOutputStream().write(bytes);
        response.getOutputStream().flush();
    }
}
