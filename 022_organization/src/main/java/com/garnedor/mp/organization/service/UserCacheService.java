/*
 * Declares a contract for reading a user's cached state, filling state into user and roster lists,
 * and deleting one cached entry or all of them.
 */
package com.garnedor.mp.organization.service;

import com.garnedor.mp.common.model.EimUserVO;
import com.garnedor.mp.common.model.RosterVO;

import java.util.List;

/**
 * <p>
 * 缓存用户状态 服务类
 * </p>
 *
 */
public interface UserCacheService{
    public String getUserState(String userId);
    public List<EimUserVO> getRosterDTOListState(List<EimUserVO> list);
    public List<RosterVO> getRosterVoListState(List<RosterVO> list);
    /**
     * Reports its outcome as a boolean, while the single-entry delete below returns nothing.
     */
    public boolean clearUserAll();
    public void delete(String id);
}
