/*
 * MyBatis-Plus service for zone types that adds reordering and a paged, searchable TypeVO list
 * filtered by department.
 */
package com.garnedor.mp.zone.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.zone.model.type.TypeDO;
import com.garnedor.mp.zone.model.type.TypeVO;

/**
 * 工作圈类别·服务类
 */
public interface TypeService extends IService<TypeDO> {

    /**
     * type 1 降序, any other value 升序
     */
    boolean updateTypeOrder(String typeID, String removeTypeID, int type, String deptID);

    /**
     * Here pageNum and pageSize are plain ints, unlike the PageDTO that the other zone services
     * take.
     */
    PageDTO<TypeVO> getTypeList(int pageNum, int pageSize, String searchKey, String deptID);
}
