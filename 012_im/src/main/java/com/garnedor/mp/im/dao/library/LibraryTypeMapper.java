/*
 * MyBatis-Plus mapper for LibraryTypeDO rows, adding Wrapper-driven order shifts and lookups of
 * users, organizations and roles by lists of String IDs.
 */
package com.garnedor.mp.im.dao.library;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.Role;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.organization.ContactVO;
import com.garnedor.mp.im.model.library.LibraryTypeDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 文库类型mapper对象
 */
public interface LibraryTypeMapper extends BaseMapper<LibraryTypeDO>{
    /**
     * 将比传入条件中limit值大的在limit上加1
     * @param ew 条件对象
     * @return 是否成功
     */
    boolean increaseOrder(@Param("ew") Wrapper ew);

    /**
     * 将比传入条件中limit值大的在limit上减1
     * @param ew 条件对象
     * @return 是否成功
     */
    boolean dwindleOrder(@Param("ew") Wrapper ew);

    /**
     * Takes String IDs under the name iDs and returns RosterVO rows.
     */
    List<RosterVO> getUsersByIDs(@Param("iDs") List<String> iDs);

    /**
     * Uses the same iDs binding as getUsersByIDs but returns ContactVO rows.
     */
    List<ContactVO> getOrgByIDs(@Param("iDs") List<String> iDs);

    /**
     * Uses the same iDs binding but returns Role rows.
     */
    List<Role> getRoleByIDs(@Param("iDs") List<String> iDs);


}
