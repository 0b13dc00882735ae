/*
 * Extends the MyBatis-Plus IService for LibraryDO; getBackLibraryList takes a raw PageDTO and a
 * raw Wrapper and returns a page of LibraryVO.
 */
package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.im.model.library.LibraryDO;
import com.garnedor.mp.im.model.library.LibraryVO;

public interface LibraryService extends IService<LibraryDO> {

    PageDTO<LibraryVO> getBackLibraryList(PageDTO page, Wrapper queryWrapper);
}
