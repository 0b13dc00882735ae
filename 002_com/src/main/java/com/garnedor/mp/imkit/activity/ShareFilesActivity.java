/*
 * Lets the user pick a conversation to send a file that another app shared into this one. onCreate
 * turns an ACTION_SEND stream Uri into a file path with getRealPathFromURI. initDataView stores
 * the signed-in user and calls getHistory, which loads stored conversations from IMClient and
 * binds them to a ShareSearchAdapter. Tapping a conversation opens the chat screen with that path
 * in the "filepath" extra, and the search area opens user selection instead.
 * ShareFilesActivity_ViewBinding wires the list and the search view to onItemClick and toSearch.
 */
package com.garnedor.mp.imkit.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.R2;
import com.garnedor.mp.imkit.adapter.ShareSearchAdapter;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserParamBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.im.chat.callback.OnGetConvasationListCallback;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.dialog.SelectDialog;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.List;
import java.util.Map;

public class ShareFilesActivity extends ChatBaseActivity implements
        View.OnClickListener {

    /**
     * Required view; the binding attaches onItemClick to it.
     */
    @BindView(R2.id.lv_history_msg)
    @Nullable
    ListView msgListView;
    /**
     * Optional view, shown instead of the list when there is no conversation history.
     */
    @BindView(R2.id.ll_nomsg)
    @Nullable
    LinearLayout noMsg;
    @BindView(R2.id.tv_search)
    @Nullable
    View searchArea;

    private SelectDialog selectDialog;
    /**
     * Signed-in user from SDKInit; its uid is passed to the adapter, so it must be set before
     * getHistory's callback runs, as initDataView does.
     */
    private MobileUser user;
    /**
     * Built on the first history result or by freshData; onItemClick reads its data, so items can
     * only be opened after it is loaded.
     */
    private ShareSearchAdapter shareSearchAdapter;
    /**
     * Stays empty unless a share intent with a stream Uri arrives; getRealPathFromURI can also set
     * it to null when the Uri yields no path.
     */
    private String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("选择");

        hideNoticeView();

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Only ACTION_SEND with a MIME type is read; other launches keep an empty path and still
        // allow picking a chat.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                filePath = getRealPathFromURI(uri);
            }
        }
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_share_files;
    }

    /**
     * 获取历史会话记录
     */
    public void getHistory() {

        // View changes in the callback are posted through runOnUiThread so they happen on the UI
        // thread.
        IMClient.chatManager().getHistoryConvasationListDB(
                new OnGetConvasationListCallback() {
                    @Override
                    public void onGetMessageList(final List<Map<String, Object>> list,
                                                 int size) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An existing adapter is refilled, otherwise one is created for
                                // the current user's uid. Both paths then show the empty view for
                                // a null or empty list and the list otherwise.
                                if (shareSearchAdapter != null) {
                                    shareSearchAdapter.setListData(list);
                                    if (shareSearchAdapter.getMsgData() == null
                                            || shareSearchAdapter.getMsgData().size() == 0) {
                                        noMsg.setVisibility(View.VISIBLE);
                                        msgListView.setVisibility(View.GONE);
                                    } else {
                                        noMsg.setVisibility(View.GONE);
                                        msgListView.setAdapter(shareSearchAdapter);
                                        msgListView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    shareSearchAdapter = new ShareSearchAdapter(
                                            ShareFilesActivity.this, user.getUid());
                                    shareSearchAdapter.setListData(list);
                                    if (shareSearchAdapter.getMsgData() == null
                                            || shareSearchAdapter.getMsgData().size() == 0) {
                                        noMsg.setVisibility(View.VISIBLE);
                                        msgListView.setVisibility(View.GONE);
                                    } else {
                                        noMsg.setVisibility(View.GONE);
                                        msgListView.setAdapter(shareSearchAdapter);
                                        msgListView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                });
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
        user = SDKInit.getUser();
        getHistory();
    }

    @Override
    public void onClick(View view) {

    }

    @OnClick(R2.id.tv_search)
    protected void toSearch(View view) {
        // Checks the clicked id against tv_search before navigating.
        int i = view.getId();
        if (i == R.id.tv_search) {
            UserParamBean userParamBean = new UserParamBean();
            // Allows group selection with a limit of nine selections.
            userParamBean.setShowSelectGourp(true);
            userParamBean.setMaxCount(9);
            userParamBean.setSelectType("2");
            ARouter.getInstance()
                    .build("/cordova/select_user")
                    .withSerializable("selectedpeopleparambean", userParamBean)
                    .navigation(this);
        }
    }

    /**
     * 会话item点击事件
     *
     * @param position
     */
    @OnItemClick(R2.id.lv_history_msg)
    protected void onItemClick(int position) {
        // Each item is a map with keys mode, senderCode, receiverCode, senderName, reciverName and
        // unReadNum; the key reciverName is read exactly as spelled.
        List<Map<String, Object>> msgData = shareSearchAdapter.getMsgData();
        Map<String, Object> ex = msgData.get(position);
        ChatMode mode = (ChatMode) ex.get("mode");
        String senderCode = (String) ex.get("senderCode");
        String receiverCode = (String) ex.get("receiverCode");
        String senderName = (String) ex.get("senderName");
        String receiverName = (String) ex.get("reciverName");
        int unReadNum = (int) ex.get("unReadNum");
        String code = SDKInit.getUser().getUid();
        // For a private chat the other party is whichever side is not the current user. Example:
        // with uid A, sender A and receiver B opens a chat with B, and so does sender B with
        // receiver A. If neither side is A, a toast reports an unknown user and nothing opens.
        // Conversations with any other mode do nothing.
        if (ChatMode.CHAT == mode) {
            RosterBean rb = new RosterBean();
            if (code.equals(senderCode)) {
                rb.setUserID(receiverCode);
                rb.setUserName(receiverName);

            } else if (code.equals(receiverCode)) {
                rb.setUserID(senderCode);
                rb.setUserName(senderName);

            } else {
                ToastUtil.showShortToast(this, "未知用户");
                return;
            }
            // The current user is always the sender of the opened chat, whichever side sent the
            // last message.
            ModeFrameBean modeFrameBean = new ModeFrameBean();
            modeFrameBean.setSenderName(SDKInit.getUser().getName());
            modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
            modeFrameBean.setReceiverName(rb.getUserName());
            modeFrameBean.setReceiverCode(rb.getUserID());
            modeFrameBean.setMode(ChatMode.CHAT);
            //进入私聊
            ARouter.getInstance()
                    .build("/im/chatActivity")
                    .withSerializable("modeFrameBean", modeFrameBean)
                    .withString("filepath",filePath)
                    .navigation();

        } else if (ChatMode.GROUPCHAT == mode) {

            // In a group conversation the receiver fields hold the group, so they are passed on
            // unchanged.
            ModeFrameBean modeFrameBean = new ModeFrameBean();
            modeFrameBean.setSenderName(SDKInit.getUser().getName());
            modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
            modeFrameBean.setReceiverName(receiverName);
            modeFrameBean.setReceiverCode(receiverCode);
            modeFrameBean.setMode(ChatMode.GROUPCHAT);

            ARouter.getInstance()
                    .build("/im/chatActivity")
                    .withSerializable("modeFrameBean", modeFrameBean)
                    .withString("filepath",filePath)
                    .navigation();

        }
    }

    public void freshData() {
        // Creates and binds an adapter when none exists, toggling the empty view from its current
        // data; otherwise it only asks the existing adapter to redraw.
        if (shareSearchAdapter == null) {
            try {
                shareSearchAdapter = new ShareSearchAdapter(this,
                        user.getUid());

                if (shareSearchAdapter.getMsgData() == null
                        || shareSearchAdapter.getMsgData().size() == 0) {
                    noMsg.setVisibility(View.VISIBLE);
                    msgListView.setVisibility(View.GONE);
                } else {
                    noMsg.setVisibility(View.GONE);
                    msgListView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            msgListView.setAdapter(shareSearchAdapter);
        } else {
            shareSearchAdapter.notifyDataSetChanged();
        }
    }


    private String getRealPathFromURI(Uri contentUri) {
        // Queries only the "_data" column of the shared Uri.
        String[] proj = {"_data"};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        // Returns null when the query gives no cursor, when the column is absent or when there are
        // no rows. Only the first row is read, and the cursor is closed in every case.
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex(proj[0]);
            if (index >= 0 && cursor.moveToNext()) {
                return cursor.getString(index);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results returned without a data intent are dropped before the base class sees them.
        if (data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
}
