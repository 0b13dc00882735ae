// Stand-in for the platform framework's mapper of AttachmentManagerModel.
package com.garnedor.hussar.support.oss.core.support.dao;

import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;
import com.garnedor.hussar.support.oss.core.support.entity.AttachmentManagerModel;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AttachmentManagerMapper extends HussarMapper<AttachmentManagerModel> {
}
