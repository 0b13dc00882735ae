/*
 * Extends the MyBatis-Plus IService for LibraryTypeDO; saveType accepts a LibraryTypeDTO and
 * reports success as a boolean.
 */
package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.im.model.library.LibraryTypeDO;
import com.garnedor.mp.im.model.library.LibraryTypeDTO;

public interface LibraryTypeService extends IService<LibraryTypeDO> {
    boolean saveType(LibraryTypeDTO libraryTypeDTO);
}
