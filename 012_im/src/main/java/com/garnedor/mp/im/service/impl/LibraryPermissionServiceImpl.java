/*
 * Groups the permission entries of one library type by the kind of object they grant access to,
 * and resolves each group into full role, organization or user records. A single query loads the
 * entries. Three stream passes then split the object IDs by permission type, and each non-empty
 * group goes to its own authorization service. The result is a raw map with the fixed keys "role",
 * "organization" and "user".
 */
package com.garnedor.mp.im.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseOrganizationBoService;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserService;
import com.garnedor.hussar.authorization.permit.service.ISysRolesService;
import com.garnedor.mp.im.dao.library.LibraryPermissionMapper;
import com.garnedor.mp.im.model.library.LibraryPermissionDO;
import com.garnedor.mp.im.service.LibraryPermissionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class LibraryPermissionServiceImpl extends ServiceImpl<LibraryPermissionMapper, LibraryPermissionDO> implements LibraryPermissionService {

    @Resource
    private LibraryPermissionMapper libraryPermissionMapper;

    @Resource
    private IHussarBaseUserService hussarBaseUserService;

    @Resource
    private IHussarBaseOrganizationBoService hussarBaseOrganizationBoService;

    @Resource
    private ISysRolesService sysRolesService;

    @Override
    public HashMap getPermissionList(String typeID){
        QueryWrapper<LibraryPermissionDO> queryWrapper = new QueryWrapper();
        queryWrapper.eq("B_ID",typeID);
        HashMap hashMap = new HashMap();
        // Every entry whose B_ID column equals typeID is loaded. A null or unmatched typeID yields
        // an empty list, and then all three keys map to empty lists.
        List<LibraryPermissionDO> permitList=libraryPermissionMapper.selectList(queryWrapper);
        // Type 3 means role, 2 organization and 1 user, so an entry typed 3 with object ID 10 ends
        // up in the "role" list. Entries with any other type are left out of all three groups.
        List roleID = permitList.stream().filter(n -> n.getPermiType()==3).map(LibraryPermissionDO::getObjID).collect(Collectors.toList());
        List orgID = permitList.stream().filter(n -> n. getPermiType()==2).map(LibraryPermissionDO::getObjID).collect(Collectors.toList());
        List userID = permitList.stream().filter(n -> n.getPermiType()==1).map(LibraryPermissionDO::getObjID).collect(Collectors.toList());
        // A lookup service is called only when its group has IDs; otherwise a new empty ArrayList
        // is stored, so every key is always present.
        hashMap.put("role",roleID.size()>0 ? sysRolesService.listByIds(roleID):new ArrayList<>());
        hashMap.put("organization",orgID.size()>0?hussarBaseOrganizationBoService.getSimpleOrganByIds(orgID):new ArrayList<>());
        hashMap.put("user",userID.size()>0?hussarBaseUserService.getUsersByUserIds(userID):new ArrayList<>());
        return hashMap;
    }
}
