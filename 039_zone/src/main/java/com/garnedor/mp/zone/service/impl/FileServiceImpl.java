package com.garnedor.mp.zone.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.zone.dao.FileMapper;
import com.garnedor.mp.zone.model.file.ZoneFileDO;
import com.garnedor.mp.zone.model.file.ZoneZoneFileDTO;
import com.garnedor.mp.zone.service.FileService;

import java.util.Collection;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 文件表·实现类
 */
@Service
@HussarTokenDs
public class FileServiceImpl extends ServiceImpl<FileMapper, ZoneFileDO> implements FileService {

    @Resource
    private FileMapper fileMapper;

    @Override
    public PageDTO<ZoneZoneFileDTO> getFileList(PageDTO page, Wrapper ew) {
        return fileMapper.getFileList(page, ew);
    }

    @Override
    public ZoneZoneFileDTO getFile(Wrapper ew) {
        return fileMapper.getFile(ew);
    }

    @Override
    public boolean removeByIds(Collection<?> idList) {
        return super.removeByIds(idList);
    }

    @Override
    public boolean saveBatch(Collection<ZoneFileDO> entityList) {
        return super.saveBatch(entityList);
    }

    @Override
    public boolean remove(Wrapper<ZoneFileDO> queryWrapper) {
        return super.remove(queryWrapper);
    }
}
