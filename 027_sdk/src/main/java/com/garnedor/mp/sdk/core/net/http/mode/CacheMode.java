/*
 * Only FIRST_REMOTE makes BaseRequest.execute fall back to the cache file after an IOException.
 */
package com.garnedor.mp.sdk.core.net.http.mode;

/**
 * 缓存策略：FIRST_REMOTE 先请求网络，失败时读缓存
 */
public enum CacheMode {
    ONLY_REMOTE,
    FIRST_REMOTE
}
