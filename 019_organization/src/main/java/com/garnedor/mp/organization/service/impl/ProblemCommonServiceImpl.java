/*
 * Manages frequently asked problems and their attachments, and adds problem categories through
 * ProblemTypeService. Saving or updating a problem copies the DTO into a ProblemCommonDO, stamps
 * its times with DateUtil.now(), and writes the DTO's files through saveFiles, which links each
 * file to the problem by BUSINESSID. Update and delete first remove every attachment with that
 * BUSINESSID, and the detail read returns them oldest first, so attachments follow a replace-all
 * rule. The problem write methods each run in one transaction that rolls back on any exception,
 * keeping problem and attachment rows together.
 */
package com.garnedor.mp.organization.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.organization.dao.ProblemCommonMapper;
import com.garnedor.mp.organization.model.feedback.ProblemCommonDO;
import com.garnedor.mp.organization.model.feedback.ProblemCommonDTO;
import com.garnedor.mp.organization.model.feedback.ProblemFileDO;
import com.garnedor.mp.organization.model.feedback.ProblemTypeDO;
import com.garnedor.mp.organization.service.ProblemCommonService;
import com.garnedor.mp.organization.service.ProblemFileService;
import com.garnedor.mp.organization.service.ProblemTypeService;

import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 常见问题 服务实现类
 * </p>
 *
 */
@Service
@HussarTokenDs
public class ProblemCommonServiceImpl extends ServiceImpl<ProblemCommonMapper, ProblemCommonDO> implements ProblemCommonService {



    /**
     * Holds the attachment rows, which are tied to a problem by BUSINESSID.
     */
    @Resource
    private ProblemFileService problemFileService;

    /**
     * Used for the paged list query, whose SQL lives in the mapper.
     */
    @Resource
    private ProblemCommonMapper problemCommonMapper;

    @Resource
    private ProblemTypeService problemTypeService;


    /**
     * 保存常见问题
     *
     * @param problemCommonDTO 常见问题DTO
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public boolean saveCommonProblem(ProblemCommonDTO problemCommonDTO) {

        // 没有编号时先给出编号，附件才能挂到这条问题上
        if (problemCommonDTO.getObjID() == null) {
            // IdWorker generates the numeric id, and copyProperties then carries it into the DO.
            problemCommonDTO.setObjID(IdWorker.getId(problemCommonDTO));
        }
        ProblemCommonDO problemCommonDO = new ProblemCommonDO();
        BeanUtil.copyProperties(problemCommonDTO,problemCommonDO);
        // DateUtil.now() gives a string to the second, coarser than the millisecond stamps
        // saveFiles puts on attachments.
        problemCommonDO.setCreateTime(DateUtil.now());
        problemCommonDO.setModifyTime(DateUtil.now());
        // Files are written before the problem row. Both are in the same transaction, so a failed
        // save undoes them together.
        saveFiles(problemCommonDTO);
        return this.save(problemCommonDO);
    }

    /**
     * 修改常见问题
     *
     * @param problemCommonDTO 常见问题DTO
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public boolean updateCommonProblem(ProblemCommonDTO problemCommonDTO) {

        ProblemCommonDO problemCommonDO = new ProblemCommonDO();
        BeanUtil.copyProperties(problemCommonDTO,problemCommonDO);
        problemCommonDO.setModifyTime(DateUtil.now());
        QueryWrapper<ProblemFileDO> queryWrapper = new QueryWrapper<>();
        // Every attachment already linked to this problem is deleted, and then the DTO's list is
        // saved in their place. A file left out of the DTO is gone after the update, and an empty
        // or null list clears them all.
        queryWrapper.eq("BUSINESSID",problemCommonDO.getObjID());
        problemFileService.remove(queryWrapper);
        saveFiles(problemCommonDTO);
        return this.updateById(problemCommonDO);
    }

    /**
     * 删除常见问题
     *
     * @param id 主键id
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public boolean removeCommonProblem(String id) {
        QueryWrapper<ProblemFileDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("BUSINESSID",id);
        // Attachments go first, then the problem row, inside one transaction.
        problemFileService.remove(queryWrapper);
        return this.removeById(id);
    }

    /**
     * 获取常见问题列表
     *
     * @param pageDTO 分页参数
     * @param searchKey 搜索条件 按问题查询
     * @return
     */
    @Override
    public PageDTO<ProblemCommonDO> getCommonProblemList(PageDTO<ProblemCommonDO> pageDTO, String searchKey) {
        QueryWrapper<ProblemCommonDO> queryWrapper = new QueryWrapper<>();
        // With a search key, PROBLEM must equal it exactly and rows come newest first. With a null
        // or empty key the wrapper has no condition and no ordering, so both are left to the
        // mapper query.
        if(StrUtil.isNotEmpty(searchKey)){
            queryWrapper.eq("PROBLEM",searchKey).orderByDesc("CREATE_TIME");
        }
        return problemCommonMapper.getCommentProblemList(pageDTO,queryWrapper);
    }

    /**
     * 获取常见问题详情
     *
     * @param problemId 问题ID
     * @return
     */
    @Override
    public ProblemCommonDTO getCommonProblem(String problemId) {
        ProblemCommonDTO commonProblemDTO = new ProblemCommonDTO();
        // Copies the stored row into a DTO, then attaches its files in ascending CREATE_TIME
        // order.
        BeanUtil.copyProperties(this.getById(problemId),commonProblemDTO);
        QueryWrapper<ProblemFileDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("BUSINESSID",problemId).orderByAsc("CREATE_TIME");
        commonProblemDTO.setFiles(problemFileService.list(queryWrapper));
        return commonProblemDTO;
    }

    /**
     * 常见问题分类-新增
     *
     * @param problemTypeDO 分类信息
     * @return
     */
    @Override
    public Boolean saveType(ProblemTypeDO problemTypeDO) {
        // Not transactional; both times are set from DateUtil.now() just before the insert.
        problemTypeDO.setCreateTime(DateUtil.now());
        problemTypeDO.setModifyTime(DateUtil.now());
        return problemTypeService.save(problemTypeDO);
    }

    @Override
    public boolean updateById(ProblemCommonDO entity) {
        return super.updateById(entity);
    }

    @Override
    public boolean save(ProblemCommonDO entity) {
        return super.save(entity);
    }

    /**
     * Each file gets its own millisecond-precision timestamp in list order. Files stamped in the
     * same millisecond share a time, so CREATE_TIME alone can't order them. A null or empty list
     * saves nothing.
     */
    void saveFiles(ProblemCommonDTO commonProblemDTO) {
        // saveBatch runs once for the whole list, after every file has been stamped and linked.
        if(CollUtil.isNotEmpty(commonProblemDTO.getFiles())){
            commonProblemDTO.getFiles().forEach(n->{
                String time = DateUtil.format(new Date(),"yyyy-MM-dd HH:mm:ss.SSS");
                n.setBusinessID(commonProblemDTO.getObjID());
                n.setCreateTime(time);
                n.setModifyTime(time);
            });
            problemFileService.saveBatch(commonProblemDTO.getFiles());
        }
    }

}
