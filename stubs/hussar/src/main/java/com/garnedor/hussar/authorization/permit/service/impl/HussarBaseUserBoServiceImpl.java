// Stand-in for the platform framework's user business service: users by id, organisation, role
// (sys_user_role) and post (sys_staff.STAFF_POSITION), the organisation/user tree and user search.
// A user belongs to the organisation in sys_users.DEPARTMENT_ID.
package com.garnedor.hussar.authorization.permit.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.authorization.organ.dao.SysStaffMapper;
import com.garnedor.hussar.authorization.organ.dao.SysStruMapper;
import com.garnedor.hussar.authorization.organ.dto.OrganTreeLazyDto;
import com.garnedor.hussar.authorization.organ.dto.SearchOrganUserDto;
import com.garnedor.hussar.authorization.organ.model.SysStaff;
import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.authorization.permit.dao.SysUsersMapper;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.authorization.permit.vo.OrganUserTreeVo;
import com.garnedor.hussar.authorization.permit.vo.SearchUserTreeVo;
import com.garnedor.hussar.authorization.permit.vo.SearchUserVo;
import com.garnedor.hussar.authorization.permit.vo.UserStaffVo;
import com.garnedor.hussar.authorization.permit.vo.UserVo;
import com.garnedor.hussar.authorization.relational.dao.SysUserRoleMapper;
import com.garnedor.hussar.authorization.relational.model.SysStruUser;
import com.garnedor.hussar.authorization.relational.model.SysUserRole;
import com.garnedor.hussar.common.base.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class HussarBaseUserBoServiceImpl implements IHussarBaseUserBoService {

    private static final String ORGAN = "organ";

    private static final String USER = "user";

    @Resource
    private SysUsersMapper sysUsersMapper;

    @Resource
    private SysStruMapper sysStruMapper;

    @Resource
    private SysStaffMapper sysStaffMapper;

    @Resource
    private SysUserRoleMapper sysUserRoleMapper;

    @Override
    public Map<Long, SysUsers> getUserInfo(List<Long> userIds) {
        Map<Long, SysUsers> result = new LinkedHashMap<>();
        if (CollUtil.isEmpty(userIds)) {
            return result;
        }
        Map<Long, SysUsers> byId = sysUsersMapper.selectBatchIds(userIds).stream()
                .collect(Collectors.toMap(SysUsers::getId, u -> u, (a, b) -> a));
        for (Long userId : userIds) {
            if (byId.containsKey(userId)) {
                result.put(userId, byId.get(userId));
            }
        }
        return result;
    }

    @Override
    public UserStaffVo getUserAndStaffInfo(Long userId) {
        SysUsers user = userId == null ? null : sysUsersMapper.selectById(userId);
        if (user == null) {
            return null;
        }
        UserStaffVo vo = new UserStaffVo();
        vo.setUserId(user.getId());
        vo.setUserName(user.getUserName());
        vo.setUserAccount(user.getUserAccount());
        vo.setDepartmentId(user.getDepartmentId());
        vo.setMobile(user.getMobile());
        SysStaff staff = user.getEmployeeId() == null ? null : sysStaffMapper.selectById(user.getEmployeeId());
        if (staff != null) {
            vo.setStaffId(staff.getId());
            vo.setStaffName(staff.getName());
            vo.setWorkId(staff.getWorkId());
        }
        return vo;
    }

    @Override
    public List<UserVo> getUsersByOrganUser(List<Long> organIds, List<Long> userIds) {
        Map<Long, SysUsers> users = new LinkedHashMap<>();
        if (CollUtil.isNotEmpty(organIds)) {
            usersOf(organIds).forEach(u -> users.putIfAbsent(u.getId(), u));
        }
        if (CollUtil.isNotEmpty(userIds)) {
            sysUsersMapper.selectBatchIds(userIds).forEach(u -> users.putIfAbsent(u.getId(), u));
        }
        return users.values().stream().map(HussarBaseUserBoServiceImpl::toUserVo).collect(Collectors.toList());
    }

    @Override
    public List<UserVo> getUserInfoByRoleId(List<Long> roleIds) {
        if (CollUtil.isEmpty(roleIds)) {
            return new ArrayList<>();
        }
        Set<Long> userIds = sysUserRoleMapper.selectList(new LambdaQueryWrapper<SysUserRole>()
                .in(SysUserRole::getRoleId, roleIds)).stream()
                .map(SysUserRole::getUserId).collect(Collectors.toCollection(LinkedHashSet::new));
        return userIds.isEmpty() ? new ArrayList<>() : sysUsersMapper.selectBatchIds(userIds).stream()
                .map(HussarBaseUserBoServiceImpl::toUserVo).collect(Collectors.toList());
    }

    @Override
    public List<UserVo> getUsersByPostIds(List<Long> postIds) {
        if (CollUtil.isEmpty(postIds)) {
            return new ArrayList<>();
        }
        List<Long> staffIds = sysStaffMapper.selectList(new LambdaQueryWrapper<SysStaff>()
                .in(SysStaff::getStaffPosition, postIds.stream().map(String::valueOf).collect(Collectors.toList())))
                .stream().map(SysStaff::getId).collect(Collectors.toList());
        if (staffIds.isEmpty()) {
            return new ArrayList<>();
        }
        return sysUsersMapper.selectList(new LambdaQueryWrapper<SysUsers>().in(SysUsers::getEmployeeId, staffIds)
                .orderByAsc(SysUsers::getUserOrder)).stream()
                .map(HussarBaseUserBoServiceImpl::toUserVo).collect(Collectors.toList());
    }

    @Override
    public List<SysStruUser> getStruUserByStruIds(List<Long> struIds) {
        if (CollUtil.isEmpty(struIds)) {
            return new ArrayList<>();
        }
        return usersOf(struIds).stream().map(user -> {
            SysStruUser link = new SysStruUser();
            link.setStruId(user.getDepartmentId());
            link.setUserId(user.getId());
            return link;
        }).collect(Collectors.toList());
    }

    @Override
    public Page<SearchUserVo> getUserList(PageInfo pageInfo, String userName, String userAccount) {
        LambdaQueryWrapper<SysUsers> wrapper = new LambdaQueryWrapper<SysUsers>()
                .like(StrUtil.isNotEmpty(userName), SysUsers::getUserName, userName)
                .like(StrUtil.isNotEmpty(userAccount), SysUsers::getUserAccount, userAccount)
                .orderByAsc(SysUsers::getUserOrder).orderByAsc(SysUsers::getId);
        Page<SysUsers> users = page(pageInfo, wrapper);
        Map<Long, String> organNames = organNames(users.getRecords());
        Page<SearchUserVo> page = new Page<>(users.getCurrent(), users.getSize(), users.getTotal());
        page.setRecords(users.getRecords().stream().map(user -> {
            SearchUserVo vo = new SearchUserVo();
            vo.setId(user.getId());
            vo.setUserName(user.getUserName());
            vo.setUserAccount(user.getUserAccount());
            vo.setDepartmentId(user.getDepartmentId());
            vo.setDepartmentName(organNames.get(user.getDepartmentId()));
            vo.setEmployeeId(user.getEmployeeId());
            vo.setMobile(user.getMobile());
            vo.setAccountStatus(user.getAccountStatus());
            return vo;
        }).collect(Collectors.toList()));
        return page;
    }

    @Override
    public Page<SearchUserTreeVo> searchUser(PageInfo pageInfo, SearchOrganUserDto searchOrganUserDto) {
        String name = searchOrganUserDto == null ? null : searchOrganUserDto.getName();
        List<Long> userIds = searchOrganUserDto == null ? null : searchOrganUserDto.getUserIds();
        LambdaQueryWrapper<SysUsers> wrapper = new LambdaQueryWrapper<SysUsers>()
                .like(StrUtil.isNotEmpty(name), SysUsers::getUserName, name)
                .in(userIds != null, SysUsers::getId, userIds == null || userIds.isEmpty() ? CollUtil.newArrayList(-1L) : userIds)
                .orderByAsc(SysUsers::getUserOrder).orderByAsc(SysUsers::getId);
        Page<SysUsers> users = page(pageInfo, wrapper);
        Map<Long, String> organNames = organNames(users.getRecords());
        Page<SearchUserTreeVo> page = new Page<>(users.getCurrent(), users.getSize(), users.getTotal());
        page.setRecords(users.getRecords().stream().map(user -> {
            SearchUserTreeVo vo = new SearchUserTreeVo();
            vo.setId(user.getId());
            vo.setLabel(user.getUserName());
            vo.setParentId(user.getDepartmentId());
            vo.setParentName(organNames.get(user.getDepartmentId()));
            return vo;
        }).collect(Collectors.toList()));
        return page;
    }

    @Override
    public List<OrganUserTreeVo> lazyOrganUserTree(List<Long> parentIds, boolean needParentOrganInfo, int resultType) {
        List<OrganUserTreeVo> result = new ArrayList<>();
        if (CollUtil.isEmpty(parentIds)) {
            return result;
        }
        Tree tree = new Tree();
        for (Long parentId : parentIds) {
            result.addAll(tree.level(parentId, needParentOrganInfo, resultType != 1, false));
        }
        return result;
    }

    @Override
    public List<OrganUserTreeVo> lazyOrganUserTreeFilter(OrganTreeLazyDto organTreeLazyDto) {
        return new Tree().level(organTreeLazyDto.getParentOrganId(), organTreeLazyDto.isNeedParentOrganInfo(),
                organTreeLazyDto.getResultType() != 1, organTreeLazyDto.isShowPartOrgan());
    }

    /** Users whose department is one of the organisations, in display order. */
    private List<SysUsers> usersOf(List<Long> organIds) {
        return sysUsersMapper.selectList(new LambdaQueryWrapper<SysUsers>().in(SysUsers::getDepartmentId, organIds)
                .orderByAsc(SysUsers::getUserOrder).orderByAsc(SysUsers::getId));
    }

    private Map<Long, String> organNames(List<SysUsers> users) {
        Set<Long> ids = users.stream().map(SysUsers::getDepartmentId).filter(id -> id != null).collect(Collectors.toSet());
        Map<Long, String> names = new HashMap<>();
        if (!ids.isEmpty()) {
            sysStruMapper.selectBatchIds(ids).forEach(stru -> names.put(stru.getId(), stru.getOrganName()));
        }
        return names;
    }

    /** One page of users: the total counted first, then the rows of the page. */
    private Page<SysUsers> page(PageInfo pageInfo, LambdaQueryWrapper<SysUsers> wrapper) {
        long current = pageInfo == null || pageInfo.getCurrent() < 1 ? 1 : pageInfo.getCurrent();
        long size = pageInfo == null || pageInfo.getSize() < 1 ? 10 : pageInfo.getSize();
        Page<SysUsers> page = new Page<>(current, size, sysUsersMapper.selectCount(wrapper));
        page.setRecords(sysUsersMapper.selectList(wrapper.last("limit " + (current - 1) * size + ", " + size)));
        return page;
    }

    private static UserVo toUserVo(SysUsers user) {
        UserVo vo = new UserVo();
        vo.setId(user.getId());
        vo.setUserName(user.getUserName());
        vo.setUserAccount(user.getUserAccount());
        vo.setDepartmentId(user.getDepartmentId());
        return vo;
    }

    /** The organisation tree and the users per organisation, read once per call. */
    private final class Tree {

        private final Map<Long, SysStru> organs = new LinkedHashMap<>();

        private final Map<Long, List<SysStru>> subOrgans = new HashMap<>();

        private final Map<Long, List<SysUsers>> members = new HashMap<>();

        Tree() {
            for (SysStru stru : sysStruMapper.selectList(new LambdaQueryWrapper<SysStru>().orderByAsc(SysStru::getStruOrder))) {
                organs.put(stru.getId(), stru);
                subOrgans.computeIfAbsent(stru.getParentId(), k -> new ArrayList<>()).add(stru);
            }
            for (SysUsers user : sysUsersMapper.selectList(new LambdaQueryWrapper<SysUsers>()
                    .orderByAsc(SysUsers::getUserOrder).orderByAsc(SysUsers::getId))) {
                members.computeIfAbsent(user.getDepartmentId(), k -> new ArrayList<>()).add(user);
            }
        }

        /**
         * The nodes one level under parentId: its organisations (each with its own sub-organisations as
         * children) and, with users, its users. With needParent the parent's own node comes alone, holding
         * that level as children.
         */
        List<OrganUserTreeVo> level(Long parentId, boolean needParent, boolean withUsers, boolean onlyWithUsers) {
            List<OrganUserTreeVo> nodes = new ArrayList<>();
            for (SysStru stru : subOrgans.getOrDefault(parentId, new ArrayList<>())) {
                OrganUserTreeVo node = organNode(stru);
                if (onlyWithUsers && node.getUserCount() == 0) {
                    continue;
                }
                for (SysStru sub : subOrgans.getOrDefault(stru.getId(), new ArrayList<>())) {
                    node.getChildren().add(organNode(sub));
                }
                nodes.add(node);
            }
            if (withUsers) {
                for (SysUsers user : members.getOrDefault(parentId, new ArrayList<>())) {
                    OrganUserTreeVo node = new OrganUserTreeVo();
                    node.setId(user.getId());
                    node.setLabel(user.getUserName());
                    node.setParentId(parentId);
                    node.setTypes(USER);
                    nodes.add(node);
                }
            }
            if (!needParent) {
                return nodes;
            }
            SysStru parent = organs.get(parentId);
            if (parent == null) {
                return nodes;
            }
            OrganUserTreeVo parentNode = organNode(parent);
            parentNode.setChildren(nodes);
            List<OrganUserTreeVo> result = new ArrayList<>();
            result.add(parentNode);
            return result;
        }

        private OrganUserTreeVo organNode(SysStru stru) {
            OrganUserTreeVo node = new OrganUserTreeVo();
            node.setId(stru.getId());
            node.setLabel(stru.getOrganName());
            node.setParentId(stru.getParentId());
            node.setTypes(ORGAN);
            node.setUserCount(userCount(stru.getId(), new HashSet<>()));
            return node;
        }

        /** Users of the organisation and of every organisation below it. */
        private int userCount(Long organId, Set<Long> seen) {
            if (!seen.add(organId)) {
                return 0;
            }
            int count = members.getOrDefault(organId, new ArrayList<>()).size();
            for (SysStru sub : subOrgans.getOrDefault(organId, new ArrayList<>())) {
                count += userCount(sub.getId(), seen);
            }
            return count;
        }
    }
}
