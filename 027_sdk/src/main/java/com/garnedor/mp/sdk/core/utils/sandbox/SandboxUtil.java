/*
 * Hands out Saver objects, each backed by a private SharedPreferences file named sandbox_ plus the
 * given name. The file is opened through the app context from KtxKt, so callers need no Context.
 */
package com.garnedor.mp.sdk.core.utils.sandbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnedor.mp.sdk.core.base.KtxKt;

/**
 * 按名字分开的本地存储（沙箱）；名字为空时是应用的默认设置（与 PublicTool.getDefaultSharedPreferences 同一份）
 */
public class SandboxUtil {

    public static Saver getSaver(String name) {
        Context context = KtxKt.getAppContext();
        return new Saver(context, name == null || name.isEmpty() ? context.getPackageName() + "_preferences" : "sandbox_" + name);
    }

    /**
     * Reads and writes one preferences file; writes use apply, so reads see them at once while the
     * disk save happens later. A missing string reads as empty.
     */
    public static class Saver {
        private final SharedPreferences preferences;

        Saver(Context context, String name) {
            this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        public String getString(String key) {
            return preferences.getString(key, "");
        }

        public void putString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        public boolean getBoolean(String key, boolean defValue) {
            return preferences.getBoolean(key, defValue);
        }

        public void putBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }

        public void remove(String key) {
            preferences.edit().remove(key).apply();
        }
    }
}
