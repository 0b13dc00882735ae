/*
 * Declares a single operation that clears the cached data kept for one user id.
 */
package com.garnedor.mp.organization.service;

/**
 * 用户缓存清理 服务类
 */
public interface ClearCacheService {

    void clearCacheByUserID(Long userID);
}
