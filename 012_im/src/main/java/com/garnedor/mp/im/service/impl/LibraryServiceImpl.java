/*
 * Serves the back-office library listing by passing a page request and a query condition straight
 * to the mapper's custom query. The mapper fills the page with LibraryVO rows.
 */
package com.garnedor.mp.im.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.im.dao.library.LibraryMapper;
import com.garnedor.mp.im.model.library.LibraryDO;
import com.garnedor.mp.im.model.library.LibraryVO;
import com.garnedor.mp.im.service.LibraryService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class LibraryServiceImpl extends ServiceImpl<LibraryMapper, LibraryDO> implements LibraryService {

    @Resource
    private LibraryMapper libraryMapper;

    @Override
    public PageDTO<LibraryVO> getBackLibraryList(PageDTO pageDTO,Wrapper wrapper){
        // The caller builds both the paging and the filter; nothing is added or checked here.
        return libraryMapper.getBackLibraryList(pageDTO,wrapper);
    }
}
