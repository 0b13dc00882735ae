// Stand-in for the nhancv WebRTC demo (com.nhancv.demo.application): BaseApplication
// Written from this project's callers (004_com GroupCallActivity): the app's context, known once a presenter is made.
package com.nhancv.demo.application;

import android.app.Application;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    /** 宿主应用不是本类时，包一层它的 Context */
    public static void attach(Application application) {
        if (instance != null) {
            return;
        }
        if (application instanceof BaseApplication) {
            instance = (BaseApplication) application;
            return;
        }
        BaseApplication wrapper = new BaseApplication();
        wrapper.attachBaseContext(application);
        instance = wrapper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
