/*
 * Hosts the contact screens and keeps a static reference to its latest instance, so that adapters
 * can push and switch child fragments. toogleFragment replaces the shown fragment and records it
 * as currFragment. The search area reads currFragment to scope the search to the department being
 * shown.
 */
package com.garnedor.mp.pluginkit.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.BaseFragment;
import com.garnedor.mp.pluginkit.user.activity.PluginAddSearchActivity;

import java.util.ArrayList;

/**
 * 联系人总界面
 *
 * 主要显示通讯录的相关数据，加入查找布局，对启动fragment的管理
 */
public class ContactFrameFragment extends BaseFragment implements View.OnClickListener {
    private View searchArea;// 查找区域中的控件
    /**
     * Set in onCreate and returned by getInstance; it is null until the first instance is created.
     */
    private static ContactFrameFragment contactFrameFragment;
    private Fragment currFragment = null;//选中的fragment
    //展示当前布局中的所有fragment的集合
    private ArrayList<Fragment> allFragments=new ArrayList<>();

    public static ContactFrameFragment getInstance() {//get实例对象
        return contactFrameFragment;
    }

    public ArrayList<Fragment> getAllFragments() {
        return allFragments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static reference is set before super.onCreate, so it is already set when the base
        // class builds the view.
        contactFrameFragment = this;
        setContentView(R.layout.plugin_fragment_contact_frame);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findView() {//初始化界面中的用户交互控件
        searchArea = findViewById(R.id.searchArea);
    }
    //为界面的用户交互控件添加行为
    @Override
    protected void setListener() {
        searchArea.setOnClickListener(this);
    }

    //处理场景下的控件点击事件
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchArea) {
            Intent intent=new Intent(getActivity(), PluginAddSearchActivity.class);
            // Only when a department list is showing is its orgId passed, so the search activity
            // is limited to that department; otherwise it starts with no orgId.
            if(currFragment!=null&&  currFragment instanceof PluginListDataFragment){
                intent.putExtra("orgId", ((PluginListDataFragment) currFragment).getOrgId());
            }
            startActivity(intent);
        }
    }
    //切换到选中的fragment并记录为当前fragment
    public void toogleFragment(Fragment fragment) {
        // The replace runs first and currFragment is updated afterwards, so onClick sees the
        // fragment that was last switched in.
        super.toogleReplaceFragment(fragment);
        currFragment = fragment;
    }

    public Fragment getCurrFragment() {
        return currFragment;
    }

    public void setCurrFragment(Fragment currFragment) {
        this.currFragment = currFragment;
    }
}
