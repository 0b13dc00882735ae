/*
 * Holds the API version string as one shared compile-time constant.
 */
package com.garnedor.mp.sdk.news.an;

/**
 * 描述：接口版本
 */
public class ApiVersion {
    public static final String API_VERSION = "v1";
}
