package com.garnedor.mp.im.dao.library;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.im.model.library.LibraryDO;
import com.garnedor.mp.im.model.library.LibraryVO;

import org.apache.ibatis.annotations.Param;

/**
 * 文库mapper对象
 */
public interface LibraryMapper extends BaseMapper<LibraryDO>{
    /**
     * 根据界面传入的条件获取文库列表(后端管理界面中使用)
     * @param ew 条件对象
     * @param page 分页对象
     * @return 文库列表
     */
    PageDTO<LibraryVO> getBackLibraryList(PageDTO page, @Param("ew") Wrapper ew);
}
