package com.garnedor.mp.im.dao.sensitive;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.im.model.sensitive.SensitiveWordDO;
import com.garnedor.mp.im.model.sensitive.SensitiveWordVO;

import org.apache.ibatis.annotations.Param;

/**
 *  Mapper接口
 *
 */

public interface SensitiveWordMapper extends BaseMapper<SensitiveWordDO> {

    /**
     * 查询敏感词 ：模糊查询+分页
     * @param page 分页对象
     * @param ew 模糊查询条件
     */
    PageDTO<SensitiveWordVO> querySensitiveWordsByContent(PageDTO page, @Param("ew") Wrapper ew);

}
