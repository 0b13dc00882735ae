/*
 * Creates a library type together with its heading image in one transaction. The new type is
 * placed after all existing types in display order. The ID is generated first, because both the
 * image and the type record depend on it.
 */
package com.garnedor.mp.im.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.incrementer.DefaultIdentifierGenerator;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.im.dao.library.LibraryTypeMapper;
import com.garnedor.mp.im.model.library.LibraryTypeDO;
import com.garnedor.mp.im.model.library.LibraryTypeDTO;
import com.garnedor.mp.im.service.IHeadImgService;
import com.garnedor.mp.im.service.LibraryTypeService;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LibraryTypeServiceImpl extends ServiceImpl<LibraryTypeMapper, LibraryTypeDO> implements LibraryTypeService {

    @Resource
    private LibraryTypeMapper libraryTypeMapper;

    @Autowired
    private IHeadImgService headImgService;

    /**
     * Shared by all calls; it produces the numeric IDs assigned to new types.
     */
    private static final DefaultIdentifierGenerator defaultIdentifierGenerator = new DefaultIdentifierGenerator();

    /**
     * Any generated ID in the incoming DTO is replaced. getHeadingImg() must be non-null, or the
     * image step throws before anything is saved.
     */
    @Override
    @Transactional
    public boolean saveType(LibraryTypeDTO libraryTypeDTO){
        libraryTypeDTO.setTypeID(defaultIdentifierGenerator.nextId(libraryTypeDTO));
        // The image is keyed by the same ID as the type, which links the two records.
        libraryTypeDTO.getHeadingImg().setHeadimgId(libraryTypeDTO.getTypeID());
        headImgService.saveOrUpdate(libraryTypeDTO.getHeadingImg());
        LibraryTypeDO libraryTypeDO = new LibraryTypeDO();
        // This runs after setTypeID, so the copied DO carries the new ID in whichever properties
        // share a name with the DTO.
        BeanUtils.copyProperties(libraryTypeDTO,libraryTypeDO);
        QueryWrapper<LibraryTypeDO> queryWrapper = new QueryWrapper();
        // A descending sort with a page of size 1 fetches only the row with the highest
        // SHOW_ORDER.
        queryWrapper.orderByDesc("SHOW_ORDER");
        PageDTO pageDTO = new PageDTO();
        pageDTO.setPageNum(1);
        pageDTO.setPageSize(1);
        IPage<LibraryTypeDO> iPage = page(pageDTO,queryWrapper);
        if(CollUtil.isNotEmpty(iPage.getRecords())){
            // If the highest existing order is 7, the new type gets 8.
            libraryTypeDO.setShowOrder(iPage.getRecords().get(0).getShowOrder() +1);
        }
        else{
            // With no existing types, ordering starts at 1.
            libraryTypeDO.setShowOrder(1);
        }
        // The image save and this insert share one transaction, so an exception that rolls it back
        // undoes both.
        return save(libraryTypeDO);
    }
}
