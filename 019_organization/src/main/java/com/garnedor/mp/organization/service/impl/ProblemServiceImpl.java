/*
 * Records a submitted problem report with its attachments in one transaction. Each file is stamped
 * and linked to the report, all files are batch-saved, and then the report row is inserted.
 */
package com.garnedor.mp.organization.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.organization.dao.ProblemMapper;
import com.garnedor.mp.organization.model.feedback.ProblemDO;
import com.garnedor.mp.organization.model.feedback.ProblemDTO;
import com.garnedor.mp.organization.service.ProblemFileService;
import com.garnedor.mp.organization.service.ProblemService;

import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 问题反馈 服务实现类
 * </p>
 *
 */
@Service
@HussarTokenDs
public class ProblemServiceImpl extends ServiceImpl<ProblemMapper, ProblemDO> implements ProblemService {

    @Resource
    private ProblemFileService problemFileService;

    /**
     * 问题反馈
     *
     * @param problemDTO
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveProblem(ProblemDTO problemDTO) {

        // Files take their BUSINESSID from getProblemID(), so that id must already be set on the
        // DTO for the files to point at the saved report.
        if(CollUtil.isNotEmpty(problemDTO.getFiles())){
            problemDTO.getFiles().forEach(n->{
                // Each file gets its own timestamp string to the millisecond, so files stamped
                // within the same millisecond share one.
                String time = DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss.SSS");
                n.setBusinessID(problemDTO.getProblemID());
                n.setCreateTime(time);
                n.setModifyTime(time);
            });
            problemFileService.saveBatch(problemDTO.getFiles());
        }
        ProblemDO problemDO = new ProblemDO();
        // The DO is built after the files are saved, and any exception in either step rolls both
        // back.
        BeanUtil.copyProperties(problemDTO,problemDO);
        // The report itself uses DateUtil.now(), which is precise only to the second.
        problemDO.setCreateTime(DateUtil.now());
        problemDO.setModifyTime(DateUtil.now());
        return this.save(problemDO);
    }

    @Override
    public boolean save(ProblemDO entity) {
        return super.save(entity);
    }

    @Override
    public boolean updateById(ProblemDO entity) {
        return super.updateById(entity);
    }

}
