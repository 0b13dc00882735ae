/*
 * Queries system resources as trees, pages and detail lists. Ids are passed as Strings, not lists.
 */
package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.organization.model.sysresource.SysResourceDO;
import com.garnedor.mp.organization.model.sysresource.SysResourceVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统资源表 Mapper 接口
 * </p>
 *
 */
public interface SysResourceMapper extends BaseMapper<SysResourceDO> {
    List<Map<String, String>> resourceTree();
    /**
     * Paging and conditions go in together, with the wrapper bound as "ew".
     */
    PageDTO<SysResourceVO> sysResourceList(PageDTO pageDTO, @Param("ew") Wrapper wrapper);
    List<SysResourceVO> getResourceDetail(@Param("ew") Wrapper<SysResourceVO> wrapper);
    /**
     * The role id is taken as a String, not a Long.
     */
    List<String> getResourceCodeByID(@Param("roleID") String roleID);

    /**
     * resourceIds is a single String rather than a list, so every id reaches the SQL in one value.
     */
    List<Map<String,String>> userResourceTree(@Param("resourceIds") String resourceIds);
}
