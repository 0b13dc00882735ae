/*
 * MyBatis-Plus service over ZoneFileDO that adds two queries filtered by a Wrapper the caller
 * builds: one returns a page and the other a single result, both as ZoneZoneFileDTO with the
 * post's sender and body.
 */
package com.garnedor.mp.zone.service;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.zone.model.file.ZoneFileDO;
import com.garnedor.mp.zone.model.file.ZoneZoneFileDTO;

/**
 * 工作圈文件·服务类
 */
public interface FileService extends IService<ZoneFileDO> {

    PageDTO<ZoneZoneFileDTO> getFileList(PageDTO page, Wrapper ew);

    ZoneZoneFileDTO getFile(Wrapper ew);
}
