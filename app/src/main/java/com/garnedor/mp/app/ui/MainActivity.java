/*
 * Main screen that builds up to three tab fragments once the layout is set and shows one of them
 * at a time. initDataView fills the fragments array, indexed like tabs: the chat list created from
 * its class name, the contacts fragment fetched through the router, and a new MineFragment. It
 * hides each tab whose slot stayed null and shows the first filled one. Each tab click then calls
 * showTab, which marks the chosen tab selected, copies its text into the title and switches the
 * content fragment.
 */
package com.garnedor.mp.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.app.R;
import com.garnedor.mp.commonkit.ui.fragment.MineFragment;
import com.garnedor.mp.uicore.base.MPBaseActivity;
import com.garnedor.mp.uicore.base.ToolbarStyle;

/**
 * 主界面（登录后进入）：底部三个标签承载各模块的 Fragment——消息（聊天列表）、通讯录、我的。
 * 消息和通讯录来自聊天、通讯录模块，应用里没有该模块时标签不显示.
 */
@Route(path = "/main/mainActivity")
public class MainActivity extends MPBaseActivity {

    /**
     * 聊天模块的会话列表（没有路由，按类名创建）
     */
    static final String CHAT_FRAGMENT = "com.garnedor.mp.imkit.fragment.ChatFragment";
    /**
     * Router path of the contacts tab; its navigation result is used only when it is a Fragment.
     */
    static final String CONTACT_FRAGMENT_ROUTE = "/contact/contactfragment";

    private final Fragment[] fragments = new Fragment[3];
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setupDataView() {
        return R.layout.app_activity_main;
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
    }

    @Override
    protected void initDataView() {
        tabs = new TextView[]{findViewById(R.id.app_tab_chat), findViewById(R.id.app_tab_contact), findViewById(R.id.app_tab_mine)};
        fragments[0] = fragmentOf(CHAT_FRAGMENT);
        // Any result that is not a Fragment, null included, leaves slot 1 empty, and the contacts
        // tab is then hidden.
        Object contact = ARouter.getInstance().build(CONTACT_FRAGMENT_ROUTE).navigation(this);
        fragments[1] = contact instanceof Fragment ? (Fragment) contact : null;
        fragments[2] = new MineFragment();
        // first stays -1 until a filled slot is found. Slot 2 always holds a MineFragment, so
        // showTab never receives -1 here. Example: with no chat module, slot 0 is null, first
        // becomes 1, and the contacts tab opens first.
        int first = -1;
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setVisibility(fragments[i] == null ? View.GONE : View.VISIBLE);
            tabs[i].setOnClickListener(v -> showTab(index));
            if (first < 0 && fragments[i] != null) {
                first = i;
            }
        }
        showTab(first);
    }

    private Fragment fragmentOf(String className) {
        try {
            // The class is created from its name alone, so the app needs no compile-time
            // dependency on the chat module.
            return getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        } catch (Fragment.InstantiationException e) {
            // A class that is missing or cannot be built gives null, which hides the chat tab
            // instead of crashing the screen.
            return null;
        }
    }

    /**
     * 显示第 index 个标签的 Fragment，标题随之改变
     */
    void showTab(int index) {
        // Exactly one tab ends up selected: the one at index.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        setTitle(tabs[index].getText());
        // index must point at a non-null slot. Clicks can only come from visible tabs, and a tab
        // is visible only when its slot is filled.
        toogleFragment(fragments[index], R.id.app_main_content);
    }
}
