/*
 * Collects route table class names and registers each through LogisticsCenter's private
 * register(String), reached by reflection, then re-runs _ARouter.afterInit. registerAll walks each
 * class-path resource of the routes package, collect reads either jar entries or a directory
 * listing, and add filters the file names into a sorted set, so a table found twice is registered
 * once and the tables are registered in name order. The names collected are returned even if
 * registration fails.
 */
package com.garnedor.mp.app;

import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 登记 ARouter 路由表：ARouter 在设备上扫描 APK 的 dex 找 com.alibaba.android.arouter.routes 下生成的
 * ARouter$$Root$$*、ARouter$$Providers$$*、ARouter$$Interceptors$$* 类；JVM 上没有 dex，这里从类路径找出这些类，
 * 交给 LogisticsCenter 按类名登记（与 arouter-register 插件生成的登记代码同一入口），再让 ARouter 取得拦截器服务.
 */
public class RouteRegistry {

    private static final String TAG = "RouteRegistry";
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    /**
     * @return 登记的类名
     */
    public static TreeSet<String> registerAll(ClassLoader classLoader) {
        TreeSet<String> names = new TreeSet<>();
        try {
            // getResources returns one URL for each class-path element that contains the package,
            // for example a classes directory and each library jar.
            Enumeration<URL> urls = classLoader.getResources(ROUTES);
            while (urls.hasMoreElements()) {
                collect(urls.nextElement(), names);
            }
            // If the private method is missing, the exception is caught below, nothing is
            // registered, and the names collected so far are still returned.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : names) {
                // The target is null because register is static; an exception from any one table
                // ends the loop, leaving the later names unregistered.
                register.invoke(null, name);
            }
            // ARouter.init looked up its interceptor service before any table was known: look it up again
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            Log.e(TAG, "route tables not registered", e);
        }
        return names;
    }

    private static void collect(URL url, TreeSet<String> names) throws IOException {
        // Only jar and file URLs are read; any other protocol is skipped without a log.
        if ("jar".equals(url.getProtocol())) {
            JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                String entry = entries.nextElement().getName();
                // Keeps only direct children of the routes folder: routes/ARouter$$Root$$app.class
                // has no further slash and is kept, while routes/x/Y.class has one and is skipped.
                if (entry.startsWith(ROUTES + "/") && entry.indexOf('/', ROUTES.length() + 1) < 0) {
                    add(entry.substring(ROUTES.length() + 1), names);
                }
            }
        } else if ("file".equals(url.getProtocol())) {
            // The path is URL-decoded so that folders whose names contain escaped characters such
            // as %20 resolve; list() returns null when the path is not a directory, and that case
            // is skipped.
            String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
            if (files != null) {
                for (String file : files) {
                    add(file, names);
                }
            }
        }
    }

    private static void add(String file, TreeSet<String> names) {
        if (file.startsWith("ARouter$$Root$$") || file.startsWith("ARouter$$Providers$$")
                || file.startsWith("ARouter$$Interceptors$$")) {
            // Group tables are left out because the root table loads them by class, so they are
            // never registered directly.
            if (file.endsWith(".class") && !file.contains("$$Group$$")) {
                String simple = file.substring(0, file.length() - ".class".length());
                // Rejects nested classes: in ARouter$$Root$$app no $ follows the last $$, so it is
                // kept, while ARouter$$Root$$app$1 has one and is dropped.
                if (simple.indexOf('$', simple.lastIndexOf("$$") + 2) < 0) {
                    // Turns the folder path into the package prefix, giving for example
                    // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
                    names.add(ROUTES.replace('/', '.') + "." + simple);
                }
            }
        }
    }
}
