// Stand-in for the platform framework's organisation service: look-ups over the organisation tree (sys_stru)
// and the users' departments (sys_users.DEPARTMENT_ID).
package com.garnedor.hussar.authorization.organ.service;

import com.garnedor.hussar.authorization.organ.vo.OrganVo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationBo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationTreeVo;
import com.garnedor.hussar.authorization.organ.vo.SimpleOrganVo;

import java.util.List;

public interface IHussarBaseOrganizationBoService {

    /**
     * 按ID查组织，不存在时为 null
     */
    OrganizationBo findOrganizationById(Long organId);

    /**
     * 按ID批量查组织
     */
    List<OrganizationBo> findOrganizationsByIds(List<Long> organIds);

    /**
     * 直属下级组织
     */
    List<OrganizationBo> findOrganizationsByParentId(Long parentId);

    /**
     * 每个父组织的直属下级组织，与 parentIds 一一对应
     */
    List<List<OrganizationBo>> findOrganizationsByParentsIds(List<Long> parentIds);

    /**
     * 组织的各级上级组织（由近到远，不含自身）
     */
    List<OrganizationBo> findParentOrganizationsByOrganId(Long organId);

    /**
     * 用户所在组织及其各级上级组织（由近到远）
     */
    List<OrganizationBo> findParentOrganizationsByUserId(Long userId);

    /**
     * 用户所在组织
     */
    List<OrganizationBo> searchOrganizationByUserId(Long userId);

    /**
     * 组织下的全部下级组织（各级）
     */
    List<OrganVo> getAllSubOrgan(Long organId);

    List<SimpleOrganVo> getSimpleOrgan(List<Long> organIds);

    List<OrganVo> getSimpleOrganByIds(List<Long> organIds);

    /**
     * 组织树懒加载：parentId 的直属下级组织；parentId 为空时为根组织
     *
     * @param parentId 父组织ID
     * @param keyword  组织名过滤，空为不过滤
     */
    List<OrganizationTreeVo> lazyLoadOrganizationTree(Long parentId, String keyword);
}
