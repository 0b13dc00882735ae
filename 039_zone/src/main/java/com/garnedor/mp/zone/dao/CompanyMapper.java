package com.garnedor.mp.zone.dao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 获取所属集团对应的公司ID
 *
 */
@Mapper
public interface CompanyMapper {
    /**
     * 获取所属集团对应的公司ID
     * @return
     */
    List<String> listCompanyId();
}
