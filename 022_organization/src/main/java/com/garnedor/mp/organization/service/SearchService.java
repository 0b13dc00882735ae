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
    Result<SearchVO> searchOverAll(String type, String key,String user,int page,CurrentLoginUser currentLoginUser);

    /**
     * 单类型搜索
     */
    Result<SearchVO> searchOverType(String type, String key,String user,int page,PageVO pageVO,CurrentLoginUser currentLoginUser);
}
