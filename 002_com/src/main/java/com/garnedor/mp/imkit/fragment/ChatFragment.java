/*
 * Shows the signed-in user's recent conversations and keeps that list current. initDataView
 * registers a local broadcast receiver, caches the user and builds MainMsgAdapter. getHistory
 * reloads rows from the stored conversation list and switches between the list and the empty view
 * on the UI thread. It runs on resume, on SDK event 20012 (plain or sticky), after a deletion and
 * on broadcasts flagged update. A tap opens the chat screen with a ModeFrameBean. A long press
 * offers deletion, which is sent to the server first and clears local logs only on a true result.
 * A people-picker result becomes a new group.
 */
package com.garnedor.mp.imkit.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.activity.ChatActivity;
import com.garnedor.mp.imkit.activity.ChatSearchActivity;
import com.garnedor.mp.imkit.adapter.MainMsgAdapter;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserParamBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.chat.callback.OnGetConvasationListCallback;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.sdk.im.db.DBPubPlatLogs;
import com.garnedor.mp.uicore.base.MPBaseFragment;
import com.garnedor.mp.uicore.customview.dialog.SelectDialog;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.garnedor.mp.uicore.util.event.MessageEvent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatFragment extends MPBaseFragment implements View.OnClickListener{

    /**
     * Bound through findRequiredView by the binding class, so it is set whenever views are bound;
     * freshData and getHistory use it without a null check.
     */
    @Nullable @BindView(R.id.lv_history_msg)  ListView msgListView;
    /**
     * Looked up optionally by the binding class; shown in place of the list when the adapter holds
     * no rows.
     */
    @Nullable @BindView(R.id.ll_nomsg) LinearLayout noMsg;

    /**
     * Created once in freshData; getHistory ignores results while it is still null.
     */
    private MainMsgAdapter msgAdapter;
    /**
     * Built lazily on the first long press and reused; its button listener is replaced on every
     * show so the callback uses that row's mode and codes.
     */
    private SelectDialog selectDialog;
    /**
     * Cached in initDataView before freshData, which passes its uid to the adapter.
     */
    private MobileUser user;
    /**
     * Same view whose click toSearch handles.
     */
    @Nullable @BindView(R.id.tv_search)            View searchArea;


    @Override
    protected int setupDataView() {
        return R.layout.mp_im_fragment_chat;
    }


    /**
     * Asks IMClient for the stored conversation list and hands the rows and total unread count to
     * the UI thread, since the callback touches views and the adapter.
     */
    public void getHistory() {
        //查询历史聊天显示视图
        IMClient.chatManager().getHistoryConvasationListDB(new OnGetConvasationListCallback() {
            @Override
            public void onGetMessageList(final List<Map<String, Object>> msgData,
                                         final int unReadSum) {
                Activity activity = getActivity();
                // A detached fragment has no activity, so the result is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Before freshData has built the adapter there is nothing to fill, and no
                        // unread event is posted.
                        if (null != msgAdapter) {
                            msgAdapter.setListData(msgData);
                            // Visibility is decided from the adapter's data after setListData, so
                            // an empty or null list shows the empty view.
                            if (msgAdapter.getMsgData() != null && msgAdapter.getMsgData().size() != 0) {
                                noMsg.setVisibility(View.GONE);
                                msgListView.setVisibility(View.VISIBLE);
                            } else {
                                noMsg.setVisibility(View.VISIBLE);
                                msgListView.setVisibility(View.GONE);
                            }
                            // The unread total goes out as a string, e.g. 3 becomes "3", under
                            // event type 10009.
                            EventBusUtil.sendEvent(MessageEvent.getInstance(10009, unReadSum + ""));
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens ChatSearchActivity with the chat search type in the "keytype" extra; only the search
     * view's id has a case.
     */
    @OnClick(R.id.tv_search)
    protected void toSearch(View view){
        switch (view.getId()) {
            case R.id.tv_search:
                Intent intent = new Intent(getActivity(),ChatSearchActivity.class);
                intent.putExtra("keytype", ChatSearchActivity.SEARCH_TYPE_CHAT);
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * Each row is a map read by fixed keys; the receiver name sits under "reciverName", the key
     * that the long-press handler also reads.
     */
    @OnItemClick(R.id.lv_history_msg)
    protected void onItemClick(int position) {
        List<Map<String, Object>> msgData = msgAdapter.getMsgData();
        Map<String, Object> msgEx = msgData.get(position);
        ChatMode mode = (ChatMode) msgEx.get("mode");
        String senderCode = (String) msgEx.get("senderCode");
        String receiverCode = (String) msgEx.get("receiverCode");
        String senderName = (String) msgEx.get("senderName");
        String receiverName = (String) msgEx.get("reciverName");
        ((Integer) msgEx.get("unReadNum")).intValue();
        // The signed-in user's uid decides which side of a one-to-one row is the peer.
        String code = SDKInit.getUser().getUid();
        // Example: uid "u1", sender "u1", receiver "u2" opens a chat with u2; with sender "u2" and
        // receiver "u1" it also opens u2. A row naming neither side only shows a toast.
        if (ChatMode.CHAT == mode) {
            RosterBean rosterBean = new RosterBean();
            if (code.equals(senderCode)) {
                rosterBean.setUserID(receiverCode);
                rosterBean.setUserName(receiverName);
            } else if (code.equals(receiverCode)) {
                rosterBean.setUserID(senderCode);
                rosterBean.setUserName(senderName);
            } else {
                ToastUtil.showShortToast(getActivity(), "未知用户");
                return;
            }
            ModeFrameBean modeFrameBean = new ModeFrameBean();
            modeFrameBean.setSenderName(SDKInit.getUser().getName());
            modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
            modeFrameBean.setReceiverName(rosterBean.getUserName());
            modeFrameBean.setReceiverCode(rosterBean.getUserID());
            modeFrameBean.setMode(ChatMode.CHAT);

            // The chat screen is reached by the ARouter path, with the bean serialized under
            // "modeFrameBean".
            ARouter.getInstance().build("/im/chatActivity").withSerializable("modeFrameBean", modeFrameBean).navigation();
        } else if (ChatMode.GROUPCHAT == mode) {
            ModeFrameBean modeFrameBean = new ModeFrameBean();
            modeFrameBean.setSenderName(SDKInit.getUser().getName());
            modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
            modeFrameBean.setReceiverName(receiverName);
            modeFrameBean.setReceiverCode(receiverCode);
            modeFrameBean.setMode(ChatMode.GROUPCHAT);
            ARouter.getInstance().build("/im/chatActivity").withSerializable("modeFrameBean", modeFrameBean).navigation();
        } else if (ChatMode.PUBPLAT == mode) {
            ModeFrameBean modeFrameBean = new ModeFrameBean();
            modeFrameBean.setSenderName(SDKInit.getUser().getName());
            modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
            modeFrameBean.setReceiverName(receiverName);
            modeFrameBean.setReceiverCode(receiverCode);
            modeFrameBean.setMode(ChatMode.PUBPLAT);
            ARouter.getInstance().build("/im/chatActivity").withSerializable("modeFrameBean", modeFrameBean).navigation();
        }



    }


    /**
     * Returns true so the list treats the long press as handled, except for a one-to-one row
     * naming neither side, which returns false after a toast.
     */
    @OnItemLongClick(R.id.lv_history_msg)
    protected boolean onItemLongClick(int position) {
        List<Map<String, Object>> msgData = msgAdapter.getMsgData();
        Map<String, Object> msgEx = msgData.get(position);
        ChatMode mode = (ChatMode) msgEx.get("mode");
        String senderCode = (String) msgEx.get("senderCode");
        String receiverCode = (String) msgEx.get("receiverCode");
        String senderName = (String) msgEx.get("senderName");
        String receiverName = (String) msgEx.get("reciverName");
        String code = SDKInit.getUser().getUid();
        // The two codes are passed so the dialog always gets (own uid, peer). With uid "u1" and
        // sender "u2", receiver "u1", it is called with ("u1", "u2").
        if (ChatMode.CHAT == mode) {
            String title = null;
            if (code.equals(senderCode)) {
                title = receiverName;
                showLongClickDialog(ChatMode.CHAT, title, senderCode, receiverCode);
            } else if (code.equals(receiverCode)) {
                title = senderName;
                showLongClickDialog(ChatMode.CHAT, title, receiverCode, senderCode);
            } else {
                ToastUtil.showShortToast(getActivity(), "未知用户");
                return false;
            }
        } else if (ChatMode.GROUPCHAT == mode) {
            String title = null;
            // An empty group name falls back to a fixed title; platform rows below do the same
            // with their own fallback.
            if (TextUtils.isEmpty(receiverName)) {
                title = "群聊";
            } else {
                title = receiverName;
            }
            showLongClickDialog(ChatMode.GROUPCHAT, title, senderCode, receiverCode);
        } else if (ChatMode.PUBPLAT == mode) {
            String title = null;
            if (TextUtils.isEmpty(receiverName)) {
                title = "微应用";
            } else {
                title = receiverName;
            }
            showLongClickDialog(ChatMode.PUBPLAT, title, senderCode, receiverCode);
        }
        return true;
    }

    @Override
    protected void initDataView() {
        // The receiver is registered first; user must be set before freshData because the adapter
        // is built from its uid.
        registerBoradcastReceiver();
        user = SDKInit.getUser();
        freshData();
    }

    /**
     * 显示聊天的对话框
     */
    public void showLongClickDialog(@NonNull final ChatMode mode,
                                    String title,
                                    final String senderCode,
                                    final String receiverCode) {
        // The dialog's single option text is set only once, when it is first created.
        if (selectDialog == null) {
            selectDialog = new SelectDialog(getActivity(),
                    false);
            selectDialog.setSelectText1("删除该聊天");
        }
        selectDialog.setButtonListener(new SelectDialog.OnButtonListener() {

            @Override
            public void onOneButtonClick(SelectDialog dialog) {
                selectDialog.cancel();
                // Deletion goes to the server first as special message type 2 aimed at the peer,
                // group or platform code; local history is removed only if the callback reports
                // true.
                IMClient.chatManager().sendSpecialMessage(2, receiverCode, mode, new ResultCallback<Boolean>() {
                    @Override
                    public void onStart() {
                        AppDialogUtil.getInstance(getActivity()).showProgressDialog("删除中...");
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                        if (result) {
                            // Passes the original codes through, so deleteHistory receives (own
                            // uid, peer) for one-to-one chats.
                            deleteHistory(mode, senderCode, receiverCode);
                        } else {
                            ToastUtil.showShortToast(getActivity(), "删除失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                        ToastUtil.showShortToast(getActivity(), "删除失败，请重试");
                    }
                });
            }

            // The second button has no action.
            @Override
            public void onSecondButtonClick(SelectDialog dialog) {
            }
        });
        selectDialog.onLyshow();
    }

    /**
     * Group and platform logs are deleted by receiver code alone, one-to-one logs by the code
     * pair. A mode outside these three deletes nothing, but notifications are still cleared and
     * the list reloaded.
     */
    private void deleteHistory(@NonNull ChatMode mode, String senderCode, String receiverCode) {
        if (mode == ChatMode.GROUPCHAT) {
            DBGroupChatLogs.delete(getActivity().getApplicationContext(), receiverCode);
        } else if (mode == ChatMode.CHAT) {
            DBChatLogs.delete(getActivity().getApplicationContext(), senderCode, receiverCode);
        } else if (mode == ChatMode.PUBPLAT) {
            DBPubPlatLogs.delete(getActivity().getApplicationContext(), receiverCode);
        }
        clearNotification(mode, receiverCode);

        // Reloads from storage so the deleted conversation disappears and the unread total is
        // posted again.
        getHistory();
    }

    public void clearNotification(ChatMode mode, String receiver) {
        IMClient.chatManager().clearNotification(mode, receiver);
    }

    // 可以点击的按钮

    @Override
    public void onClick(View v) {
        // Every id, search included, falls through without action; search clicks reach toSearch
        // through the binding instead.
        switch (v.getId()) {
            case R.id.tv_search:
                break;
            default:
        }
    }


    /**
     * 加载数据
     */
    public void freshData() {
        // The first call builds the adapter and attaches it. If the constructor throws
        // ParseException, msgAdapter stays null and the list gets a null adapter.
        if (msgAdapter == null) {
            try {
                msgAdapter = new MainMsgAdapter(getActivity(), user.getUid());
                if (msgAdapter.getMsgData() != null && msgAdapter.getMsgData().size() != 0) {
                    noMsg.setVisibility(View.GONE);
                    msgListView.setVisibility(View.VISIBLE);
                } else {
                    noMsg.setVisibility(View.VISIBLE);
                    msgListView.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            msgListView.setAdapter(msgAdapter);
        } else {

            // Later calls only ask the existing adapter to redraw; they do not reload data, which
            // getHistory does.
            msgAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Reloads the conversation list when a local chat, group or platform message broadcast asks
     * for it.
     */
    private BroadcastReceiver chatMsgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if ("chatmessage".equals(action) || "groupchatmessage".equals(action)
                    || "pubPlatmessage".equals(action)) {
                Bundle mBundle = intent.getExtras();
                boolean update = intent.getBooleanExtra("update", false);
                // The message is read from the extras under a key equal to the action name.
                BaseMsgBean messageBean = mBundle.getParcelable(action);
                if (null == messageBean) {
                    return;
                }
                // Receipts never trigger a reload.
                if (messageBean.getMsgType() == BaseMsgBean.MsgType.MSGRECEIPT) {
                    return;
                }
                // The "update" extra defaults to false, so only broadcasts that set it cause a
                // reload.
                if (update) {
                    getHistory();
                }
            }
        }
    };

    /**
     * 注册广播接收器
     */
    public void registerBoradcastReceiver() {
        // Registers through LocalBroadcastManager, so only broadcasts sent within this app arrive.
        // onDestroy unregisters the same receiver.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("chatmessage");
        mIntentFilter.addAction("groupchatmessage");
        mIntentFilter.addAction("pubPlatmessage");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(chatMsgReceiver, mIntentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without data is ignored. Request and result codes are not checked, so any
        // result with data is read as a people selection.
        if (null == data) {
            return;
        }
        UserParamBean userParamBean = (UserParamBean) data.getSerializableExtra("selectedpeopleparambean");
        createGroup(userParamBean);
    }

    /**
     * 创建群聊
     */
    private void createGroup(UserParamBean userParamBean) {
        // The signed-in user is added first, then each selected person. For example, two
        // selections give three roster entries and "num" becomes "3".
        List<UserInfoBean> selectedUsers = userParamBean.getSelectedUsers();
        final List<RosterBean> rosterBeans = new ArrayList<>();
        RosterBean myRosterBean = new RosterBean();
        myRosterBean.setUserName(SDKInit.getUser().getName());
        myRosterBean.setUserID(SDKInit.getUser().getUid());
        rosterBeans.add(myRosterBean);
        for (UserInfoBean userInfoBean : selectedUsers) {
            RosterBean rosterBean = new RosterBean();
            rosterBean.setUserID(userInfoBean.getUserid());
            rosterBean.setUserName(userInfoBean.getName());
            rosterBeans.add(rosterBean);
        }
        IMClient.groupManager().createGroup(rosterBeans, new ResultCallback<String>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(getActivity()).showProgressDialog("正在创建群聊");
            }

            @Override
            public void onSuccess(String roomID) {
                ToastUtil.showLongToast(getActivity(), "群聊创建成功");
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                ModeFrameBean modeFrameBean = new ModeFrameBean();
                modeFrameBean.setSenderName(SDKInit.getUser().getName());
                modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
                modeFrameBean.setReceiverName("群聊");
                modeFrameBean.setReceiverCode(roomID);
                modeFrameBean.setMode(ChatMode.GROUPCHAT);
                intent.putExtra("modeFrameBean", modeFrameBean);
                intent.putExtra("num", rosterBeans.size() + "");
                startActivity(intent);
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialog();
                ToastUtil.showLongToast(getActivity(), "群聊创建失败" + e.getMessage());
            }
        });
    }

    @Override
    protected void receiveEvent(MessageEventSDK event) {
        // 20012: 历史消息获取完成
        if (20012 == event.eventType) {
            getHistory();
        }
    }

    @Override
    protected void receiveStickyEvent(MessageEventSDK event) {
        if (20012 == event.eventType) {
            LogUtil.e("GET_HISTORY_MESSAGES_COMPLETE--------------------------");
            getHistory();
        }
    }
    @Override
    public void onResume() {
        // Reloads on every resume, so rows change after returning from a chat.
        getHistory();
        super.onResume();
    }
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(chatMsgReceiver);
        super.onDestroy();
    }
}
