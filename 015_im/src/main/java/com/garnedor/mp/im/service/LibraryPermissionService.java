/*
 * Extends the MyBatis-Plus IService for LibraryPermissionDO; getPermissionList returns a raw
 * HashMap for a String library ID.
 */
package com.garnedor.mp.im.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.mp.im.model.library.LibraryPermissionDO;

import java.util.HashMap;

public interface LibraryPermissionService extends IService<LibraryPermissionDO> {

    HashMap getPermissionList(String libraryId);
}
