/*
 * Persists file material records through the generic MyBatis-Plus service, under the HussarTokenDs
 * data-source annotation. Both batch overrides call the inherited implementations unchanged.
 */
package com.garnedor.mp.im.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.im.dao.material.MaterialFileMapper;
import com.garnedor.mp.im.model.material.FileMaterialDO;
import com.garnedor.mp.im.service.MaterialFileService;

import java.util.Collection;

import org.springframework.stereotype.Service;

@Service
@HussarTokenDs
public class MaterialFileServiceImpl extends ServiceImpl<MaterialFileMapper, FileMaterialDO> implements MaterialFileService {


    @Override
    public boolean saveBatch(Collection<FileMaterialDO> entityList) {
        // The boolean comes directly from the inherited batch insert.
        return super.saveBatch(entityList);
    }

    @Override
    public boolean saveOrUpdateBatch(Collection<FileMaterialDO> entityList) {
        // The inherited logic decides for each entity whether to insert or update.
        return super.saveOrUpdateBatch(entityList);
    }
}
