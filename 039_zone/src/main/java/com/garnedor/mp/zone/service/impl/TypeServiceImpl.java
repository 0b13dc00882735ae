package com.garnedor.mp.zone.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseOrganizationBoService;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.common.base.HussarBaseEntity;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.zone.dao.TypeMapper;
import com.garnedor.mp.zone.model.type.TypeDO;
import com.garnedor.mp.zone.model.type.TypeVO;
import com.garnedor.mp.zone.service.TypeService;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 类别表·实现类
 */
@Service
@HussarTokenDs
public class TypeServiceImpl extends ServiceImpl<TypeMapper, TypeDO> implements TypeService {

    @Resource
    private TypeMapper typeMapper;

    @Resource
    private IHussarBaseOrganizationBoService organizationBoService;

    @Resource
    private IHussarBaseUserBoService userBoService;

    @Override
    public boolean updateTypeOrder(String typeID, String removeTypeID, int type, String deptID) {
        TypeDO type1 = typeMapper.selectById(typeID);
        TypeDO type2 = typeMapper.selectById(removeTypeID);
        QueryWrapper<TypeDO> q = new QueryWrapper<>();
        q.eq(StrUtil.isNotEmpty(deptID), "DEPT_ID", deptID); // 部门为空时不限定部门
        if (type == 1) { // 降序
            q.gt("SHOW_ORDER", type2.getShowOrder());
            q.le("SHOW_ORDER", type1.getShowOrder());
            typeMapper.dwindleOrder(q);
            type2.setShowOrder(type1.getShowOrder());
            typeMapper.updateById(type2);
        } else { // 升序
            q.ge("SHOW_ORDER", type1.getShowOrder());
            q.lt("SHOW_ORDER", type2.getShowOrder());
            typeMapper.increaseOrder(q);
            type2.setShowOrder(type1.getShowOrder());
            typeMapper.updateById(type2);
        }
        return true;
    }

    @Override
    public TypeDO getOne(Wrapper<TypeDO> queryWrapper, boolean throwEx) {
        return super.getOne(queryWrapper, throwEx);
    }

    @Override
    public PageDTO<TypeVO> getTypeList(int pageNum, int pageSize, String searchKey, String deptID) {
        PageDTO<TypeDO> page = new PageDTO<>();
        page.setPageNum(pageNum);
        page.setPageSize(pageSize);
        Long tenantId = BaseSecurityUtil.getUser().getTenantId();
        PageDTO<TypeVO> typeDOPageDTO = typeMapper.getTypeList(page, StringUtil.replaceSpecialChar(searchKey), deptID, tenantId);
        if (typeDOPageDTO.getList().isEmpty()){
            return new PageDTO<>();
        }
        List<TypeVO> list = typeDOPageDTO.getList();
        List<Long> creator = typeDOPageDTO.getList().stream().map(HussarBaseEntity::getCreator).collect(Collectors.toList());
        Map<Long, SysUsers> userInfo = userBoService.getUserInfo(creator);
        list.forEach(f -> {
            SysUsers sysUsers = userInfo.get(f.getCreator());
            if (ToolUtil.isNotEmpty(sysUsers)) {
                f.setCreateUserName(sysUsers.getUserName());
            }
        });
        typeDOPageDTO.setList(list);
        typeDOPageDTO.getList().forEach(typeVO -> {
            if ((typeVO.getDeptName() == null || typeVO.getDeptName().isEmpty())
                    && (typeVO.getDeptID().equals(BaseSecurityUtil.getUser().getTenantId()))) {
                typeVO.setDeptName(BaseSecurityUtil.getUser().getTenantName());
            }
        });
        return typeDOPageDTO;
    }

    @Override
    public boolean save(TypeDO entity) {
        return super.save(entity);
    }

    @Override
    public boolean removeByIds(Collection<?> idList) {
        return super.removeByIds(idList);
    }

    @Override
    public long count(Wrapper<TypeDO> queryWrapper) {
        return super.count(queryWrapper);
    }

    @Override
    public TypeDO getById(Serializable id) {
        return super.getById(id);
    }

    @Override
    public boolean updateById(TypeDO entity) {
        return super.updateById(entity);
    }

    @Override
    public boolean update(TypeDO entity, Wrapper<TypeDO> updateWrapper) {
        return super.update(entity, updateWrapper);
    }

    @Override
    public List<TypeDO> list(Wrapper<TypeDO> queryWrapper) {
        return super.list(queryWrapper);
    }

    @Override
    public <E extends IPage<TypeDO>> E page(E page, Wrapper<TypeDO> queryWrapper) {
        return super.page(page, queryWrapper);
    }
}
