/*
 * Runs a contact-picker screen. It either returns the chosen users to the caller or, when opened
 * by a system share intent, forwards a shared file to one chat. getExras reads the launch intent
 * into fields and the static paramBean, and onCreate then shows the root PluginChooseFragment.
 * addFragment and removeFragment keep a hand-made stack in addedFragments and replace
 * content_frame on every change. The horizontal strip backed by addMemberAdapter holds the current
 * selection: select-all, strip taps, the search screen's result and the confirm button all read or
 * rewrite it, and refreshConfirm relabels the button after each change. Back presses pop one stack
 * level and finish at the root.
 */
package com.garnedor.mp.pluginkit.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.pluginkit.user.adapter.PluginAddMemberAdapter;
import com.garnedor.mp.pluginkit.user.adapter.PluginChooseListAdapter;
import com.garnedor.mp.pluginkit.user.adapter.PluginChoosePersonAdapter;
import com.garnedor.mp.pluginkit.user.callback.OnClickReturn;
import com.garnedor.mp.pluginkit.user.fragment.PluginChooseFragment;
import com.garnedor.mp.pluginkit.user.fragment.PluginChooseListFragment;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserParamBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.StringUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.callback.AfterPermissiom;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户选择
 *
 */
@Route(path = "/cordova/select_user")
public class PluginChoosePersonActivity extends PluginBaseActivity implements View.OnClickListener {
    /**
     * Static, so every instance and any other class in the process share this one object; getExras
     * replaces it on each launch, and the confirm paths write the final selection into it before
     * returning it to the caller.
     */
    public static UserParamBean paramBean = new UserParamBean();
    private FragmentManager supportFragmentManager;
    /**
     * Manual fragment stack: the last element is the screen on top, and showFirstFragment trims it
     * back to just the root chooseFragment; removeFragment finishes the activity once fewer than
     * two entries remain.
     */
    private List<Fragment> addedFragments = new ArrayList<>();
    /**
     * Fragment last placed into content_frame; the click handlers and onActivityResult pick which
     * adapter to refresh by checking its runtime type.
     */
    private Fragment currentFragment = null;
    /**
     * Root list fragment; the select-all branch for non-list screens and the strip-tap callback
     * read its adapter directly, whichever fragment is on top.
     */
    private PluginChooseFragment chooseFragment;
    private String roomId;
    private String roomName = "";
    private RelativeLayout search;// 搜索
    private PluginAddMemberAdapter addMemberAdapter;
    private RecyclerView rvAddMember;// 列表
    private TextView confirmBtn;// 确定
    private boolean isAddPerson;// 是否是添加好友
    private String actionType;//操作类型
    /**
     * True means the next right-title tap selects every eligible row, false means it clears them;
     * each tap flips it, and every navigation method resets it to true.
     */
    private boolean chooseTotal = true;
    /**
     * Upper bound shown in the confirm label; -1 (the intent default) drops the "/max" part, and
     * single-select or share mode force it to 1.
     */
    private int maxCount;
    /**
     * Filled only in share mode from the shared stream; it may be null when no filesystem path can
     * be resolved, and it is then forwarded as-is.
     */
    private String filePath = "";//发送文件路径
    private boolean isShare = false;//是否分享
    private String title ;


    /**
     * The toolbar style is set before super.onCreate so it is in place while the base class builds
     * the screen. The title comes from the launching intent's "title" extra, read in getExras, and
     * falls back to 选择 when null or empty. The root fragment is created and shown only when
     * hasLogin returns a non-empty user id; otherwise content_frame stays empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle(TextUtils.isEmpty(title)?"选择":title);
        if (!TextUtils.isEmpty(hasLogin())) {
            chooseFragment = PluginChooseFragment.newInstance(roomId, paramBean.getFriendBean(), isShare, filePath);
            supportFragmentManager = getSupportFragmentManager();
            showFirstFragment();
        }
    }

    @Override
    protected int setupDataView() {
        // 多选
        return R.layout.plugin_activity_person_choose;
    }

    /**
     * Returns to the root list. The right-title state and chooseTotal are reset first so a
     * half-finished select-all on a deeper level does not carry over. It exits early if the root
     * is already on top, but only after the title and right text have been reset. After the root
     * is placed, every other entry is removed from addedFragments so the stack becomes [root].
     */
    public void showFirstFragment() {
        if (isShare) {
            chooseTotal = true;
            getRightText().setVisibility(View.GONE);
            showRightTitle(false);
        } else {
            chooseTotal = true;
            setRightText("全选");
        }
        setTitle("选择");
        if (currentFragment == chooseFragment) {
            return;
        }
        if (chooseFragment == null) {
            chooseFragment = PluginChooseFragment.newInstance(roomId, paramBean.getFriendBean(), isShare, filePath);
        }
        currentFragment = chooseFragment;
        // The local chooseFragment shadows the field; here both refer to the same object because
        // currentFragment was just set from the field. The select-all text is shown only outside
        // share mode and only when the root adapter already holds rows.
        if (currentFragment instanceof PluginChooseFragment) {
            PluginChooseFragment chooseFragment = (PluginChooseFragment) currentFragment;
            PluginChoosePersonAdapter chooseAdapter = chooseFragment.getAdapter();
            if (chooseAdapter != null && chooseAdapter.getList() != null && chooseAdapter.getList().size() > 0) {
                if (isShare) {
                    getRightText().setVisibility(View.GONE);
                    showRightTitle(false);
                } else {
                    showRightTitle(true);
                    getRightText().setVisibility(View.VISIBLE);
                }
            } else {
                getRightText().setVisibility(View.GONE);
            }
        }
        // Entries are collected first and removed afterwards, because removing from addedFragments
        // while iterating over it would throw ConcurrentModificationException.
        List<Fragment> deleteList = new ArrayList<>();
        for (Fragment fragment : addedFragments) {
            if (fragment != chooseFragment) {
                deleteList.add(fragment);
            }
        }
        for (Fragment f : deleteList) {
            addedFragments.remove(f);
        }
        if (!addedFragments.contains(chooseFragment)) {
            addedFragments.add(chooseFragment);
        }
        FragmentTransaction fragmentTrasaction = supportFragmentManager.beginTransaction();
        fragmentTrasaction.replace(R.id.content_frame, chooseFragment);
        fragmentTrasaction.commit();
    }

    /**
     * Pushes a deeper level onto the stack and shows it. The fragment is appended without a
     * duplicate check, so pushing one that is already present leaves it in the list twice. An
     * empty titleString falls back to 选择.
     */
    public void addFragment(Fragment content, String titleString) {
        if (isShare) {
            chooseTotal = true;
            getRightText().setVisibility(View.GONE);
            showRightTitle(false);
        } else {
            chooseTotal = true;
            setRightText("全选");
        }
        currentFragment = content;
        addedFragments.add(content);
        FragmentTransaction fragmentTrasaction = supportFragmentManager.beginTransaction();
        fragmentTrasaction.replace(R.id.content_frame, content);
        fragmentTrasaction.commit();
        if (TextUtils.isEmpty(titleString)) {
            setTitle("选择");
        } else {
            setTitle(titleString);
        }
    }

    /**
     * Pops one level. With the stack at [root] (size 1), or empty after finish cleared it, the
     * activity finishes. Otherwise the top entry is dropped and the new top is shown with
     * right-title visibility recomputed from its adapter.
     */
    public void removeFragment() {
        if (addedFragments.size() < 2) {
            finish();
            return;
        } else {
            if (isShare) {
                chooseTotal = true;
                getRightText().setVisibility(View.GONE);
                showRightTitle(false);
            } else {
                chooseTotal = true;
                setRightText("全选");
            }
            // Example: [root, A, B] becomes [root, A]. A is shown, and since two entries remain,
            // A's own title is used if it is a PluginChooseListFragment. Popping again leaves
            // [root] and resets the title to 选择.
            int index = addedFragments.size();
            addedFragments.remove(index - 1);
            currentFragment = addedFragments.get(addedFragments.size() - 1);
            if (currentFragment instanceof PluginChooseListFragment) {
                PluginChooseListFragment chooseFragment = (PluginChooseListFragment) currentFragment;
                PluginChooseListAdapter chooseAdapter = chooseFragment.getAdapter();
                if (chooseAdapter != null && chooseAdapter.getUsers() != null && chooseAdapter.getUsers().size() > 0) {
                    if (isShare) {
                        getRightText().setVisibility(View.GONE);
                        showRightTitle(false);
                    } else {
                        showRightTitle(true);
                        getRightText().setVisibility(View.VISIBLE);
                    }
                } else {
                    getRightText().setVisibility(View.GONE);
                }
            } else if (currentFragment instanceof PluginChooseFragment) {
                PluginChooseFragment chooseFragment = (PluginChooseFragment) currentFragment;
                PluginChoosePersonAdapter chooseAdapter = chooseFragment.getAdapter();
                if (chooseAdapter != null && chooseAdapter.getList() != null && chooseAdapter.getList().size() > 0) {
                    if (isShare) {
                        getRightText().setVisibility(View.GONE);
                        showRightTitle(false);
                    } else {
                        showRightTitle(true);
                        getRightText().setVisibility(View.VISIBLE);
                    }
                } else {
                    getRightText().setVisibility(View.GONE);
                }
            }
            // When two or more entries remain and the top one is not a PluginChooseListFragment,
            // the title is left as it was.
            if (addedFragments.size() < 2) {
                setTitle("选择");
            } else {
                Fragment fragment = addedFragments.get(addedFragments.size() - 1);
                if (fragment instanceof PluginChooseListFragment) {
                    PluginChooseListFragment chooseFragment = (PluginChooseListFragment) fragment;
                    String titleString = chooseFragment.getTitleString();
                    if (TextUtils.isEmpty(titleString)) {
                        setTitle("选择");
                    } else {
                        setTitle(titleString);
                    }
                }
            }
            FragmentTransaction fragmentTrasaction = supportFragmentManager.beginTransaction();
            fragmentTrasaction.replace(R.id.content_frame, currentFragment);
            fragmentTrasaction.commit();
        }
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    /**
     * 初始化列表
     */
    private void initRecycler() {
        // The strip scrolls horizontally and shows the picked members in the order they were
        // added.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAddMember.setLayoutManager(layoutManager);
        addMemberAdapter = new PluginAddMemberAdapter(this, rvAddMember);
        addMemberAdapter.setOnClickReturn(new OnClickReturn() {

            // Called with a strip item and its position. This callback only unchecks the matching
            // row in the visible list, matching on user id, and stops at the first match; it does
            // not change addMemberAdapter's data itself.
            @Override
            public void onClick(UserInfoBean rosterBean, int position) {
                if (currentFragment == null) {
                    return;
                }
                if (currentFragment instanceof PluginChooseListFragment) {
                    PluginChooseListFragment fragment = (PluginChooseListFragment) currentFragment;
                    List<RosterBean> list = fragment.getAdapter().getUsers();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getUserID().equals(rosterBean.getUserid())) {
                            list.get(i).setChecked(false);
                            fragment.getAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                    // The root adapter is notified too, so its checkmarks are current when the
                    // user goes back to it.
                    if (chooseFragment.getAdapter() != null) {
                        chooseFragment.getAdapter().notifyDataSetChanged();
                    }
                } else if (currentFragment instanceof PluginChooseFragment) {
                    PluginChooseFragment fragment = (PluginChooseFragment) currentFragment;
                    List<RosterBean> list = fragment.getAdapter().getList();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getUserID().equals(rosterBean.getUserid())) {
                            list.get(i).setChecked(false);
                            fragment.getAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                }

            }

        });
        // Every data change in the strip recomputes the confirm label and colour.
        addMemberAdapter.setOnDataChange(() -> refreshConfirm());
        rvAddMember.setAdapter(addMemberAdapter);

        // Only in cancelable mode are the caller's preselected users loaded into the strip as
        // removable selections; otherwise isRosterChecked and isRousterEnable treat them as fixed.
        if (paramBean.isCancelable()) {
            addMemberAdapter.setDatas((List) paramBean.getSelectedUsers());
            addMemberAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 刷新确定按钮状态
     */
    void refreshConfirm() {
        // count is one less than the strip's item count: with 4 items and maxCount 10 the label
        // reads 确定(3/10); with maxCount -1 it reads 确定(3); with selectType "1" it reads just 确定.
        int count = addMemberAdapter.getItemCount() - 1;
        String texCountStr = "";
        if (paramBean.getSelectType().equals("1")) {
            texCountStr = "确定";
        } else if (maxCount == -1) {
            texCountStr = "确定" + "(" + (count) + ")";
        } else {
            texCountStr = "确定" + "(" + count + "/" + maxCount + ")";
        }

        // Both branches leave the button clickable and enabled with the same background. Only the
        // text colour changes: white when count is positive, grey otherwise.
        if (count > 0) {
            confirmBtn.setClickable(true);
            confirmBtn.setEnabled(true);
            confirmBtn.setText(texCountStr);
            confirmBtn.setTextColor(Color.parseColor("#FFFFFF"));
            confirmBtn.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
        } else {
            confirmBtn.setClickable(true);
            confirmBtn.setText(texCountStr);
            confirmBtn.setEnabled(true);
            confirmBtn.setTextColor(Color.parseColor("#D0D0D0"));
            confirmBtn.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
        }
    }

    @Override
    protected void getExras() {
        // A system ACTION_SEND with a MIME type selects share mode. Any other launch is treated as
        // a picker request from inside the app.
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {

            if (!TextUtils.isEmpty(hasLogin())) {
                // The shared stream is resolved to a filesystem path. Share mode is then fixed to
                // single selection with groups listed, and a fresh paramBean replaces any earlier
                // static one.
                Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                filePath = getRealPathFromURI(fileUri);
                isShare = true;
                paramBean = new UserParamBean();
                paramBean.setShowSelectGourp(true);
                paramBean.setSelectType("1");
                maxCount = 1;
                // Nothing happens when write-storage access is granted; if it is denied the screen
                // shows a toast and closes.
                requestRuntimePermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new AfterPermissiom() {
                    @Override
                    public void afterPermission() {

                    }

                    @Override
                    public void denied(List<String> deniedList) {
                        ToastUtil.showShortToast(PluginChoosePersonActivity.this, getString(com.garnedor.mp.uicore.R.string.tip_permission_storage));
                        finish();
                    }
                });

            } else {
                // Without a cached login the share is dropped: the login screen is opened and this
                // activity closes.
                ARouter.getInstance().build("/login/loginactivity").navigation();
                finish();
            }
        } else {
            Intent framePersonIntent = getIntent();
            roomId = framePersonIntent.getStringExtra("roomID");
            isAddPerson = framePersonIntent.getBooleanExtra("isAdd", false);
            actionType = framePersonIntent.getStringExtra("type");
            title = framePersonIntent.getStringExtra("title");
            if (isAddPerson) {
                roomName = framePersonIntent.getStringExtra("roomName");
            }
            // The intent's max_select_count is a fallback that the bean's own max count
            // overwrites. If "selectedpeopleparambean" is missing, the cast yields null and
            // getMaxCount throws. The catch then builds a bean with max count 1, while the field
            // keeps the intent value. Example: max_select_count 5 and no bean leaves maxCount at
            // 5.
            maxCount = framePersonIntent.getIntExtra("max_select_count", -1);
            try {
                paramBean = (UserParamBean) framePersonIntent.getSerializableExtra("selectedpeopleparambean");
                maxCount = paramBean.getMaxCount();
                if (paramBean.getSelectType().equals("1")) {
                    maxCount = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (paramBean == null) {
                    paramBean = new UserParamBean();
                    paramBean.setMaxCount(1);
                }
            }
        }
    }


    @Override
    protected void initDataView() {
        // The views must be found before initRecycler and setListener, which use rvAddMember,
        // confirmBtn and search.
        confirmBtn = findViewById(R.id.confirm);
        rvAddMember = findViewById(R.id.member_container);
        search = findViewById(R.id.searchArea);

        // In share mode the select-all control is hidden and gets no click listener, so only
        // single picks are possible.
        if (isShare) {
            getRightText().setVisibility(View.GONE);
            showRightTitle(false);
        } else {
            showRightTitle(true);
            setRightText("全选");
            getRightText().setOnClickListener(this);
        }
        initRecycler();
        setListener();
    }


    @Override
    protected void setListener() {
        confirmBtn.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Non-share confirm copies the strip into paramBean and returns it under
        // "selectedpeopleparambean" with RESULT_OK. Share confirm needs at least two strip items
        // and uses the first data entry as the chat target.
        if (R.id.confirm == v.getId()) {// 确定（多选）
            if (!isShare) {
                if (addMemberAdapter.getItemCount() < 1) {
                    return;
                }
                paramBean.setSelectedUsers((List) addMemberAdapter.getDatas());
                Intent data = new Intent();
                data.putExtra("selectedpeopleparambean", paramBean);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                if (addMemberAdapter.getItemCount() < 2) {
                    return;
                }
                List<UserInfoBean> models = addMemberAdapter.getDatas();

                if (models != null) {
                    UserInfoBean userInfoBean = models.get(0);


                    // The first entry's type chooses a one-to-one or group chat; both send the
                    // current SDK user as sender and pass filePath. Any other type leaves the
                    // screen open.
                    if ("user".equals(userInfoBean.getType())) {
                        ModeFrameBean modeFrameBean = new ModeFrameBean();
                        modeFrameBean.setSenderName(SDKInit.getUser().getName());
                        modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
                        modeFrameBean.setReceiverName(userInfoBean.getName());
                        modeFrameBean.setReceiverCode(userInfoBean.getUserid());
                        modeFrameBean.setMode(ChatMode.CHAT);
                        ARouter.getInstance().build("/im/chatActivity").withSerializable("modeFrameBean", modeFrameBean).withString("filepath", filePath).navigation();
                        finish();
                    } else if ("group".equals(userInfoBean.getType())) {
                        ModeFrameBean modeFrameBean = new ModeFrameBean();
                        modeFrameBean.setSenderName(SDKInit.getUser().getName());
                        modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
                        modeFrameBean.setReceiverName(userInfoBean.getName());
                        modeFrameBean.setReceiverCode(userInfoBean.getUserid());
                        modeFrameBean.setMode(ChatMode.GROUPCHAT);
                        ARouter.getInstance().build("/im/chatActivity").withSerializable("modeFrameBean", modeFrameBean).withString("filepath", filePath).navigation();
                        finish();
                    }
                }
            }
        } else if (R.id.right_title == v.getId()) {
            // Select-all toggle. The list fragment branch uses the visible fragment's users, and
            // every other case uses the root fragment's list; the two branches differ only in that
            // source.
            if (currentFragment == null) {
                return;
            }
            if (currentFragment instanceof PluginChooseListFragment) {
                PluginChooseListFragment fragment = (PluginChooseListFragment) currentFragment;
                List<RosterBean> rosterBeans = fragment.getAdapter().getUsers();
                if (chooseTotal) {
                    setRightText("取消");
                    for (int i = 0; i < rosterBeans.size(); i++) {
                        // A row is skipped when it is a group member, the current user, or the
                        // paramBean friend. Already-checked rows are not re-added, so the strip
                        // gets no duplicates. Example: rows [self, A checked, B, C as a group
                        // member] add only B.
                        Boolean isChose = false;
                        isChose = rosterBeans.get(i).isGroupMember();
                        if (!isChose && rosterBeans.get(i).getUserID().equals(SDKInit.getUser().getUid())) {
                            isChose = true;
                        }
                        if (!isChose) {
                            if (paramBean.getFriendBean() != null && paramBean.getFriendBean().getUserID().equals(rosterBeans.get(i).getUserID())) {
                                isChose = true;
                            }
                        }
                        if (!isChose) {
                            if (!rosterBeans.get(i).isChecked()) {
                                rosterBeans.get(i).setChecked(true);
                                addMemberAdapter.addData(UserInfoBean.parseFromRousterBean(rosterBeans.get(i)));
                            }
                        }
                    }
                } else {
                    if (isShare) {
                        getRightText().setVisibility(View.GONE);
                        showRightTitle(false);
                    } else {
                        setRightText("全选");
                    }
                    // Clearing unchecks every row and removes those rows from the strip by id,
                    // including rows that were picked one by one.
                    for (int i = 0; i < rosterBeans.size(); i++) {
                        rosterBeans.get(i).setChecked(false);
                    }
                    addMemberAdapter.deleteById(rosterBeans);
                }
                fragment.getAdapter().notifyDataSetChanged();
                // chooseTotal flips after either action. The strip then scrolls to its last item
                // so the newest picks are visible.
                chooseTotal = !chooseTotal;
                if (addMemberAdapter.getItemCount() > 0)
                    rvAddMember.smoothScrollToPosition(addMemberAdapter.getItemCount() - 1);
            } else {
                List<RosterBean> rosterBeans = chooseFragment.getAdapter().getList();
                if (chooseTotal) {
                    setRightText("取消");
                    for (int i = 0; i < rosterBeans.size(); i++) {
                        Boolean isChose = false;
                        isChose = rosterBeans.get(i).isGroupMember();
                        if (!isChose && rosterBeans.get(i).getUserID().equals(SDKInit.getUser().getUid())) {
                            isChose = true;
                        }
                        if (!isChose && paramBean.getFriendBean() != null && paramBean.getFriendBean().getUserID().equals(rosterBeans.get(i).getUserID())) {
                            isChose = true;
                        }
                        if (!isChose) {
                            if (!rosterBeans.get(i).isChecked()) {
                                rosterBeans.get(i).setChecked(true);
                                addMemberAdapter.addData(UserInfoBean.parseFromRousterBean(rosterBeans.get(i)));
                            }
                        }
                    }
                } else {
                    if (isShare) {
                        getRightText().setVisibility(View.GONE);
                        showRightTitle(false);
                    } else {
                        setRightText("全选");
                    }
                    for (int i = 0; i < rosterBeans.size(); i++) {
                        rosterBeans.get(i).setChecked(false);
                    }
                    addMemberAdapter.deleteById(rosterBeans);
                }
                chooseFragment.getAdapter().notifyDataSetChanged();
                chooseTotal = !chooseTotal;
                if (addMemberAdapter.getItemCount() > 0)
                    rvAddMember.smoothScrollToPosition(addMemberAdapter.getItemCount() - 1);
            }
        } else if (R.id.searchArea == v.getId()) {
            // Both branches open PluginAddSearchActivity with request code 5, passing the current
            // strip as "addContainer" and the org id of the visible list level (empty at the
            // root). Share mode also passes the file path and the share flag; non-share passes
            // roomName when adding to a room.
            if (isShare) {
                String currentOrgId = "";
                if (currentFragment instanceof PluginChooseListFragment) {
                    currentOrgId = ((PluginChooseListFragment) currentFragment).getOrgId();
                }
                Intent searchIntent = new Intent(this, PluginAddSearchActivity.class);
                searchIntent.putExtra("isAdd", isAddPerson);
                searchIntent.putExtra("type", actionType);
                searchIntent.putExtra("FRIENDINFO", paramBean.getFriendBean());
                searchIntent.putExtra("roomID", roomId);
                searchIntent.putExtra("orgId", currentOrgId);
                searchIntent.putExtra("addContainer", (Serializable) addMemberAdapter.getDatas());
                searchIntent.putExtra("max_select_count", maxCount);
                searchIntent.putExtra("filePath", filePath);
                searchIntent.putExtra("isShare", isShare);
                startActivityForResult(searchIntent, 5);
            } else {
                String currentOrgId = "";
                if (currentFragment instanceof PluginChooseListFragment) {
                    currentOrgId = ((PluginChooseListFragment) currentFragment).getOrgId();
                }
                Intent searchIntent = new Intent(this, PluginAddSearchActivity.class);
                searchIntent.putExtra("isAdd", isAddPerson);
                searchIntent.putExtra("type", actionType);
                searchIntent.putExtra("FRIENDINFO", paramBean.getFriendBean());
                searchIntent.putExtra("roomID", roomId);
                searchIntent.putExtra("orgId", currentOrgId);
                searchIntent.putExtra("addContainer", (Serializable) addMemberAdapter.getDatas());
                searchIntent.putExtra("max_select_count", maxCount);
                if (isAddPerson) {
                    searchIntent.putExtra("roomName", roomName);
                }
                startActivityForResult(searchIntent, 5);
            }
        }
    }

    public PluginAddMemberAdapter getAdapter() {
        return addMemberAdapter;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data, such as a search closed with no result intent, leaves the
        // selection untouched. resultCode is not checked.
        if (data == null) {
            return;
        }
        // From search: if not confirmed, the returned container replaces the strip and the visible
        // list is redrawn so its checkmarks match. If confirmed, the container becomes the final
        // selection and is returned to the caller at once.
        if (5 == requestCode) {//多选返回
            Serializable isconfirm = data.getSerializableExtra("isConfirm");
            Serializable addContainer = data.getSerializableExtra("addContainer");
            if (!(boolean) isconfirm) {
                addMemberAdapter.setDatas((List) addContainer);
                addMemberAdapter.overNotify();
                if (currentFragment instanceof PluginChooseListFragment) {
                    PluginChooseListFragment fragment = (PluginChooseListFragment) currentFragment;
                    fragment.getAdapter().notifyDataSetChanged();
                } else if (currentFragment instanceof PluginChooseFragment) {
                    PluginChooseFragment fragment = (PluginChooseFragment) currentFragment;
                    fragment.getAdapter().notifyDataSetChanged();
                }
            } else {
                paramBean.setSelectedUsers((List) addContainer);
                Intent searchdata = new Intent();
                searchdata.putExtra("selectedpeopleparambean", paramBean);
                setResult(Activity.RESULT_OK, searchdata);
                finish();
            }
        } else {
            // For any other request code the strip is replaced before isConfirm is checked. An
            // unconfirmed result casts currentFragment to PluginChooseFragment to redraw it; a
            // confirmed one closes without a result in share mode and otherwise returns the strip.
            Serializable isconfirm = data.getSerializableExtra("isConfirm");
            Serializable addContainer = data.getSerializableExtra("addContainer");
            addMemberAdapter.setDatas((List) addContainer);
            if (!(boolean) isconfirm) {

                addMemberAdapter.overNotify();
                PluginChooseFragment fragment = (PluginChooseFragment) currentFragment;
                fragment.getAdapter().notifyDataSetChanged();
            } else {
                if (isShare) {
                    finish();
                } else {
                    paramBean.setSelectedUsers(addMemberAdapter.getDatas());
                    Intent searchdata = new Intent();
                    searchdata.putExtra("selectedpeopleparambean", paramBean);
                    setResult(Activity.RESULT_OK, searchdata);
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public PluginAddMemberAdapter getAddMemberAdapter() {
        return addMemberAdapter;
    }

    /**
     * Back moves one level up the fragment stack and finishes only from the root.
     */
    @Override
    public void onBackPressed() {
        removeFragment();
    }

    @Override
    public void finish() {
        // The fragment stack is emptied after finishing, so stack methods that run once finish
        // has run see an empty stack.
        super.finish();
        addedFragments.clear();
    }

    /**
     * 判断单个联系人是否被选中
     */
    public boolean isRosterChecked(UserInfoBean rosterBean) {
        // In cancelable mode a contact counts as checked only while it is in the strip. Otherwise
        // it is also checked when its user id matches any preselected user in paramBean.
        if (paramBean.isCancelable()) {//层级标准-判断自身
            return getAddMemberAdapter().isAdded(rosterBean);
        }
        if (getAddMemberAdapter().isAdded(rosterBean)) {//自身被选中
            return true;
        }
        for (int i = 0; i < paramBean.getSelectedUsers().size(); i++) {//员工或组织与被选中人员相同
            if (paramBean.getSelectedUsers().get(i).getUserid().equals(rosterBean.getUserid())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Together with isRosterChecked this locks preselected users. Example: with U1 preselected and
     * not cancelable, U1 is checked but disabled. In cancelable mode U1 stays enabled and is
     * checked only while it is in the strip.
     */
    public boolean isRousterEnable(UserInfoBean rosterBean) {
        if (paramBean.isCancelable()) {//层级标准-禁用
            return true;
        }
        if (getAddMemberAdapter().isAdded(rosterBean)) {//自身被选中
            return true;
        }
        for (int i = 0; i < paramBean.getSelectedUsers().size(); i++) {//员工或组织与被选中人员相同
            if (paramBean.getSelectedUsers().get(i).getUserid().equals(rosterBean.getUserid())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the DATA column for the URI. A null URI, a null cursor, a missing column or an empty
     * result gives null. A path resolving inside this app's own data directories is also turned
     * into null.
     */
    private String getRealPathFromURI(Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = null;
        // Only the first row of the query result is read; with no rows, or no DATA column, the
        // path stays null.
        int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        if (index >= 0 && cursor.moveToNext()) {
            path = cursor.getString(index);
        }
        cursor.close();
        if (path != null && isInsideAppDataDir(path)) {
            path = null;
        }
        return path;
    }

    /**
     * Both sides are canonicalised, so ".." segments and symlinks are resolved before comparing.
     * The base directories are the app data dir and, from API 24, the device-protected data dir.
     * Adding the separator keeps a sibling such as /data/user/0/pkgx from matching base
     * /data/user/0/pkg. An IOException counts as inside.
     */
    private boolean isInsideAppDataDir(String path) {
        try {
            String canonical = new File(path).getCanonicalPath();
            List<String> dirs = new ArrayList<>();
            dirs.add(getApplicationInfo().dataDir);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dirs.add(getApplicationInfo().deviceProtectedDataDir);
            }
            for (String dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String base = new File(dir).getCanonicalPath();
                if (canonical.equals(base) || canonical.startsWith(base + File.separator)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Returns the cached USERID only when the usercode, USERID, password and compId preferences
     * are all non-empty, and "" otherwise. Callers treat a non-empty result as being logged in.
     */
    public String hasLogin() {
        String userid = "";
        SharedPreferencesHelper prefs = PublicTool.getDefaultSharedPreferences(this);
        String cacheUserCode = prefs.getStringValue("usercode");
        String cacheUserId = prefs.getStringValue("USERID");
        String cachePassWord = prefs.getStringValue("password");
        String compId = prefs.getStringValue("compId");
        if (StringUtil.isNull(cacheUserCode) || StringUtil.isNull(cachePassWord) || StringUtil.isNull(cacheUserId) || TextUtils.isEmpty(compId)) {
            return userid;
        } else {
            return cacheUserId;
        }
    }

}
