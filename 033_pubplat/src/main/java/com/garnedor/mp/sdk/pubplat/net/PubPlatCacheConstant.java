/*
 * Holds the string keys for two cached items: a remind entry and the platform list.
 */
package com.garnedor.mp.sdk.pubplat.net;

/**
 * 缓存常量
 *
 **/
public class PubPlatCacheConstant {
    public static final String REMIND = "remind";
    public static final String PUBPLAT_LIST = "pubplateList";
}
