/*
 * Provides BaseMapper CRUD for HeadingImg, registered under an explicit alias instead of its
 * simple name.
 */
package com.garnedor.mp.organization.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.mp.common.model.HeadingImg;

import org.apache.ibatis.type.Alias;

@Alias("IHeadImgMapperInOrganization")
public interface IHeadImgMapper extends BaseMapper<HeadingImg> {
}
