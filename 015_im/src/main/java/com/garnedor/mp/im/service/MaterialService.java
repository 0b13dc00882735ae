/*
 * Extends the MyBatis-Plus IService for MaterialDO with material operations. saveMaterial and
 * updateMaterial take a MaterialDTO with the current user and short token, and deleteMaterial
 * removes by ID list. getMaterial returns a PubMsgLogDTO for a message ID, the same type
 * DealMessageService.savePubMsg accepts.
 */
package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.news.NewsVO;
import com.garnedor.mp.im.model.material.MaterialDO;
import com.garnedor.mp.im.model.material.MaterialDTO;
import com.garnedor.mp.im.model.single.PubMsgLogDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @ClassName：MaterialService
 */
public interface MaterialService extends IService<MaterialDO> {
    /**
     * 获取用户名列表
     * @param materialID
     * @return java.util.List<java.lang.String>
     */
    List<String> getUserNameList(Long materialID);

    PubMsgLogDTO getMaterial(Long messageID);

    boolean deleteMaterial(List<Long> idList);

    boolean saveMaterial(MaterialDTO material, CurrentLoginUser currentUser, String shortToken);

    boolean updateMaterial(MaterialDTO material, CurrentLoginUser currentUser, String shortToken);

    PageDTO<NewsVO> getNewsListManage(PageDTO page,@Param("ew") Wrapper wrapper);
}
