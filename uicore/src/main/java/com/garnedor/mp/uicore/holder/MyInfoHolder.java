/*
 * Eagerly created, process-wide singleton that holds the logged-in user's RosterBean. It is null
 * until something sets it, and all callers share the same reference.
 */
package com.garnedor.mp.uicore.holder;

import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;

/**
 * 当前登录用户的详细信息，供各界面共用.
 */
public class MyInfoHolder {

    private static final MyInfoHolder INSTANCE = new MyInfoHolder();

    private RosterBean myRosterBean;

    private MyInfoHolder() {
    }

    public static MyInfoHolder getInstance() {
        return INSTANCE;
    }

    public RosterBean getMyRosterBean() {
        return myRosterBean;
    }

    public void setMyRosterBean(RosterBean myRosterBean) {
        this.myRosterBean = myRosterBean;
    }
}
