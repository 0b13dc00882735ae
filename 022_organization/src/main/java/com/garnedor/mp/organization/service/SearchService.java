package com.garnedor.mp.organization.service;

import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.organization.model.SearchVO;

/**
 * <p>
 *    搜索service
 * </p>
 *
 */
public interface SearchService {
    /**
     * 总览搜索
     */
    Result<SearchVO> searchOverAll(String searchKey, String platform,String deviceType,int size,CurrentLoginUser currentLoginUser);

    /**
     * 单类型搜索
     */
    Result<SearchVO> searchOverType(String searchKey, String platform,String deviceType,int type,PageVO pageVO,CurrentLoginUser currentLoginUser);
}
