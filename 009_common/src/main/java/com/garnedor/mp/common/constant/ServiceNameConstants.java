/*
 * Holds string names of services as compile-time constants. Java inlines these values into the
 * classes that use them.
 */
package com.garnedor.mp.common.constant;

/**
 * @className com.garnedor.mp.common.constant
 * @description: 静态常量
 */
public class ServiceNameConstants {

    public static final String ORGANIZATION_SERVICE = "hussar-mp-organization";
    public static final String PUBPLAT_SERVICE = "pubplat";
    public static final String IM_SERVICE = "hussar-mp-im";
    public static final String ZONE_SERVICE = "hussar-mp-zone";
    public static final String AD_SERVICE = "hussar-mp-ad";
    public static final String PUSH_SERVICE = "hussar-mp-push";
    public static final String QUARTZ_SERVICE = "quartz";
    /**
     * Unlike most names here, NEWS carries no hussar-mp prefix.
     */
    public static final String NEWS = "hussar-web";//资讯

}
