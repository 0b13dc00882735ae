/*
 * Lets the user pick contacts and then either adds them to an existing room, creates a group chat,
 * or returns the picked list to the caller. Contact-list fragments are kept as a stack in
 * addedFragments: showFirstFragment resets the stack to the ChooseFragment, addFragment pushes a
 * fragment, and removeFragment pops one or finishes (back presses also go through removeFragment).
 * Picks build up in the horizontal AddMemberAdapter, which is exposed through getAddadapter, and
 * its item count drives the confirm button. On confirm, the code branches on isAdd and the "type"
 * extra. The search screen, opened with request code 5, can hand back an edited selection or
 * confirm by itself.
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
import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.adapter.AddMemberAdapter;
import com.garnedor.mp.contactkit.adapter.ChooseListAdapter;
import com.garnedor.mp.contactkit.adapter.ChoosePersonAdapter;
import com.garnedor.mp.contactkit.callback.OnClickReturn;
import com.garnedor.mp.contactkit.callback.OnDataChange;
import com.garnedor.mp.contactkit.fragment.ChooseFragment;
import com.garnedor.mp.contactkit.fragment.ChooseListFragment;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.crossmodule.IIMService;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.garnedor.mp.uicore.util.event.MessageEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/contact/select_contact")
public class ChoosePersonActivity extends ContactBaseActivity implements View.OnClickListener {

    /**
     * Confirm button; its label, colour and enabled state are rewritten by refreshNum each time
     * the selection changes.
     */
    private TextView confirm;

    private RecyclerView addMember;

    /**
     * Holds the current selection; it is the single source for the confirm count, the search
     * hand-off and every result sent back.
     */
    private AddMemberAdapter addadapter;

    /**
     * Contact passed in as "friendInfo"; when set, it is excluded from select-all and appended to
     * a newly created group.
     */
    private RosterBean friendBean;

    private ChooseFragment chooseFragment;

    /**
     * From the "isAdd" extra; true sends confirm to addMember and returns the picks under "added"
     * instead of creating a group.
     */
    private boolean isAdd;

    private String roomID;

    /**
     * True means the next tap on the right title selects everything and relabels it "取消"; false
     * means the tap clears the list. Each tap flips this flag, and every stack change resets it to
     * true.
     */
    private boolean choseTotal = true;

    private FragmentManager supportFragmentManager;

    /**
     * Stack of the fragments the user has drilled through, with the top at the last index;
     * removeFragment pops from it, and a size below 2 means only the root is left.
     */
    private List<Fragment> addedFragments = new ArrayList<>();

    private Fragment currentFragment = null;

    private RelativeLayout search;

    private String actionType;

    private String roomName = "";

    /**
     * "max_select_count" extra, -1 when absent; the limit is enforced only when it is above 0, so
     * 0 or negative means unlimited.
     */
    private int maxCount;

    /**
     * Whether the "全选" title may be shown at all; it defaults to true when the extra is missing.
     */
    private boolean showChooseAll;

    /**
     * When false, select-all skips the logged-in user.
     */
    private boolean chooseMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar style is set before super.onCreate runs, presumably so the base class builds
        // the toolbar in the middle-title layout.
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("选择人员");
        showRightTitle(showChooseAll);
        setRightText("全选");
        getRightText().setOnClickListener(this);

        // newInstance reads roomID, friendBean, showChooseAll and chooseMine, so these fields must
        // already hold the intent's values at this point.
        chooseFragment = ChooseFragment.newInstance(roomID, friendBean, showChooseAll, chooseMine);
        supportFragmentManager = getSupportFragmentManager();
        initClose();
        showFirstFragment();
    }

    protected int setupDataView() {
        return R.layout.mp_contact_activity_choose_person;
    }

    private void initClose() {

    }

    /**
     * Returns to the root list. It drops every other fragment from the stack so that only
     * chooseFragment remains, then swaps it into content_frame.
     */
    public void showFirstFragment() {
        choseTotal = true;
        setRightText("全选");
        setTitle("选择人员");
        // If the root is already shown, no transaction is needed; only the right-title visibility
        // is refreshed.
        if (currentFragment == chooseFragment) {
            reviewRigtText();
            return;
        }
        if (chooseFragment == null) {
            chooseFragment = ChooseFragment.newInstance(roomID, friendBean, showChooseAll, chooseMine);
        }
        currentFragment = chooseFragment;
        if (currentFragment instanceof ChooseFragment) {
            ChooseFragment fragment = (ChooseFragment) currentFragment;
            ChoosePersonAdapter adapter = fragment.getAdapter();
            // The select-all title is shown only when the root adapter has at least one contact;
            // with an empty or missing list it stays hidden, even if showChooseAll is true.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                showRightTitle(showChooseAll);
            } else {
                showRightTitle(false);
            }
        }
        // Other fragments are collected first and removed afterwards, because removing items while
        // iterating the same ArrayList would throw ConcurrentModificationException.
        List<Fragment> deleteFragments = new ArrayList<>();
        for (Fragment f : addedFragments) {
            if (f != chooseFragment) {
                deleteFragments.add(f);
            }
        }
        for (Fragment f : deleteFragments) {
            addedFragments.remove(f);
        }
        if (!addedFragments.contains(chooseFragment)) {
            addedFragments.add(chooseFragment);
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, chooseFragment);
        transaction.commit();
        reviewRigtText();
    }

    /**
     * Sets the right title's visibility from the contact count of whichever fragment is current:
     * getUsers for a department list, getCount for the root list. When no fragment is current, the
     * title is left unchanged.
     */
    private void reviewRigtText() {
        if (currentFragment != null && currentFragment instanceof ChooseListFragment) {
            ChooseListFragment chooseListFragment = (ChooseListFragment) currentFragment;
            ChooseListAdapter adapter = chooseListFragment.getAdapter();
            if (adapter != null && adapter.getUsers() != null && adapter.getUsers().size() > 0) {
                getRightText().setVisibility(View.VISIBLE);
            } else {
                getRightText().setVisibility(View.GONE);
            }
        } else if (currentFragment != null && currentFragment instanceof ChooseFragment) {
            ChooseFragment chooseFragment = (ChooseFragment) currentFragment;
            ChoosePersonAdapter adapter = chooseFragment.getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                getRightText().setVisibility(View.VISIBLE);
            } else {
                getRightText().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pushes a drill-down fragment and shows it. An empty title falls back to "选择人员". The
     * select-all state resets, because the new list has had nothing bulk-selected yet.
     */
    public void addFragment(Fragment fragment, String titleString) {
        choseTotal = true;
        setRightText("全选");
        currentFragment = fragment;
        addedFragments.add(fragment);
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
        if (TextUtils.isEmpty(titleString)) {
            setTitle("选择人员");
        } else {
            setTitle(titleString);
        }
    }

    /**
     * Pops the top fragment and shows the one below it. With one fragment or none on the stack,
     * the activity finishes instead, so back on the root list leaves the screen. Example: a stack
     * of [root, deptA, deptB] becomes [root, deptA], and deptA is shown again.
     */
    public void removeFragment() {
        if (addedFragments.size() < 2) {
            finish();
            return;
        }
        choseTotal = true;
        setRightText("全选");
        int index = addedFragments.size();
        addedFragments.remove(index - 1);

        currentFragment = addedFragments.get(addedFragments.size() - 1);

        // The right title is re-evaluated for the fragment that is now on top, using the same
        // non-empty rule as showFirstFragment.
        if (currentFragment instanceof ChooseListFragment) {
            ChooseListFragment chooseListFragment = (ChooseListFragment) currentFragment;
            ChooseListAdapter adapter = chooseListFragment.getAdapter();
            if (adapter != null && adapter.getUsers() != null && adapter.getUsers().size() > 0) {
                showRightTitle(showChooseAll);
            } else {
                showRightTitle(false);
            }
        } else if (currentFragment instanceof ChooseFragment) {
            ChooseFragment fragment = (ChooseFragment) currentFragment;
            ChoosePersonAdapter adapter = fragment.getAdapter();
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                showRightTitle(showChooseAll);
            } else {
                showRightTitle(false);
            }
        }


        // The title is reset only when the stack is back to the root, or restored when the new top
        // is a ChooseListFragment; otherwise the previous title stays.
        if(addedFragments.size() < 2){
            setTitle("选择人员");
        }else {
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
        // replace reattaches the stored fragment instance, so its adapter and checked states are
        // the ones left there before the drill-down.
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, currentFragment);
        transaction.commit();
    }

    protected boolean onKeyBack() {
        return false;
    }

    protected boolean onKeyMenu() {
        return false;
    }

    /**
     * Sets up the horizontal strip of picked contacts and wires its two callbacks: removing a chip
     * unchecks that contact in the visible list, and any data change refreshes the confirm button.
     */
    private void initrRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        addMember.setLayoutManager(manager);
        addadapter = new AddMemberAdapter(this, addMember);
        addadapter.setOnClickReturn(new OnClickReturn() {
            @Override
            public void onClick(RosterBean chatBean, int position) {
                // A chip was removed from the strip: the matching contact, found by userID, is
                // unchecked in the current fragment's list so that both views agree.
                if (currentFragment == null) {
                    return;
                }
                if (currentFragment instanceof ChooseListFragment) {
                    ChooseListFragment chooseListFragment = (ChooseListFragment) currentFragment;
                    List<RosterBean> list = chooseListFragment.getAdapter().getUsers();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getUserID().equals(chatBean.getUserID())) {
                            list.get(i).setChecked(false);
                            chooseListFragment.getAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                    // The root adapter is also refreshed when a department list is on top, because
                    // the same contact may appear in the root list that sits behind it.
                    if (chooseFragment.getAdapter() != null) {
                        chooseFragment.getAdapter().notifyDataSetChanged();
                    }
                } else if (currentFragment instanceof ChooseFragment) {
                    ChooseFragment chooseFragment1 = (ChooseFragment) currentFragment;
                    List<RosterBean> list = chooseFragment1.getAdapter().getList();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getUserID().equals(chatBean.getUserID())) {
                            list.get(i).setChecked(false);
                            chooseFragment1.getAdapter().notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        });
        addadapter.setOnDataChange(new OnDataChange() {
            @Override
            public void refreshNum() {
                // The confirm count is one less than the strip's item count. Example: with 4 items
                // the button reads "确定(3)", is enabled and has white text; with 1 item the count
                // is 0, so it reads "确定(0)", is disabled and uses grey text.
                int count = addadapter.getItemCount() - 1;
                if (count > 0) {
                    confirm.setClickable(true);
                    confirm.setEnabled(true);
                    confirm.setText("确定" + "(" + count + ")");
                    confirm.setTextColor(Color.parseColor("#FFFFFF"));
                    confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
                } else {
                    confirm.setClickable(false);
                    confirm.setText("确定" + "(" + 0 + ")");
                    confirm.setEnabled(false);
                    confirm.setTextColor(Color.parseColor("#D0D0D0"));
                    confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
                }
            }
        });
        addMember.setAdapter(addadapter);
    }

    /**
     * Reads the launch extras. roomName is taken only when isAdd is true, so it keeps its default
     * "" in every other case.
     */
    protected void getExras() {
        Intent intent = getIntent();
        chooseMine = intent.getBooleanExtra("chooseMine", false);
        friendBean = (RosterBean) intent.getSerializableExtra("friendInfo");
        roomID = intent.getStringExtra("roomID");
        isAdd = intent.getBooleanExtra("isAdd", false);
        actionType = intent.getStringExtra("type");
        if (isAdd) {
            roomName = intent.getStringExtra("roomName");
        }
        maxCount = intent.getIntExtra("max_select_count", -1);
        showChooseAll = intent.getBooleanExtra("showChooseAll", true);

    }

    protected void initDataView() {
        confirm = (TextView) findViewById(R.id.confirm);
        addMember = (RecyclerView) findViewById(R.id.member_container);
        search = (RelativeLayout) findViewById(R.id.searchArea);
        initrRecycler();

        confirm.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Confirm handler. An empty strip does nothing; otherwise the code adds members to the
        // room (isAdd), returns the list for "choosePeople", or creates a group.
        if (id == R.id.confirm) {
            if (addadapter.getItemCount() < 1) {
                return;
            } else {
                if (isAdd) {
                    addMember();
                } else {

                    if (!TextUtils.isEmpty(actionType) && actionType.equals("choosePeople")) {
                        if (maxCount > 0) {
                            // Example: with maxCount 5 and 6 picks, a toast is shown and the
                            // screen stays open; with 5 picks or fewer, the list is returned under
                            // "choosePeople" with result code 0 and the activity finishes.
                            if (addadapter.getDatas() != null && addadapter.getDatas().size() > maxCount) {
                                ToastUtil.showShortToast(this,"最多只能选择"+ maxCount + "人");
                            }else{
                                Intent result = new Intent();
                                Bundle bd = new Bundle();
                                bd.putSerializable("choosePeople", (ArrayList) addadapter.getDatas());
                                result.putExtras(bd);
                                setResult(0, result);
                                finish();
                            }
                        } else {
                            Intent result = new Intent();
                            Bundle bd = new Bundle();
                            bd.putSerializable("choosePeople", (ArrayList) addadapter.getDatas());
                            result.putExtras(bd);
                            setResult(0, result);
                            finish();
                        }
                    } else {
                        creatGroup();
                    }
                }
            }
        } else if (id == R.id.right_title) {
            if (currentFragment == null) {
                return;
            }
            if (currentFragment instanceof ChooseListFragment) {
                //选择部门成员
                ChooseListFragment chooseListFragment = (ChooseListFragment) currentFragment;
                List<RosterBean> list = chooseListFragment.getAdapter().getUsers();
                // Select-all skips existing group members, the logged-in user unless chooseMine is
                // set, and friendBean. It also skips contacts that are already checked, so the
                // strip never receives the same contact twice.
                if (choseTotal) {
                    setRightText("取消");
                    for (int i = 0; i < list.size(); i++) {
                        Boolean isChoose = false;
                        isChoose = list.get(i).isGroupMember();
                        if (!chooseMine && !isChoose) {
                            if(list.get(i).getUserID().equals(SDKInit.getUser().getUid())){
                                isChoose = true;
                            }
                        }
                        if (!isChoose && friendBean != null) {
                            if(friendBean.getUserID().equals(list.get(i).getUserID())){
                                isChoose = true;
                            }
                        }

                        if (!isChoose && !list.get(i).isChecked()) {
                            list.get(i).setChecked(true);
                            addadapter.addData(list.get(i));
                        }
                    }
                } else {
                    setRightText("全选");
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(false);
                    }
                    addadapter.deleteById(list);
                }
                chooseListFragment.getAdapter().notifyDataSetChanged();
                choseTotal = !choseTotal;
                // Scrolls the strip to its newest item, so freshly added picks are visible.
                if (addadapter.getItemCount() > 0) {
                    addMember.smoothScrollToPosition(addadapter.getItemCount() - 1);
                }
            } else {
                // This branch reads the stored root fragment, not currentFragment; a null list
                // means the root has not loaded yet, so the tap is ignored.
                List<RosterBean> list = chooseFragment.getAdapter().getList();
                if (list == null) {
                    return;
                }
                if (choseTotal) {
                    setRightText("取消");
                    for (int i = 0; i < list.size(); i++) {
                        Boolean isChoose = false;
                        isChoose = list.get(i).isGroupMember();
                        if (!chooseMine && !isChoose) {
                            if(list.get(i).getUserID().equals(SDKInit.getUser().getUid())){
                                isChoose = true;
                            }
                        }
                        if (!isChoose && friendBean != null) {
                            if(friendBean.getUserID().equals(list.get(i).getUserID())){
                                isChoose = true;
                            }
                        }

                        if (!isChoose && !list.get(i).isChecked()) {
                            list.get(i).setChecked(true);
                            addadapter.addData(list.get(i));
                        }
                    }
                } else {
                    setRightText("全选");
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(false);
                    }
                    addadapter.deleteById(list);
                }
                chooseFragment.getAdapter().notifyDataSetChanged();
                choseTotal = !choseTotal;
                if (addadapter.getItemCount() > 0) {
                    addMember.smoothScrollToPosition(addadapter.getItemCount() - 1);
                }
            }
        } else if (id == R.id.searchArea) {
            // Opens the search screen with the whole current context, including the existing picks
            // under "addContainer". When a department list is on top, its org ID is passed so that
            // the search can be scoped to it; otherwise an empty org ID is sent.
            String orgId = "";
            if (currentFragment instanceof ChooseListFragment) {
                //选择部门成员
                ChooseListFragment chooseListFragment = (ChooseListFragment) currentFragment;
                orgId = chooseListFragment.getOrgId();
            }
            Intent intent = new Intent(this, AddSearchActivity.class);
            intent.putExtra("type", actionType);
            intent.putExtra("friendInfo", friendBean);
            intent.putExtra("roomID", roomID);
            intent.putExtra("orgId", orgId);
            intent.putExtra("addContainer", (Serializable) addadapter.getDatas());
            intent.putExtra("max_select_count", maxCount);
            intent.putExtra("chooseMine",chooseMine);
            intent.putExtra("isAdd",isAdd);
            if(isAdd){
             intent.putExtra("roomName", roomName);
            }
            // Request code 5 is the only code that onActivityResult handles.
            startActivityForResult(intent, 5);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no data, the method returns early, so super.onActivityResult is not reached in that
        // case.
        if(data == null){
            return;
        }

        switch (requestCode) {
            case 5:
                boolean isConfirm = data.getBooleanExtra("isConfirm", false);
                Serializable containers = data.getSerializableExtra("addContainer");
                // Search closed without confirming: its edited selection replaces the strip's
                // data, and the visible list is redrawn so that its checkmarks match.
                if(!isConfirm){
                    addadapter.setDatas((List<RosterBean>)containers);
                    if (currentFragment == null) {
                        return;
                    }

                    if (currentFragment instanceof ChooseListFragment && ((ChooseListFragment) currentFragment).getAdapter() != null) {
                        ChooseListFragment chooseListFragment = (ChooseListFragment) currentFragment;
                        chooseListFragment.getAdapter().getUsers();
                        chooseListFragment.getAdapter().notifyDataSetChanged();
                    } else if (currentFragment instanceof ChooseFragment && ((ChooseFragment) currentFragment).getAdapter() != null) {
                        ChooseFragment chooseFragment1 = (ChooseFragment) currentFragment;
                        chooseFragment1.getAdapter().notifyDataSetChanged();
                    }
                    return;

                } else {
                    // Search confirmed by itself. The returned list is relayed to the caller under
                    // "added" or "choosePeople", or, in any other mode, this screen just finishes
                    // without setting a result.
                    if(isAdd){
                        Intent intent = new Intent();
                        Bundle bd = new Bundle();
                        bd.putSerializable("added", containers);
                        intent.putExtras(bd);
                        setResult(0, intent);
                        finish();
                    }else{
                        if (!TextUtils.isEmpty(actionType) && actionType.equals("choosePeople")) {
                            if (maxCount > 0) {
                                // Unlike the confirm button, a selection over the limit here shows
                                // a toast and then finishes, with no result set by this branch.
                                if(data.getSerializableExtra("choosePeople") != null && (((List)(data.getSerializableExtra("choosePeople")))).size() > maxCount){
                                    ToastUtil.showShortToast(this,"最多只能选择"+ maxCount + "人");
                                    finish();
                                }else{
                                    Intent result = new Intent();
                                    Bundle bd = new Bundle();
                                    bd.putSerializable("choosePeople", data.getSerializableExtra("choosePeople"));
                                    result.putExtras(bd);
                                    setResult(0, result);
                                    finish();
                                }
                            } else {
                                Intent result = new Intent();
                                Bundle bd = new Bundle();
                                bd.putSerializable("choosePeople", data.getSerializableExtra("choosePeople"));
                                result.putExtras(bd);
                                setResult(0, result);
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                }
                break;
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 添加群成员
     */
    private void addMember() {
        // The IM service is looked up through ARouter by path; the same lookup is repeated in
        // creatGroup.
        IIMService reConnectIMService = (IIMService) ARouter.getInstance().build("/im_service/recconect_im_service").navigation();

        // Sends every picked contact to be added to roomID. The progress dialog opened in onStart
        // is dismissed on success, on a false result and on error.
        reConnectIMService.addGroupMembers(roomID, addadapter.getDatas(),"", new ResultCallback<Boolean>() {
            public void onStart() {
                AppDialogUtil.getInstance(ChoosePersonActivity.this).showProgressDialog("请稍候...");
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // The added list is returned to the caller only on a true result; on false, the
                // toast invites a retry and the screen stays open.
                if (aBoolean) {

                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    bd.putSerializable("added", (ArrayList) addadapter.getDatas());
                    intent.putExtras(bd);
                    setResult(0, intent);
                    finish();
                } else {
                    ToastUtil.showShortToast(ChoosePersonActivity.this, "群组加人失败，请重试");
                }

                AppDialogUtil.getInstance(ChoosePersonActivity.this).cancelProgressDialogImmediately();
            }

            public void onError(Exception e) {
                ToastUtil.showShortToast(ChoosePersonActivity.this, "群组加人失败，请重试");
                AppDialogUtil.getInstance(ChoosePersonActivity.this).cancelProgressDialogImmediately();
            }
        });
    }

    /**
     * 创建群
     */
    private void creatGroup() {
        // Builds the member list for a new group: the logged-in user first, then the picks, then
        // friendBean. The user's entry takes its third field from shared preferences, keyed by the
        // user's uid.
        IIMService reConnectIMService = (IIMService) ARouter.getInstance().build("/im_service/recconect_im_service").navigation();
        List<RosterBean> datas = new ArrayList<>();
        //添加自己
        datas.add(new RosterBean(SDKInit.getUser().getUid(), SDKInit.getUser().getName(),
                PublicTool.getSharedPreferences(this, "", UICoreConst.HANDERSPNAME).getStringValue(SDKInit.getUser().getUid())));

        datas.addAll(addadapter.getDatas());
        if (friendBean != null) {
            datas.add(friendBean);
        }
        // The null check comes after the list is built. When the service is missing, the method
        // returns before any dialog or request, so the tap has no visible effect.
        if (reConnectIMService == null) {
            return;
        }
        reConnectIMService.createGroup(datas, new ResultCallback<String>() {
            public void onStart() {
                AppDialogUtil.getInstance(ChoosePersonActivity.this).showProgressDialog("请稍候...");
            }

            @Override
            public void onSuccess(String jid) {
                // A non-empty jid counts as success. An event is posted, and the chat screen opens
                // in group mode addressed to that jid. "num" carries the member count; for
                // example, self plus 3 picks plus a friend gives "5".
                if (!TextUtils.isEmpty(jid)) {
                    EventBusUtil.sendEvent(MessageEvent.getInstance(10018, ""));
                    ModeFrameBean frameBean = new ModeFrameBean();
                    frameBean.setSenderName(SDKInit.getUser().getName());
                    frameBean.setSenderCode(SDKInit.getUser().getUid());
                    frameBean.setReceiverName("群聊");
                    frameBean.setReceiverCode(jid);
                    frameBean.setMode(ChatMode.GROUPCHAT);
                    ARouter.getInstance().build("/im/chatActivity")
                            .withSerializable("modeFrameBean", frameBean)
                            .withString("num",datas.size()+"")
                            .navigation();
                    finish();
                } else {
                    ToastUtil.showShortToast(ChoosePersonActivity.this, "创建群组失败，请重试");
                }
                AppDialogUtil.getInstance(ChoosePersonActivity.this).cancelProgressDialogImmediately();
            }

            public void onError(Exception e) {
                ToastUtil.showShortToast(ChoosePersonActivity.this, "创建群组失败，请重试");
                AppDialogUtil.getInstance(ChoosePersonActivity.this).cancelProgressDialogImmediately();
            }
        });
    }

    /**
     * Accessor for the shared selection strip, so that code holding this activity can add to or
     * read the current picks.
     */
    public AddMemberAdapter getAddadapter() {
        return addadapter;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the fragment stack, so it returns to the previous list before it ever
        // leaves the activity.
        removeFragment();
    }

    @Override
    public void finish() {
        super.finish();
        // addedFragments is emptied here, so stack methods that run after finish see an empty
        // stack.
        addedFragments.clear();
    }
}
