// Stand-in for the platform framework's mapper of UnifiedTaskUser.
package com.garnedor.hussar.unifiedtodo.dao;

import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;
import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskUser;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UnifiedTaskUserMapper extends HussarMapper<UnifiedTaskUser> {
}
