/*
 * Declares the favorites operations on CollectionDO rows. It builds on MyBatis-Plus IService, so
 * generic CRUD comes with it. Each added method also receives the current login user.
 */
package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.organization.model.collection.CollectionDO;
import com.garnedor.mp.organization.model.collection.CollectionDTO;
import com.garnedor.mp.organization.model.collection.ReceiverDTO;

import java.util.List;

/**
 * 收藏 服务类
 */
public interface CollectionService extends IService<CollectionDO> {

    Result<Boolean> collection(CollectionDTO collectionDTO, CurrentLoginUser loginUser);

    Result<Boolean> cancelCollection(Long collectID, CurrentLoginUser loginUser);

    /**
     * Filters by searchKey and collectType and pages with pageInfo. The page comes back as a
     * PageVO wrapped in Result.
     */
    Result<PageVO<CollectionDO>> getCollectionList(CurrentLoginUser loginUser, String searchKey, Integer collectType, PageInfo pageInfo);

    /**
     * Unlike the other methods here, this returns a bare Boolean instead of a Result.
     */
    Boolean forwardCollection(CurrentLoginUser loginUser, Long collectionID, List<ReceiverDTO> receiverDTOList);

    Result<Long> getCollectionNum(CurrentLoginUser loginUser);
}
