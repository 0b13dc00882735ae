/*
 * Hosts one fragment, created from an ARouter path passed in the intent, under a centered-title
 * toolbar. The base class calls getExras before initDataView, so both extras are read before the
 * fragment is built. Back and menu keys are left to the default handling.
 */
package com.garnedor.mp.uicore.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.uicore.R;

/**
 * 承载一个 Fragment 的通用界面：extra FRAGMENT_TITLE 为标题，FRAGMENT_ROUTER_PATH 为 fragment 的路由.
 */
public class DefaultFragmentContainerActivity extends MPBaseActivity {

    public static final String FRAGMENT_TITLE = "FRAGMENT_TITLE";
    public static final String FRAGMENT_ROUTER_PATH = "FRAGMENT_ROUTER_PATH";

    private String title;
    private String routerPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the base class applies the toolbar style inside
        // its onCreate.
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_uicore_activity_fragment_container;
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void getExras() {
        title = getIntent().getStringExtra(FRAGMENT_TITLE);
        routerPath = getIntent().getStringExtra(FRAGMENT_ROUTER_PATH);
    }

    @Override
    protected void initDataView() {
        if (title != null) {
            setTitle(title);
        }
        // After a recreation the restored fragment already sits in the container, so a second one
        // is not added on top; without a path nothing is shown.
        if (routerPath == null || getSupportFragmentManager().findFragmentById(R.id.mp_uicore_fragment_container) != null) {
            return;
        }
        Object fragment = ARouter.getInstance().build(routerPath).navigation(this);
        if (fragment instanceof Fragment) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mp_uicore_fragment_container, (Fragment) fragment)
                    .commitAllowingStateLoss();
        }
    }
}
