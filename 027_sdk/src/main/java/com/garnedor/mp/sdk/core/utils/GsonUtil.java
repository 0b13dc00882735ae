/*
 * Shares one Gson whose JSON output leaves characters such as <, > and = unescaped.
 */
package com.garnedor.mp.sdk.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 共用的 Gson
 */
public class GsonUtil {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getInstance() {
        return GSON;
    }
}
