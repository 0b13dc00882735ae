/*
 * Shows the contact list shared through the static PluginSelectContactActivity.contactBeans and
 * lets the user toggle contacts in and out of the host screen's selected list. onCreate reads the
 * title argument and calls getData, which hides the host's right-hand title text and hands off to
 * freshData. The first freshData call builds the adapter over the shared list, and later calls
 * only notify it. Tapping a user row flips the bean's isChecked flag and adds it to or removes it
 * from the activity's add adapter, so both lists stay in step through the same bean objects. The
 * pinyin side bar jumps the list to the first contact of a letter.
 */
package com.garnedor.mp.pluginkit.contactselect.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.BaseFragment;
import com.garnedor.mp.pluginkit.contactselect.activity.PluginSelectContactActivity;
import com.garnedor.mp.pluginkit.contactselect.adapter.PluginChooseListAdapter;
import com.garnedor.mp.pluginkit.contactselect.widget.PinYinSlideView;
import com.garnedor.mp.uicore.base.MPBaseActivity;

import java.util.List;

import org.plugins.contactselect.bean.ContactBean;

/**
 * 选择人员列表视图
 */
public class PluginChooseListFragment extends BaseFragment {
    private ListView showList;
    /**
     * Holds the "title" argument: "" when no arguments were set, or null when the bundle lacks the
     * key.
     */
    private String titleString;
    private boolean loadMore = true;

    /**
     * Created by the first freshData call and null until then, so the side bar and item click
     * handlers assume getData has already run.
     */
    private PluginChooseListAdapter adapter;
    private LinearLayout parent;

    PinYinSlideView pinYinSlideView;

    /**
     * Stores the title in the arguments bundle, which onCreate reads back, so it is kept when the
     * system recreates the fragment.
     */
    public static PluginChooseListFragment newInstance(String title) {
        PluginChooseListFragment pluginChooseListFragment = new PluginChooseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        pluginChooseListFragment.setArguments(bundle);
        return pluginChooseListFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate. getData below calls freshData, which uses
        // showList, so findView must already have assigned it by this point.
        setContentView(R.layout.plugin_fragment_contact_choose_list);
        super.onCreate(bundle);
        titleString = getArguments() == null ? "" : getArguments().getString("title");
        getData("");
    }

    @Override
    protected void findView() {
        showList = (ListView) findViewById(R.id.list_listdatafragment);
        parent = (LinearLayout) findViewById(R.id.lin_contact_parent);
        pinYinSlideView = (PinYinSlideView) findViewById(R.id.pinYinSlideView);

    }

    @Override
    protected void setListener() {
        // "↑" returns to the top. Any other letter jumps to the first contact whose first letter
        // equals it upper-cased, and a letter with no contacts leaves the list where it is.
        pinYinSlideView.setOnShowTextListener(new PinYinSlideView.OnShowTextListener() {
            @Override
            public void showText(String content) {
                if (content == null) {
                    return;
                }
                if ("↑".equals(content)) {
                    scrollToPosition(0);
                } else {
                    int position = 0;
                    boolean hasPinyin = false;
                    List<ContactBean> users = adapter.getUsers();
                    // The linear scan stops at the first match. For example, tapping "b" lands on
                    // the earliest bean whose getFirstLetter is "B", which is the head of the B
                    // group when the list is sorted by letter.
                    for (int i = 0; i < users.size(); i++) {
                        ContactBean item = users.get(i);
                        if (item.getFirstLetter().equals(content.toUpperCase())) {
                            position = i;
                            hasPinyin = true;
                            break;
                        }
                    }
                    if (hasPinyin) {
                        scrollToPosition(position);
                    }
                }
            }
        });
        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 类型1为人员条目
                if (adapter.getItemViewType(position) == PluginChooseListAdapter.VIEWTYPE_USER) {
                    // The click position indexes getUsers directly, so adapter positions and list
                    // indices must match one to one.
                    ContactBean bean = adapter.getUsers().get(position);
                    FragmentActivity activity = getActivity();
                    // Selection only works when hosted by PluginSelectContactActivity; anywhere
                    // else, taps on user rows do nothing.
                    if (activity instanceof PluginSelectContactActivity) {
                        PluginSelectContactActivity selectContact = (PluginSelectContactActivity) activity;
                        // Unchecked beans are appended to the activity's add adapter and marked
                        // checked, while checked ones are removed with delected and unmarked; the
                        // same bean object lives in both lists.
                        if (!bean.isChecked()) {
                            selectContact.getAddadapter().addData(bean);
                            bean.setChecked(true);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            selectContact.getAddadapter().delected(bean);
                            bean.setChecked(false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


    /**
     * 加载数据
     */
    public void getData(String code) {
        // When the host is an MPBaseActivity its right-hand title text is hidden, then the list is
        // refreshed.
        FragmentActivity activity = getActivity();
        if (activity instanceof MPBaseActivity) {
            MPBaseActivity baseFragmentActivity = (MPBaseActivity) activity;
            baseFragmentActivity.getRightText().setVisibility(View.GONE);
        }
        freshData();

    }

    /**
     * 列表数据初始化和刷新
     */
    public void freshData() {
        // The first call binds a new adapter over the static contact list, so later changes to
        // that list need only a notify rather than a rebind.
        if (adapter == null) {
            adapter = new PluginChooseListAdapter(getActivity(),PluginSelectContactActivity.contactBeans);
            showList.setAdapter(adapter);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 页面显示时刷新已经选择的联系人
     **/
    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows so that isChecked changes made to the shared beans while the fragment was
        // hidden show up. This is skipped before the adapter exists.
        if (adapter != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * 联系人列表的adapter 外部调用
     */
    public PluginChooseListAdapter getAdapter() {
        return adapter;
    }


    public String getTitleString() {
        return titleString;
    }

    /**
     * 滚动到对应的pos
     */
    private void scrollToPosition(final int position) {
        // Posted to the list's queue, so the notify and setSelection run on the UI thread after
        // the current side-bar event has finished.
        showList.post(new Runnable() {
            @Override
            public void run() {

                adapter.notifyDataSetChanged();
                showList.setSelection(position);
            }
        });
    }
}
