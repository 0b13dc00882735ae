/*
 * Persists article material records through the generic MyBatis-Plus service, under the
 * HussarTokenDs data-source annotation. Each of the three batch methods overrides the inherited
 * one and calls it unchanged.
 */
package com.garnedor.mp.im.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.im.dao.material.MaterialArticleMapper;
import com.garnedor.mp.im.model.material.MaterialArticleDO;
import com.garnedor.mp.im.service.MaterialArticleService;

import java.util.Collection;

import org.springframework.stereotype.Service;

@Service
@HussarTokenDs
public class MaterialArticleServiceImpl extends ServiceImpl<MaterialArticleMapper, MaterialArticleDO> implements MaterialArticleService {

    @Override
    public boolean saveBatch(Collection<MaterialArticleDO> entityList) {
        // The boolean is whatever the inherited batch insert returns.
        return super.saveBatch(entityList);
    }

    @Override
    public boolean saveOrUpdateBatch(Collection<MaterialArticleDO> entityList) {
        // Each entity is inserted or updated by the inherited logic, which decides per entity.
        return super.saveOrUpdateBatch(entityList);
    }
    @Override
    public boolean updateBatchById(Collection<MaterialArticleDO> entityList) {
        // Rows are matched on each entity's ID.
        return super.updateBatchById(entityList);
    }

}
