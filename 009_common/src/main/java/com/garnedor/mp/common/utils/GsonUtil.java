/*
 * Hands out one default-configured Gson built once at class load; Gson instances are thread-safe.
 */
package com.garnedor.mp.common.utils;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getInstance() {
        return GSON;
    }
}
