/*
 * Lets the user pick people and add them as contacts. A stack of list fragments is shown one at a
 * time in content_frame, while a horizontal row collects the chosen people and the confirm button
 * sends them to ContactClient.addLinkMen. addFragment pushes onto addedFragments, while
 * removeFragment and the back key pop it; showFirstFragment cuts the stack back to the first list.
 * The right-title button toggles select-all on the visible list. The search screen, started with
 * request code 5, hands back an updated selection or reports that the add is done.
 */
package com.garnedor.mp.contactkit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.adapter.AddMemberAdapter;
import com.garnedor.mp.contactkit.adapter.ChooseListAdapter;
import com.garnedor.mp.contactkit.callback.OnClickReturn;
import com.garnedor.mp.contactkit.fragment.ChooseListFragment;
import com.garnedor.mp.sdk.contact.client.ContactClient;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.garnedor.mp.uicore.util.event.MessageEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/contact/addcontactfragment")
public class AddContactActivity extends ContactBaseActivity implements View.OnClickListener {

    /**
     * Confirm button: its text and enabled state follow the selection count set in the
     * onDataChange listener, and a click calls addContact.
     */
    TextView confirm;
    /**
     * Horizontal row showing the people chosen so far, backed by addadapter.
     */
    private RecyclerView addMember;

    /**
     * The root list, kept so showFirstFragment can return to it and keep it as the only entry left
     * in the stack.
     */
    private ChooseListFragment firstFragment;
    private FragmentManager supportFragmentManager;
    /**
     * 点击全选
     */
    private boolean choseTotal = true;
    /**
     * Holds the chosen people; onDataChange treats its item count minus one as the number of
     * people to add.
     */
    private AddMemberAdapter addadapter;
    private List<RosterBean> friendBean;
    private String roomID;
    /**
     * Stack of shown fragments with the top at the end; back pops it, and finish sets it to null.
     */
    private List<Fragment> addedFragments = new ArrayList<>();
    /**
     * 记录当前显示的Fragment
     */
    private Fragment currentFragment = null;

    private String roomName = "";
    private RelativeLayout search;


    @Override
    protected int setupDataView() {
        return R.layout.mp_contact_activity_add_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);

        setTitle("添加联系人");
        showRightTitle(true);
        setRightText("全选");
        // Clicks on the right title go to onClick, where choseTotal decides whether they select or
        // clear all.
        getRightText().setOnClickListener(this);
        getRightImage().setVisibility(View.GONE);

        // Built once here and reused; showFirstFragment rebuilds it only if it is null.
        firstFragment = ChooseListFragment.newInstance("", "", false, "", null, true, false);
        supportFragmentManager = getSupportFragmentManager();
        showFirstFragment();
    }

    /**
     * 通过此方法来控制展示第一个页面。
     */
    public void showFirstFragment() {
        // Leaving a list resets the toggle, so the next right-title click on the first list
        // selects all.
        choseTotal = true;
        setRightText("全选");
        setTitle("添加联系人");
        // 如果已经是第一个Fragment，则退出此方法展示
        if (currentFragment == firstFragment) {
            return;
        }
        // 如果第一个Fragment为null，则重新创建第一个Fragment
        if (firstFragment == null) {
            firstFragment = ChooseListFragment.newInstance("", "", false, "", null, true, false);
        }
        // 记录当前Fragment为第一个Fragment
        currentFragment = firstFragment;

        // The select-all button is shown only when the list has users; with no adapter yet, or an
        // empty list, it is hidden.
        if (currentFragment instanceof ChooseListFragment) {
            ChooseListFragment chooseListFragment = (ChooseListFragment) currentFragment;
            ChooseListAdapter adapter = chooseListFragment.getAdapter();
            if (adapter != null && adapter.getUsers() != null && adapter.getUsers().size() > 0) {
                getRightText().setVisibility(View.VISIBLE);
            } else {
                getRightText().setVisibility(View.GONE);
            }
        }

        // 清除所有已添加的Fragment，并添加第一个Fragment
        List<Fragment> deleteFragments = new ArrayList<>();
        // Entries to drop are gathered first and removed in a second loop, because removing from
        // addedFragments while iterating it would throw ConcurrentModificationException. Example:
        // [first, A, B] becomes [first].
        for (Fragment fragment : addedFragments) {
            if (fragment != firstFragment) {
                deleteFragments.add(fragment);
            }
        }
        for (Fragment fragment : deleteFragments) {
            addedFragments.remove(fragment);
        }
        // Keeps firstFragment in the stack exactly once, adding it if the stack had been emptied
        // or never held it.
        if (!addedFragments.contains(firstFragment)) {
            addedFragments.add(firstFragment);
        }

        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, firstFragment);
        fragmentTransaction.commit();
    }

    /**
     * 将一个Fragment加入已添加的Fragment列表并显示在content_frame中
     *
     * @param fragment 需要展示的Fragment
     */
    public void addFragment(Fragment fragment, String titleString) {
        choseTotal = true;
        setRightText("全选");
        currentFragment = fragment;
        // The new fragment becomes the top of the stack, so removeFragment pops it on back.
        addedFragments.add(fragment);
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();

        // An empty title falls back to the default page title.
        if (TextUtils.isEmpty(titleString)) {
            setTitle("添加联系人");
        } else {
            setTitle(titleString);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called: back pops one list, and the screen closes only once
        // the stack holds fewer than two entries.
        removeFragment();
    }

    /**
     * 删除栈顶的Fragment，并显示其下一层的Fragment；只剩一层时关闭页面
     */
    public void removeFragment() {
        // A null stack (after finish) or a single entry closes the screen. Example: [first]
        // finishes, while [first, A] pops A and shows first.
        if (addedFragments == null || addedFragments.size() < 2) {
            finish();
            return;
        }
        choseTotal = true;
        setRightText("全选");
        // 将addFragment列表的最后一个Fragment删除
        int index = addedFragments.size();
        addedFragments.remove(index - 1);
        // The new top becomes the shown fragment, and the select-all button and title are then set
        // from it.
        currentFragment = addedFragments.get(addedFragments.size() - 1);
        if (currentFragment instanceof ChooseListFragment) {
            ChooseListFragment chooseListFragment = (ChooseListFragment) currentFragment;
            ChooseListAdapter adapter = chooseListFragment.getAdapter();
            if (adapter != null && adapter.getUsers() != null && adapter.getUsers().size() > 0) {
                getRightText().setVisibility(View.VISIBLE);
            } else {
                getRightText().setVisibility(View.GONE);
            }
        }
        // On the first list the default title is used. A deeper ChooseListFragment uses its own
        // title, or "选择人员" when that is empty; any other fragment leaves the title unchanged.
        // Example: popping B from [first, A, B] shows A with A's title.
        if (addedFragments.size() < 2) {
            setTitle("添加联系人");
        } else {
            Fragment fragment = addedFragments.get(addedFragments.size() - 1);
            if (fragment instanceof ChooseListFragment) {
                ChooseListFragment chooseListFragment = (ChooseListFragment) fragment;
                String titleString = chooseListFragment.getTitleString();
                if (TextUtils.isEmpty(titleString)) {
                    setTitle("选择人员");
                } else {
                    setTitle(titleString);
                }
            }
        }

        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, currentFragment);
        fragmentTransaction.commit();

    }

    @Override
    protected void getExras() {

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
    protected void initDataView() {
        confirm = (TextView) findViewById(R.id.confirm);
        addMember = (RecyclerView) findViewById(R.id.member_container);
        search = (RelativeLayout) findViewById(R.id.searchArea);

        initrRecycler();
        confirm.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    private void initrRecycler() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so the chosen people line up in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        addMember.setLayoutManager(layoutManager);
        addadapter = new AddMemberAdapter(this, addMember);
        // Runs when an entry in the selection row is clicked: the user with the same userID in the
        // visible list is unchecked so both lists agree, and only the first match is changed.
        addadapter.setOnClickReturn(new OnClickReturn() {
            @Override
            public void onClick(RosterBean rosterBean, int position) {
                if (currentFragment == null) {
                    return;
                }
                if (currentFragment instanceof ChooseListFragment) {
                    ChooseListFragment chooseListFragment = (ChooseListFragment) currentFragment;
                    List<RosterBean> list = chooseListFragment.getAdapter().getUsers();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getUserID().equals(rosterBean.getUserID())) {
                            list.get(i).setChecked(false);
                            chooseListFragment.getAdapter().notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        });
        addadapter.setOnDataChange(() -> {
            // Example: with 4 items the button reads "添加(3)" and is enabled; with 1 item or fewer
            // it reads "添加(0)", is disabled and greyed.
            int size = addadapter.getItemCount() - 1; // 计算要加进来的成员的数量
            if (size > 0) {
                confirm.setClickable(true);
                confirm.setEnabled(true);
                confirm.setText("添加(" + size + ")");
                confirm.setTextColor(Color.parseColor("#FFFFFF"));
                confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
            } else {
                confirm.setClickable(false);
                confirm.setText("添加(0)");
                confirm.setEnabled(false);
                confirm.setTextColor(Color.parseColor("#D0D0D0"));
                confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
            }
        });
        addMember.setAdapter(addadapter);

    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.confirm) {//点击了确认按钮
            // With no items there is nothing to send.
            if (addadapter.getItemCount() < 1) {
                return;
            }
            addContact();

        } else if (i == R.id.searchArea) { // 查找个体成员
            // The visible list's orgId (empty when the current fragment is not a
            // ChooseListFragment) and the current selection go to the search screen. Its answer
            // comes back through onActivityResult with request code 5.
            String orgId = "";
            if (currentFragment instanceof ChooseListFragment) {
                orgId = ((ChooseListFragment) currentFragment).getOrgId();
            }
            Intent intent1 = new Intent(this, AddSearchActivity.class);
            intent1.putExtra("friendInfo", (Serializable) friendBean);
            intent1.putExtra("roomID", roomID);
            intent1.putExtra("orgId", orgId);
            intent1.putExtra("addContainer", (Serializable) addadapter.getDatas());
            intent1.putExtra("addContact", true);
            startActivityForResult(intent1, 5);

        } else if (i == R.id.right_title) {
            if (currentFragment == null) {
                return;
            }
            if (currentFragment instanceof ChooseListFragment) {
                ChooseListFragment chooseListFragment = (ChooseListFragment) currentFragment;
                List<RosterBean> list = chooseListFragment.getAdapter().getUsers();
                // When choseTotal is true, every user who is neither a friend nor already checked
                // is checked and added, so nobody enters the selection twice; the button then
                // offers "取消".
                if (choseTotal) {
                    setRightText("取消");
                    for (int j = 0; j < list.size(); j++) {
                        Boolean isChoose = false;
                        isChoose = list.get(j).isFriends();
                        if (isChoose || list.get(j).isChecked()) {//跳过已是联系人或已被选中的成员
                            continue;
                        }
                        list.get(j).setChecked(true);
                        addadapter.addData(list.get(j));
                    }
                } else {
                    // Otherwise every user in this list is unchecked and all of them are dropped
                    // from the selection by ID.
                    setRightText("全选");
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).setChecked(false);
                    }
                    addadapter.deleteById(list);
                }
                chooseListFragment.getAdapter().notifyDataSetChanged();
                // Flips the toggle so the next click does the opposite.
                choseTotal = !choseTotal;
                if (addadapter.getItemCount() > 0) {
                    // Scrolls the row to its last item so the newest additions are in view.
                    addMember.smoothScrollToPosition(addadapter.getItemCount() - 1);
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing result intent returns at once, without calling super.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 5://从搜索里选择了成员
                boolean isClose = data.getBooleanExtra("isConfirm", false);
                Serializable addContainer = data.getSerializableExtra("addContainer");
                // isConfirm false means the search screen only changed the selection: the returned
                // list replaces the one here, and the visible list is redrawn to match.
                if (!isClose) {
                    addadapter.setDatas((List<RosterBean>) addContainer);
                    if (currentFragment == null) {
                        return;
                    }
                    if (currentFragment instanceof ChooseListFragment && ((ChooseListFragment) currentFragment).getAdapter() != null) {
                        ChooseListFragment chooseListFragment = (ChooseListFragment) currentFragment;
                        chooseListFragment.getAdapter().getUsers();
                        chooseListFragment.getAdapter().notifyDataSetChanged();

                    }
                    // Returns before super.onActivityResult; only the closing branch and other
                    // request codes reach it.
                    return;
                } else {
                    // 添加成功 关闭当前页面
                    EventBusUtil.sendEvent(MessageEvent.getInstance(10016, ""));
                    finish();
                }

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 添加联系人
     */
    private void addContact() {
        // Sends the whole selection; the progress dialog opened in onStart is closed in both
        // onSuccess and onError.
        ContactClient.getInstance().addLinkMen(addadapter.getDatas(), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(AddContactActivity.this).showProgressDialog("添加中...");
            }

            @Override
            public void onSuccess(Boolean e) {
                AppDialogUtil.getInstance(AddContactActivity.this).cancelProgressDialog();
                // True posts the same event as the search screen's closing path, then finishes;
                // false keeps the screen open so the user can retry.
                if (e) {
                    // 添加成功 关闭当前页面
                    EventBusUtil.sendEvent(MessageEvent.getInstance(10016, ""));
                    AddContactActivity.this.finish();
                } else {
                    ToastUtil.showShortToast(AddContactActivity.this, "添加联系人失败，请重试");
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(AddContactActivity.this).cancelProgressDialog();
                ToastUtil.showShortToast(AddContactActivity.this, "添加联系人失败，请重试");
            }
        });
    }

    /**
     * Gives other code access to the selection adapter.
     */
    public AddMemberAdapter getAddadapter() {
        return addadapter;
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after finishing, so a later removeFragment sees null and just calls finish
        // again.
        addedFragments = null;
    }

}
