// Stand-in for the platform framework's organisation service: look-ups over the organisation tree (sys_stru)
// and the users' departments (sys_users.DEPARTMENT_ID).
package com.garnedor.hussar.authorization.organ.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.hussar.authorization.organ.dao.SysStruMapper;
import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseOrganizationBoService;
import com.garnedor.hussar.authorization.organ.vo.OrganVo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationBo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationTreeVo;
import com.garnedor.hussar.authorization.organ.vo.SimpleOrganVo;
import com.garnedor.hussar.authorization.permit.dao.SysUsersMapper;
import com.garnedor.hussar.authorization.permit.model.SysUsers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class HussarBaseOrganizationBoServiceImpl implements IHussarBaseOrganizationBoService {

    @Resource
    private SysStruMapper sysStruMapper;

    @Resource
    private SysUsersMapper sysUsersMapper;

    @Override
    public OrganizationBo findOrganizationById(Long organId) {
        if (organId == null) {
            return null;
        }
        return toBo(sysStruMapper.selectById(organId));
    }

    @Override
    public List<OrganizationBo> findOrganizationsByIds(List<Long> organIds) {
        return listStru(organIds).stream().map(HussarBaseOrganizationBoServiceImpl::toBo).collect(Collectors.toList());
    }

    @Override
    public List<OrganizationBo> findOrganizationsByParentId(Long parentId) {
        return children(parentId).stream().map(HussarBaseOrganizationBoServiceImpl::toBo).collect(Collectors.toList());
    }

    @Override
    public List<List<OrganizationBo>> findOrganizationsByParentsIds(List<Long> parentIds) {
        List<List<OrganizationBo>> result = new ArrayList<>();
        if (CollUtil.isEmpty(parentIds)) {
            return result;
        }
        for (Long parentId : parentIds) {
            result.add(findOrganizationsByParentId(parentId));
        }
        return result;
    }

    @Override
    public List<OrganizationBo> findParentOrganizationsByOrganId(Long organId) {
        SysStru stru = organId == null ? null : sysStruMapper.selectById(organId);
        if (stru == null) {
            return new ArrayList<>();
        }
        return ancestors(stru);
    }

    @Override
    public List<OrganizationBo> findParentOrganizationsByUserId(Long userId) {
        List<OrganizationBo> result = new ArrayList<>();
        SysStru stru = userDepartment(userId);
        if (stru != null) {
            result.add(toBo(stru));
            result.addAll(ancestors(stru));
        }
        return result;
    }

    @Override
    public List<OrganizationBo> searchOrganizationByUserId(Long userId) {
        SysStru stru = userDepartment(userId);
        return stru == null ? new ArrayList<>() : CollUtil.newArrayList(toBo(stru));
    }

    @Override
    public List<OrganVo> getAllSubOrgan(Long organId) {
        List<OrganVo> result = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        List<SysStru> level = children(organId);
        while (!level.isEmpty()) {
            List<Long> next = new ArrayList<>();
            for (SysStru stru : level) {
                if (seen.add(stru.getId())) {
                    result.add(toOrganVo(stru));
                    next.add(stru.getId());
                }
            }
            level = next.isEmpty() ? Collections.emptyList()
                    : sysStruMapper.selectList(new LambdaQueryWrapper<SysStru>().in(SysStru::getParentId, next)
                    .orderByAsc(SysStru::getStruOrder));
        }
        return result;
    }

    @Override
    public List<SimpleOrganVo> getSimpleOrgan(List<Long> organIds) {
        return listStru(organIds).stream().map(stru -> {
            SimpleOrganVo vo = new SimpleOrganVo();
            vo.setId(stru.getId());
            vo.setOrganName(stru.getOrganName());
            vo.setParentId(stru.getParentId());
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    public List<OrganVo> getSimpleOrganByIds(List<Long> organIds) {
        return listStru(organIds).stream().map(HussarBaseOrganizationBoServiceImpl::toOrganVo).collect(Collectors.toList());
    }

    @Override
    public List<OrganizationTreeVo> lazyLoadOrganizationTree(Long parentId, String keyword) {
        List<SysStru> level = children(parentId);
        List<OrganizationTreeVo> result = new ArrayList<>();
        for (SysStru stru : level) {
            if (StrUtil.isNotEmpty(keyword) && !StrUtil.contains(stru.getOrganName(), keyword)) {
                continue;
            }
            OrganizationTreeVo vo = new OrganizationTreeVo();
            vo.setId(stru.getId());
            vo.setLabel(stru.getOrganName());
            result.add(vo);
        }
        return result;
    }

    /** Direct children of an organisation; the roots (no parent) when parentId is null. */
    private List<SysStru> children(Long parentId) {
        LambdaQueryWrapper<SysStru> wrapper = new LambdaQueryWrapper<>();
        if (parentId == null) {
            wrapper.isNull(SysStru::getParentId);
        } else {
            wrapper.eq(SysStru::getParentId, parentId);
        }
        return sysStruMapper.selectList(wrapper.orderByAsc(SysStru::getStruOrder));
    }

    private List<SysStru> listStru(List<Long> organIds) {
        if (CollUtil.isEmpty(organIds)) {
            return new ArrayList<>();
        }
        return sysStruMapper.selectList(new LambdaQueryWrapper<SysStru>().in(SysStru::getId, organIds)
                .orderByAsc(SysStru::getStruOrder));
    }

    /** Parent, grand-parent, ... of an organisation, nearest first. */
    private List<OrganizationBo> ancestors(SysStru stru) {
        List<OrganizationBo> result = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        seen.add(stru.getId());
        Long parentId = stru.getParentId();
        while (parentId != null && seen.add(parentId)) {
            SysStru parent = sysStruMapper.selectById(parentId);
            if (parent == null) {
                break;
            }
            result.add(toBo(parent));
            parentId = parent.getParentId();
        }
        return result;
    }

    private SysStru userDepartment(Long userId) {
        SysUsers user = userId == null ? null : sysUsersMapper.selectById(userId);
        if (user == null || user.getDepartmentId() == null) {
            return null;
        }
        return sysStruMapper.selectById(user.getDepartmentId());
    }

    static OrganizationBo toBo(SysStru stru) {
        if (stru == null) {
            return null;
        }
        OrganizationBo bo = new OrganizationBo();
        bo.setId(stru.getId());
        bo.setParentId(stru.getParentId());
        bo.setOrganName(stru.getOrganName());
        bo.setOrganOrder(stru.getStruOrder());
        return bo;
    }

    static OrganVo toOrganVo(SysStru stru) {
        OrganVo vo = new OrganVo();
        vo.setId(String.valueOf(stru.getId()));
        vo.setLabel(stru.getOrganName());
        return vo;
    }
}
