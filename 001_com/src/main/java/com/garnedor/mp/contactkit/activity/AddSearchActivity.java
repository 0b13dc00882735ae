/*
 * Lets the user search for people and pick several of them, then either add them as contacts, add
 * them to an existing group, create a new group, or hand the picks back to the caller. Intent
 * extras read in getExras fix the mode. The search button sends the typed text either to
 * ContactClient or to an IIMService looked up through ARouter, and the results fill a ListView.
 * Tapping a row toggles its checked flag and adds or removes it in the horizontal AddMemberAdapter
 * strip, whose contents drive the confirm button's label and enabled state. Confirm acts on the
 * strip's data according to the mode, while back returns the current selection with isConfirm set
 * to false.
 */
package com.garnedor.mp.contactkit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.adapter.AddMemberAdapter;
import com.garnedor.mp.contactkit.adapter.AddSearchAdapter;
import com.garnedor.mp.contactkit.callback.OnClickReturn;
import com.garnedor.mp.sdk.contact.client.ContactClient;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.sdk.core.utils.system.NetworkUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.crossmodule.IIMService;
import com.garnedor.mp.uicore.customview.HttpNoticeView;
import com.garnedor.mp.uicore.customview.NewEditText;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.garnedor.mp.uicore.util.event.MessageEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The selection lives in two places: the checked flag on each RosterBean in the search list, and
 * the list held by addadapter. The item-click and OnClickReturn handlers keep the two in step.
 */
public class AddSearchActivity extends ContactBaseActivity implements View.OnClickListener {

    private NewEditText inputEdit;
    private TextView cancle, confirm;
    private ListView searchList;
    private RecyclerView addMember;
    private LinearLayout editNoText;
    //数据源
    private List<RosterBean> addContainer;
    private AddSearchAdapter addSearchAdapter;
    private String roomID;
    private String roomName = "";
    /**
     * When true, confirm adds the selection to the existing group roomID instead of creating a new
     * group.
     */
    private boolean isAdd;
    private AddMemberAdapter addadapter;
    private HttpNoticeView httpNoticeView;
    /**
     * Switches the whole screen between contact-adding mode and group-member mode: search source,
     * lock rules, button labels and confirm action.
     */
    private boolean addContact;
    private String orgId;
    /**
     * Only the value "choosePeople" makes confirm return the selection instead of creating a
     * group.
     */
    private String actionType;
    /**
     * Stays -1 when the extra is absent; only a positive value limits how many people can be
     * returned.
     */
    private int maxCount;
    /**
     * When false, the current user's own row cannot be toggled in group-member mode.
     */
    private boolean chooseMine;
    /**
     * A user who is locked out of toggling in the search list and appended to the member list when
     * creating a group.
     */
    private RosterBean friendBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("搜索");
        // initData reads addContact, friendBean, chooseMine and addContainer and uses the views,
        // so those fields and views must already be set when it runs.
        initData();
        initListener();
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_contact_activity_add_search;
    }

    private void initListener() {
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are looked up by position in the adapter's current list, which each search
                // result replaces.
                RosterBean rosterBean = addSearchAdapter.getList().get(position);
                // isChose marks a row the user may not toggle. In contact mode this means existing
                // friends; in group mode it means current group members, the user's own row unless
                // chooseMine is true, and the row matching friendBean.
                Boolean isChose = false;
                if (addContact) {
                    isChose = rosterBean.isFriends();
                } else {
                    isChose = rosterBean.isGroupMember();
                    if (!chooseMine && !isChose) {
                        if (rosterBean.getUserID().equals(SDKInit.getUser().getUid())) {
                            isChose = true;
                        }
                    }
                    if (!isChose && friendBean != null) {
                        if (friendBean.getUserID().equals(rosterBean.getUserID())) {
                            isChose = true;
                        }
                    }
                }
                // Locked rows ignore taps entirely. Other rows flip their checked flag and are
                // added to or removed from the strip, then the list is redrawn so the checkmark
                // matches.
                if (!isChose) {
                    if (rosterBean.isChecked()) {
                        addadapter.delected(rosterBean);
                        rosterBean.setChecked(false);
                        addSearchAdapter.notifyDataSetChanged();
                    } else {
                        addadapter.addData(rosterBean);
                        rosterBean.setChecked(true);
                        addSearchAdapter.notifyDataSetChanged();
                    }
                }


            }
        });

        confirm.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    /**
     * Clears any earlier notice, then searches with the current input text: a contact search
     * scoped to orgId in contact mode, or a search against roomID through the IIMService route in
     * group mode.
     */
    private void getPeople() {
        httpNoticeView.hide();
        if (addContact) {
            ContactClient.getInstance().searchContact(inputEdit.getText().toString(), orgId, true, getPeopleCallback());
        } else {
            IIMService reConnectIMService = (IIMService) ARouter.getInstance().build("/im_service/recconect_im_service").navigation();
            reConnectIMService.searchContactOnAddGroupMember(inputEdit.getText().toString(), roomID,orgId, getPeopleCallback());
        }
    }

    /**
     * Each call builds a fresh callback. The retry handlers in onError call this method again, so
     * every retry gets its own callback and shows the progress dialog again.
     */
    private ResultCallback<List<RosterBean>> getPeopleCallback() {
        return new ResultCallback<List<RosterBean>>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(AddSearchActivity.this).showProgressDialog("加载中...");
                httpNoticeView.hide();
                editNoText.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<RosterBean> e) {
                AppDialogUtil.getInstance(AddSearchActivity.this).cancelProgressDialogImmediately();
                // A null or empty result still goes to the adapter, so the previous results are
                // cleared before the no-data notice is shown.
                if (e == null || e.size() < 1) {
                    addSearchAdapter.updateListView(e);
                    httpNoticeView.showNoData();
                    editNoText.setVisibility(View.GONE);
                } else {
                    editNoText.setVisibility(View.GONE);
                    addSearchAdapter.updateListView(e);
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(AddSearchActivity.this).cancelProgressDialogImmediately();
                // Results are cleared on any failure so that stale rows cannot be tapped under the
                // error notice.
                addSearchAdapter.updateListView(new ArrayList<>());
                // Which error view appears depends on the failure. An ApiException with the
                // UNKNOWN_ERROR code shows the net-error view with its message if the network is
                // up, or the load-error view if it is down. Any other ApiException shows the
                // net-error view with its message, and any other exception shows it with a fixed
                // text. Every retry repeats the search that getPeople would run, using whatever
                // text is in the box at that moment.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    if (apiException.getCode() == MPError.UNKNOWN_ERROR.getCode()) {
                        if (NetworkUtil.isNetworkAvailable(AddSearchActivity.this)) {
                            httpNoticeView.showNetError(v -> {
                                if (addContact) {
                                    ContactClient.getInstance().searchContact(inputEdit.getText().toString(), orgId, true, getPeopleCallback());
                                } else {
                                    IIMService reConnectIMService = (IIMService) ARouter.getInstance().build("/im_service/recconect_im_service").navigation();
                                    reConnectIMService.searchContactOnAddGroupMember(inputEdit.getText().toString(), roomID,orgId, getPeopleCallback());
                                }
                            }, e.getMessage());
                        } else {
                            httpNoticeView.showLoadError(v -> {
                                        if (addContact) {
                                            ContactClient.getInstance().searchContact(inputEdit.getText().toString(), orgId, true, getPeopleCallback());
                                        } else {
                                            IIMService reConnectIMService = (IIMService) ARouter.getInstance().build("/im_service/recconect_im_service").navigation();
                                            reConnectIMService.searchContactOnAddGroupMember(inputEdit.getText().toString(), roomID,orgId, getPeopleCallback());
                                        }
                                    }
                            );
                        }
                    } else {
                        httpNoticeView.showNetError(v -> {
                            if (addContact) {
                                ContactClient.getInstance().searchContact(inputEdit.getText().toString(), orgId, true, getPeopleCallback());
                            } else {
                                IIMService reConnectIMService = (IIMService) ARouter.getInstance().build("/im_service/recconect_im_service").navigation();
                                reConnectIMService.searchContactOnAddGroupMember(inputEdit.getText().toString(), roomID,orgId, getPeopleCallback());
                            }
                        }, e.getMessage());
                    }

                } else {
                    httpNoticeView.showNetError(v -> {
                        if (addContact) {
                            ContactClient.getInstance().searchContact(inputEdit.getText().toString(), orgId, true, getPeopleCallback());
                        } else {
                            IIMService reConnectIMService = (IIMService) ARouter.getInstance().build("/im_service/recconect_im_service").navigation();
                            reConnectIMService.searchContactOnAddGroupMember(inputEdit.getText().toString(), roomID,orgId, getPeopleCallback());
                        }
                    }, "出错啦！");
                }
            }
        };
    }

    private void initData() {
        initRecyclerView();
        initListView();

    }

    /**
     * The adapter starts with no list and captures addContact, friendBean and chooseMine at
     * creation. Those fields must be final before this runs, because the adapter does not see
     * later changes.
     */
    private void initListView() {
        if (addSearchAdapter == null) {
            addSearchAdapter = new AddSearchAdapter(this, null, addContact, friendBean, chooseMine);
        }
        searchList.setAdapter(addSearchAdapter);
    }

    /**
     * Sets up the horizontal strip of selected people, wires its two callbacks, loads the starting
     * selection and sets the confirm button to match it.
     */
    private void initRecyclerView() {
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        addMember.setLayoutManager(ll);
        if (addadapter == null) {
            addadapter = new AddMemberAdapter(this, addMember);
        }
        addadapter.setOnClickReturn(new OnClickReturn() {
            @Override
            public void onClick(RosterBean rosterBean, int position) {
                List<RosterBean> list = addSearchAdapter.getList();
                if (list == null) {
                    return;
                }
                RosterBean rosterBean1 = null;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUserID().equals(rosterBean.getUserID())) {
                        rosterBean1 = list.get(i);
                        rosterBean1.setChecked(false);
                        addSearchAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        addadapter.setOnDataChange(() -> {
            // The strip's item count is taken as one more than the number shown on the button. For
            // example, an item count of 4 gives the label "(3)". A count of 1 or less disables the
            // button and shows the zero or plain label.
            int itemCount = addadapter.getItemCount() - 1;
            if (itemCount > 0) {
                confirm.setClickable(true);
                confirm.setEnabled(true);
                if (addContact) {
                    confirm.setText("添加(" + itemCount + ")");
                } else {
                    confirm.setText("确定(" + itemCount + ")");
                }
                confirm.setTextColor(getResources().getColor(R.color.uicore_white));
                confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
            } else {
                confirm.setClickable(false);
                confirm.setEnabled(false);
                if (addContact) {
                    confirm.setText("添加(0)");
                } else {
                    confirm.setText(R.string.confirm);
                }
                confirm.setTextColor(getResources().getColor(R.color.text_color2));
                confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
            }
        });

        addMember.setAdapter(addadapter);
        addadapter.setDatas(addContainer);
        // The initial state uses addContainer.size() directly, with no minus one. A null or empty
        // container leaves confirm disabled.
        if (addContainer != null && addContainer.size() > 0) {
            confirm.setClickable(true);
            confirm.setEnabled(true);
            if (addContact) {
                confirm.setText("添加(" + addContainer.size() + ")");
            } else {
                confirm.setText("确定(" + addContainer.size() + ")");
            }

            confirm.setTextColor(Color.parseColor("#FFFFFF"));
            confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
        } else {
            confirm.setClickable(false);
            confirm.setEnabled(false);
            if (addContact) {
                confirm.setText("添加(0)");
            } else {
                confirm.setText(R.string.confirm);
            }
            confirm.setTextColor(Color.parseColor("#D0D0D0"));
            confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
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
     * Reads every mode flag and input from the launching Intent. orgId falls back to an empty
     * string when absent so that the search calls never receive null, and roomName is read only
     * when isAdd is true.
     */
    @Override
    protected void getExras() {
        Intent data = getIntent();
        chooseMine = data.getBooleanExtra("chooseMine", false);
        friendBean = (RosterBean) data.getSerializableExtra("friendInfo");
        roomID = data.getStringExtra("roomID");
        orgId = data.getStringExtra("orgId") == null ? "" : data.getStringExtra("orgId");
        isAdd = data.getBooleanExtra("isAdd", false);
        addContact = data.getBooleanExtra("addContact", false);
        // This is an unchecked cast; the caller must put a List of RosterBean under
        // "addContainer".
        addContainer = (List<RosterBean>) data.getSerializableExtra("addContainer");
        actionType = data.getStringExtra("type");
        if (isAdd) {
            roomName = data.getStringExtra("roomName");
        }
        maxCount = data.getIntExtra("max_select_count", -1);
    }

    @Override
    protected void initDataView() {
        editNoText = findViewById(R.id.ll_nomsg);
        inputEdit = (NewEditText) findViewById(R.id.searchBarEdit);
        cancle = (TextView) findViewById(R.id.cancleButton);
        searchList = (ListView) findViewById(R.id.searchChatList);
        confirm = findViewById(R.id.confirm);
        addMember = findViewById(R.id.member_container);
        httpNoticeView = findViewById(R.id.rl_http_notice);
        if (addContact) {
            confirm.setText("添加(0)");
        } else {
            confirm.setText(R.string.confirm);
        }

    }

    /**
     * Exposes the strip adapter so other classes can read or change the current selection.
     */
    public AddMemberAdapter getAddadapter() {
        return addadapter;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The view with id cancleButton starts the search. Empty input shows a toast and hides any
        // notice instead of searching.
        if (vId == R.id.cancleButton) {//搜索人
            if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                getPeople();
            } else {
                Toast.makeText(AddSearchActivity.this, "没有输入任何内容", Toast.LENGTH_SHORT).show();
                httpNoticeView.hide();
            }

        } else if (vId == R.id.confirm) {//添加
            // Confirm does nothing while the strip is empty.
            if (addadapter.getItemCount() < 1) {
                return;
            }
            // The mode is picked in this order: contact adding, then adding to the existing group,
            // then group creation whenever actionType is missing or is not "choosePeople". Only
            // "choosePeople" falls through to returning the selection.
            if (addContact) {
                addContact();
            } else if (isAdd) {// 向群中添加成员
                addMemberToGroup();
            } else if (TextUtils.isEmpty(actionType) || !actionType.equals("choosePeople")) {//创建群
                creatGroup();
            } else {//返回选择结果
                // The limit is checked only when maxCount is positive. For example, with maxCount
                // 5 and 6 people chosen, a toast is shown and the screen stays open; with 5 or
                // fewer, the list is returned with result code 0.
                if (maxCount > 0) {
                    if (addadapter.getDatas() != null && addadapter.getDatas().size() > maxCount) {
                        ToastUtil.showShortToast(AddSearchActivity.this, "最多只能选择" + maxCount + "人");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("isConfirm", true);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("choosePeople", (ArrayList<RosterBean>) addadapter.getDatas());
                        intent.putExtras(bundle);
                        AddSearchActivity.this.setResult(0, intent);
                        AddSearchActivity.this.finish();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("isConfirm", true);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("choosePeople", (ArrayList<RosterBean>) addadapter.getDatas());
                    intent.putExtras(bundle);
                    AddSearchActivity.this.setResult(0, intent);
                    AddSearchActivity.this.finish();
                }
            }
        }
    }

    /**
     * Sends the whole selection as new contacts. On true it posts event 10016, returns the
     * selection with result code 2 and closes. On false or on error it shows a toast and leaves
     * the screen open so the user can try again.
     */
    private void addContact() {
        ContactClient.getInstance().addLinkMen(addadapter.getDatas(), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(AddSearchActivity.this).showProgressDialog("添加中...");
            }

            @Override
            public void onSuccess(Boolean e) {
                AppDialogUtil.getInstance(AddSearchActivity.this).cancelProgressDialog();
                if (e) {
                    EventBusUtil.sendEvent(MessageEvent.getInstance(10016, ""));
                    Intent data = new Intent();
                    data.putExtra("isConfirm", true);
                    data.putExtra("addContainer", (Serializable) addadapter.getDatas());
                    AddSearchActivity.this.setResult(2, data);
                    AddSearchActivity.this.finish();
                } else {
                    ToastUtil.showShortToast(AddSearchActivity.this, "添加联系人失败，请重试");
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(AddSearchActivity.this).cancelProgressDialog();
                ToastUtil.showShortToast(AddSearchActivity.this, "添加联系人失败，请重试");
            }
        });
    }

    /**
     * Adds the selection to roomID through the IIMService route. Success returns result code 2
     * like addContact, but posts no event; failure keeps the screen open with a toast.
     */
    private void addMemberToGroup() {
        IIMService reConnectIMService = (IIMService) ARouter.getInstance().build("/im_service/recconect_im_service").navigation();
        reConnectIMService.addGroupMembers(roomID, addadapter.getDatas(), "", new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(AddSearchActivity.this).showProgressDialog("添加中...");
            }

            @Override
            public void onSuccess(Boolean e) {
                AppDialogUtil.getInstance(AddSearchActivity.this).cancelProgressDialog();
                if (e) {
                    Intent data = new Intent();
                    data.putExtra("isConfirm", true);
                    data.putExtra("addContainer", (Serializable) addadapter.getDatas());
                    AddSearchActivity.this.setResult(2, data);
                    AddSearchActivity.this.finish();
                } else {
                    ToastUtil.showShortToast(AddSearchActivity.this, "群组加人失败，请重试");
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(AddSearchActivity.this).cancelProgressDialog();
                ToastUtil.showShortToast(AddSearchActivity.this, "群组加人失败，请重试");
            }
        });
    }

    /**
     * The member list puts the current user first, then the selection, then friendBean if one was
     * given. For example, 2 selected people plus a friend make 4 entries, and "4" is passed as num
     * to the chat screen.
     */
    private void creatGroup() {
        IIMService reConnectIMService = (IIMService) ARouter.getInstance().build("/im_service/recconect_im_service").navigation();
        List<RosterBean> datas = new ArrayList<>();
        RosterBean rosterBean = new RosterBean();
        rosterBean.setUserName(SDKInit.getUser().getName());
        rosterBean.setUserID(SDKInit.getUser().getUid());
        datas.add(rosterBean);
        datas.addAll(addadapter.getDatas());
        if (friendBean != null) {
            datas.add(friendBean);
        }
        reConnectIMService.createGroup(datas, new ResultCallback<String>() {
            @Override
            public void onStart() {
                ToastUtil.showShortToast(AddSearchActivity.this, "创建中...");
            }

            @Override
            public void onSuccess(String groupId) {
                AppDialogUtil.getInstance(AddSearchActivity.this).cancelProgressDialog();
                // An empty or null group ID counts as failure. On success the screen sets result
                // code 2, posts event 10018, opens the group chat addressed to the new ID and
                // finishes.
                if (!TextUtils.isEmpty(groupId)) {
                    EventBusUtil.sendEvent(MessageEvent.getInstance(10018, ""));
                    Intent data = new Intent();
                    data.putExtra("isConfirm", true);
                    data.putExtra("addContainer", (Serializable) addadapter.getDatas());
                    AddSearchActivity.this.setResult(2, data);
                    ModeFrameBean modeFrameBean = new ModeFrameBean();
                    modeFrameBean.setSenderName(SDKInit.getUser().getName());
                    modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
                    modeFrameBean.setReceiverName("群聊");
                    modeFrameBean.setReceiverCode(groupId);
                    modeFrameBean.setMode(ChatMode.GROUPCHAT);
                    ARouter.getInstance().build("/im/chatActivity").withSerializable("modeFrameBean",modeFrameBean).withString("num",datas.size()+"").navigation();
                    finish();
                } else {
                    ToastUtil.showShortToast(AddSearchActivity.this, "创建群组失败，请重试");
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(AddSearchActivity.this).cancelProgressDialog();
                ToastUtil.showShortToast(AddSearchActivity.this, "创建群组失败，请重试");
            }
        });
    }


    /**
     * Back always returns result code 2 with isConfirm false, together with the current strip
     * contents, so the caller can keep the partial selection.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("isConfirm", false);
        data.putExtra("addContainer", (Serializable) addadapter.getDatas());
        AddSearchActivity.this.setResult(2, data);
        super.onBackPressed();
    }


}
