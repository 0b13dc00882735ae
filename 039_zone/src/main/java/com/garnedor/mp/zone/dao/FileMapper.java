package com.garnedor.mp.zone.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.zone.model.file.ZoneFileDO;
import com.garnedor.mp.zone.model.file.ZoneZoneFileDTO;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 文件表
 */
@Mapper
public interface FileMapper extends BaseMapper<ZoneFileDO> {

    /**
     * 获取文件列表
     *
     * @param page
     * @param ew
     * @return
     */
    PageDTO<ZoneZoneFileDTO> getFileList(PageDTO page, @Param(value = "ew") Wrapper ew);

    /**
     * 获取文件
     *
     * @param ew
     * @return
     */
    ZoneZoneFileDTO getFile(@Param(value = "ew") Wrapper ew);
}
