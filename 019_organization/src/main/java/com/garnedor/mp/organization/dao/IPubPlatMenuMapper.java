/*
 * Queries micro-app menus stored as PubPlatMenuDO, returning them as trees or pages of
 * PubPlatMenuVO, and reads and writes related permission and role data. The menu methods take the
 * app id as a String bound as objID. The paged query takes a MyBatis-Plus wrapper.
 */
package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.hussar.authorization.permit.model.SysRoles;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.pubplat.PubPlatMenuVO;
import com.garnedor.mp.organization.model.menu.PubPlatMenuDO;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface IPubPlatMenuMapper extends BaseMapper<PubPlatMenuDO> {

    /**
     * 加载菜单树
     * @param objId
     * @return
     */
    List<PubPlatMenuVO> loadMenuTree(@Param("objID") String objId);

    /**
     * 加载菜单管理树结构
     * @param objId
     * @return
     */
    List<PubPlatMenuVO> loadMenuTreeByPermission(@Param("objID") String objId, @Param("userId") Long userId, @Param("organiseId") Long organiseId,
                                                 @Param("roleIdList") List<Long> roleIdList);

    /**
     * Paging and conditions are passed together, and the wrapper is bound as "ew".
     */
    PageDTO<PubPlatMenuVO> selectMenuList(PageDTO pageDTO, @Param("ew") Wrapper wrapper);

    /**
     * The Java parameter now is bound as "time", so the SQL must use that name. Each entry of
     * idList is a map of Long values, and permitType is a primitive int, so it can never be null.
     */
    int powerViewPerson(@Param("idList") List<Map<String, Long>> idList, @Param("bId") String bId, @Param("permitType") int permitType,
                        @Param("time") LocalDateTime now);

    /**
     * The Java parameter authority is bound as "authority", and the SQL must use that name.
     */
    List<Map<String, String>> getIDs(@Param("objID") String objID,  @Param("authority") String authority);

    /**
     *  根据角色id集合获取角色信息
     * @param roleIdList
     * @return
     */
    List<SysRoles> selectRoles(@Param("roleList") List<Long> roleIdList);
}
