package com.garnedor.mp.zone.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.zone.model.type.TypeDO;
import com.garnedor.mp.zone.model.type.TypeVO;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 类别表·Mapper 接口
 */
@Mapper
public interface TypeMapper extends BaseMapper<TypeDO> {
    /**
     * 获取类别列表
     *
     * @param page
     * @param searchKey
     * @param deptID
     * @param tenantId
     * @return
     */
    PageDTO<TypeVO> getTypeList(PageDTO page, @Param(value = "searchKey") String searchKey, @Param(value = "deptID") String deptID,
                                @Param(value = "tenantId") Long tenantId);

    /**
     * 降低排名
     *
     * @param q
     */
    boolean dwindleOrder(@Param(value = "ew") Wrapper q);

    /**
     * 增加排名
     *
     * @param q
     */
    boolean increaseOrder(@Param(value = "ew") Wrapper q);
}
