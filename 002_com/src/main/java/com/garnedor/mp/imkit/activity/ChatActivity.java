/*
 * Runs one conversation screen for a one-to-one chat, a group chat or a public-platform account,
 * as chosen by the ModeFrameBean read from the launching intent. On create, and again on every new
 * intent, it sets the title, restores a saved draft, builds ChatMsgAdapter over chatMessageList,
 * loads the newest 20 stored messages, registers a local broadcast receiver for the mode's action
 * and announces the open conversation. Outgoing messages are built from the signed-in user's
 * fields, appended to chatMessageList and handed to IMClient's chat manager, whose callbacks
 * redraw the row through refreshView. Incoming broadcasts add, update or replace rows in that same
 * list, and pull-to-refresh prepends older pages. Back presses save the draft, while pause and
 * resume keep the current-conversation marker, read status and audio playback in step.
 */
package com.garnedor.mp.imkit.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.R2;
import com.garnedor.mp.imkit.adapter.ChatMsgAdapter;
import com.garnedor.mp.imkit.callback.MPMsgDialogItemClickListener;
import com.garnedor.mp.imkit.callback.OnClickItemMenu;
import com.garnedor.mp.imkit.callback.OnLoadError;
import com.garnedor.mp.imkit.callback.OnLoadSuccess;
import com.garnedor.mp.imkit.customview.PastListenerEditText;
import com.garnedor.mp.imkit.customview.PopupWindowView;
import com.garnedor.mp.imkit.customview.Recorder.AudioRecorder;
import com.garnedor.mp.imkit.customview.Recorder.RecordButton;
import com.garnedor.mp.imkit.customview.emoji.EmotionUtils;
import com.garnedor.mp.imkit.customview.emoji.SelectFaceHelper;
import com.garnedor.mp.imkit.customview.emoji.SpanStringUtils;
import com.garnedor.mp.imkit.msgview.AudioMsgView;
import com.garnedor.mp.imkit.util.FileUtils;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserParamBean;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatMenu;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;
import com.garnedor.mp.sdk.core.utils.BroadcastUtil;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.core.utils.IntentUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.StringUtil;
import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;
import com.garnedor.mp.sdk.core.utils.system.NetworkUtil;
import com.garnedor.mp.sdk.im.bean.ArticleBean;
import com.garnedor.mp.sdk.im.bean.ArticleMsgBean;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.FileMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;
import com.garnedor.mp.sdk.im.bean.LocationMsgBean;
import com.garnedor.mp.sdk.im.bean.MentionMsgBean;
import com.garnedor.mp.sdk.im.bean.NoticeMsgBean;
import com.garnedor.mp.sdk.im.bean.TextMsgBean;
import com.garnedor.mp.sdk.im.bean.VCardMsgBean;
import com.garnedor.mp.sdk.im.bean.VideoCallMsgBean;
import com.garnedor.mp.sdk.im.bean.WithDrawMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.sdk.im.db.DBPubPlatLogs;
import com.garnedor.mp.sdk.videocalllib.client.VideoCallClient;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.crossmodule.IGetPubPlatInfoService;
import com.garnedor.mp.uicore.customview.album.NewAlbumActivity;
import com.garnedor.mp.uicore.customview.dialog.BaseButtonDialog;
import com.garnedor.mp.uicore.customview.dialog.ListDialog;
import com.garnedor.mp.uicore.customview.imageedit.editimage.utils.DensityUtil;
import com.garnedor.mp.uicore.customview.imageselector.Image;
import com.garnedor.mp.uicore.customview.imageselector.ImageSelectorUtils;
import com.garnedor.mp.uicore.customview.pasteedittext.IClipCallback;
import com.garnedor.mp.uicore.customview.popupwindow.CustomImageWay;
import com.garnedor.mp.uicore.customview.watermark.WaterMarkTextUtil;
import com.garnedor.mp.uicore.ui.web.WebActivity;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.SoftHideKeyBoardUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面
 */

@Route(path = "/im/chatActivity")
public class ChatActivity extends ChatBaseActivity implements View.OnClickListener, IClipCallback {

    /**
     * Request code for the forward-target picker opened from the long-press menu; onActivityResult
     * handles it by passing the chosen users to transmitMsg.
     */
    private static final int RESULT_SELCETPERSON = 8;
    /**
     * Plus button that opens the tools panel; afterTextChanged shows it only while the input is
     * empty and shows send_msg otherwise.
     */
    @Nullable
    @BindView(R2.id.add)
    ImageView add;
    /**
     * Message text box; its paste callback reaches onPaste, and the TextWatcher added in
     * initDataView uses it for mention handling, draft restore and emoji re-rendering.
     */
    @Nullable
    @BindView(R2.id.input)
    PastListenerEditText input;
    /**
     * Extra-actions panel (image, file, camera, card, location, video) opened by addMore; it is
     * hidden when the input gains focus, when the list is touched, and on the first back press.
     */
    @Nullable
    @BindView(R2.id.tools)
    LinearLayout tools;
    /**
     * Hold-to-record voice button. sayToText and FaceListener swap it with containInput, and
     * initRecord gives it an AudioRecorder bound to the current conversation.
     */
    @Nullable
    @BindView(R2.id.say)
    RecordButton say;
    @Nullable
    @BindView(R2.id.send_msg)
    TextView send_msg;
    @Nullable
    @BindView(R2.id.ll_chat_image)
    LinearLayout ll_chat_image;
    @Nullable
    @BindView(R2.id.ll_chat_file)
    LinearLayout ll_chat_file;
    @Nullable
    @BindView(R2.id.ll_chat_shot)
    LinearLayout ll_chat_shot;
    @Nullable
    @BindView(R2.id.ll_chat_vCard)
    LinearLayout ll_chat_vCard;
    @Nullable
    @BindView(R2.id.ll_chat_location)
    LinearLayout ll_chat_location;
    /**
     * Video-call entry, shown by initData only for group chats and for one-to-one chats with
     * someone other than the current user.
     */
    @Nullable
    @BindView(R2.id.ll_chat_video)
    LinearLayout ll_chat_video;
    @Nullable
    @BindView(R2.id.rv_msg)
    RecyclerView rvMsg;
    @Nullable
    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Nullable
    @BindView(R2.id.ll_chat)
    LinearLayout llChat;
    @Nullable
    @BindView(R2.id.bottom_ln)
    View bottom_ln;
    @Nullable
    @BindView(R2.id.voice_to_text)
    ImageView voiceToText;//(或弹出键盘)
    /**
     * Bottom bar holding the public-platform menu tabs; initTablayout shows it instead of
     * bottom_ln when the account has menus.
     */
    @Nullable
    @BindView(R2.id.tab_boot)
    LinearLayout tabBootm;
    @Nullable
    @BindView(R2.id.chat_bottom_ima)
    ImageView chatBottomIma;//向下
    @Nullable

    @BindView(R2.id.tab_bottom_ima)
    ImageView tabBottomIma;//向上
    @BindView(R2.id.chat_line)
    @Nullable
    View chatLine;
    @BindView(R2.id.tabLayout)
    @Nullable
    TabLayout tabLayout;
    @BindView(R2.id.containInput)
    @Nullable
    LinearLayout containInput;
    /**
     * Online-state label, used only in one-to-one chats; setLineStatus picks its text or hides it.
     */
    @Nullable
    @BindView(R2.id.line_statue)
    TextView lineStatus;

    /**
     * Emoji panel. SelectFaceHelper is attached to it the first time the smile button is tapped,
     * and it is hidden whenever the tools panel opens or the input is focused.
     */
    @BindView(R2.id.add_face_tool)
    @Nullable
    View addFaceToolView;
    @BindView(R2.id.voice_to_smile)
    @Nullable
    ImageView smileImg;

    /**
     * Bridges the emoji panel to the input: a chosen emoji is appended as a span, and the delete
     * key on the panel removes either a whole bracketed code or one character.
     */
    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (null != spanEmojiStr) {
                input.append(spanEmojiStr);
            }
        }

        @Override
        public void onFaceDeleted() {
            // Deletion works on the plain text. Example: with "hi[ok]" and the cursor at 6, the
            // tail from index 5 is exactly "]", so the text from the last "[" (index 2) up to the
            // cursor is cut, leaving "hi". Because the tail runs to the end of the text, the
            // bracket rule applies only when the cursor sits right after a final "]". Anywhere
            // else, one character before the cursor is deleted, and at position 0 nothing happens.
            int selection = input.getSelectionStart();
            String text = input.getText().toString();
            if (selection > 0) {
                String tail = text.substring(selection - 1);
                if ("]".equals(tail) && text.lastIndexOf("[") >= 0) {
                    int start = text.lastIndexOf("[");
                    int end = selection;
                    input.getText().delete(start, end);
                    return;
                }
                input.getText().delete(selection - 1, selection);
            }

        }
    };

    /**
     * Created lazily by FaceListener so the emoji grid is only built once the user first asks for
     * it.
     */
    private SelectFaceHelper mFaceHelper;
    private CustomImageWay imageWay;
    /**
     * Path of the last photo sent from the camera, set by camera().
     */
    private String imagePathCamera;
    /**
     * Path of the most recent empty JPEG file created by getTempFile for the crop output.
     */
    private String tempPath;
    /**
     * Recreated empty in initData; its size is subtracted from 9 to give the album picker's
     * selection limit.
     */
    private ArrayList<String> imagpaths;
    /**
     * Rows shown on screen. initData replaces it with a fresh list and hands it to the
     * ChatMsgAdapter constructor, and every send method and incoming broadcast appends to it.
     */
    private List<BaseMsgBean> chatMessageList = new ArrayList<>();
    private ChatMsgAdapter chatMsgAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Keyboard detector registered on llChat in initDataView and removed again in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalListener;
    /**
     * True while the keyboard is treated as closed; the layout listener scrolls to the bottom once
     * when it flips to false and only re-arms when the keyboard height goes away.
     */
    private boolean flag = true;
    private List<BaseMsgBean> checkList = new ArrayList<>();
    /**
     * Conversation being shown (mode, receiver code and name). Nearly every method dereferences it
     * without a null check, so it has to be set from the intent extras before the init calls run.
     */
    private ModeFrameBean modeFrameBean;
    private ArrayList<String> paths = new ArrayList<>();
    private ListDialog vCardDialog = null;
    private PopupWindow popupWindow;
    private PubPlatBean pubPlatBean;
    private View select;
    private boolean fromSearch = false;
    private String searchId;
    private String lastPageTime = null;
    private Menu menu;
    /**
     * Set when tabs are rebuilt; the tab listener consumes it to ignore the automatic selection of
     * tab 0 that TabLayout makes when the first tab is added.
     */
    private boolean initTablayout;
    private BaseButtonDialog baseButtonDialog;
    private List<RosterBean> mentionUser = new ArrayList<>();
    /**
     * True when the restored draft is exactly "@"; the next onTextChanged clears it instead of
     * running the mention check, so restoring the draft does not open the member picker.
     */
    private boolean isDraft;
    private TextView goPublic;
    private TextView detail;
    /**
     * Set by onPaste and consumed by afterTextChanged, which then rebuilds the text so pasted
     * emoji codes become image spans.
     */
    private boolean pasted = false;
    /**
     * Input text as it was before the latest edit; atFunction reads the removed characters from it
     * because the CharSequence it receives already lacks them.
     */
    private String strContent = "";
    /**
     * Article index and message chosen for forwarding; kept across the picker round trip and read
     * by transmitMsg.
     */
    private int selectArticalPosition;
    private BaseMsgBean selectArticalMsgBean;

    /**
     * Receives this conversation's local broadcasts under one of three actions, matching the
     * filter built in registerBoradcastReceiver. For each action the message is dropped unless
     * "update" is set or it is a withdrawal (group chats also let notices through). It is then
     * checked against this conversation. Receipts update an existing row, a repeat of the last
     * row's id is skipped, withdrawals replace the original row, and anything else is appended.
     */
    private BroadcastReceiver chatMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Bundle mBundle = intent.getExtras();
            // Extras read up front: without "update" only withdrawals (and notices in groups)
            // pass, while "video" lets a one-to-one message through the ownership check regardless
            // of its sender and receiver.
            boolean update = intent.getBooleanExtra("update", false);
            boolean isVideo = intent.getBooleanExtra("video", false);
            if ("chatmessage".equals(action)) {
                BaseMsgBean messageBean = mBundle.getParcelable("chatmessage");
                if (messageBean == null) {
                    return;
                }
                if (!update && messageBean.getMsgType() != BaseMsgBean.MsgType.WITHDRAW) {
                    return;
                }
                // A one-to-one message belongs here in three cases: the current user sent it from
                // another resource (not ORIGIN) to this peer, this peer sent it to the current
                // user, or the broadcast carries the video flag.
                if ((!SDKConst.ORIGIN.equals(messageBean.getResource())
                        && SDKInit.getUser().getUid().equals(messageBean.getSenderCode())
                        && modeFrameBean.getReceiverCode().equals(messageBean.getReceiverCode())) ||
                        SDKInit.getUser().getUid().equals(messageBean.getReceiverCode()) &&
                                messageBean.getSenderCode().equals(modeFrameBean.getReceiverCode()) ||
                        isVideo) {
                    // A receipt only marks the matching sent row as RECEIVEING, copies the receipt
                    // time and redraws that row. A receipt for a withdrawn row or an unknown id
                    // changes nothing and is never added as a row.
                    if (messageBean.getMsgType() == BaseMsgBean.MsgType.MSGRECEIPT) {
                        String msgId = messageBean.getMsgID();
                        for (BaseMsgBean mb : chatMessageList) {
                            if (mb.getMsgID().equals(msgId)) {
                                if (BaseMsgBean.MsgType.WITHDRAW == mb.getMsgType()) {
                                    return;
                                }
                                mb.setStatus(BaseMsgBean.Status.RECEIVEING);
                                mb.setMsgTime(messageBean.getMsgTime());
                                int i = chatMessageList.indexOf(mb);
                                chatMsgAdapter.notifyItemChanged(i);
                                return;
                            }
                        }
                        return;
                    }
                    // Only the newest row is compared, so a rebroadcast of the latest message is
                    // ignored while a repeat of an older one would still be appended.
                    if (chatMessageList.size() > 0) {
                        if (chatMessageList.get(chatMessageList.size() - 1).getMsgID().equals(messageBean.getMsgID())) {
                            return;
                        }
                    }
                    if (BaseMsgBean.MsgType.WITHDRAW == messageBean.getMsgType()) {
                        notifyOnreceiveWithdraw(messageBean);

                    } else if (messageBean instanceof VideoCallMsgBean) {
                        VideoCallMsgBean videoCallMsgBean = (VideoCallMsgBean) messageBean;
                        addMessageToList(messageBean);
                    } else {
                        addMessageToList(messageBean);
                    }
                }
            } else if ("groupchatmessage".equals(action)) {
                BaseMsgBean messageBean = mBundle.getParcelable("groupchatmessage");
                if (messageBean == null) {
                    return;
                }
                // Group broadcasts without "update" still pass for withdrawals and notices, so
                // membership and rename notices act even when they are not shown as rows.
                if (!update && messageBean.getMsgType() != BaseMsgBean.MsgType.WITHDRAW && messageBean.getMsgType() != BaseMsgBean.MsgType.NOTICE) {
                    return;
                }
                // A group message belongs here when the current user sent it to this group from
                // another resource, when anyone else sent it to this group, or when it is a
                // receipt whose sender code is this group.
                if ((!SDKConst.ORIGIN.equals(messageBean.getResource())
                        && SDKInit.getUser().getUid().equals(messageBean.getSenderCode())
                        && modeFrameBean.getReceiverCode().equals(messageBean.getReceiverCode())) ||
                        messageBean.getReceiverCode().equals(modeFrameBean.getReceiverCode()) && !SDKInit.getUser().getUid().equals(messageBean.getSenderCode()) ||
                        messageBean.getSenderCode().equals(modeFrameBean.getReceiverCode()) && messageBean.getMsgType().equals(BaseMsgBean.MsgType.MSGRECEIPT)) {

                    if (messageBean.getMsgType() == BaseMsgBean.MsgType.MSGRECEIPT) {
                        String msgId = messageBean.getMsgID();
                        for (BaseMsgBean mb : chatMessageList) {
                            if (mb.getMsgID().equals(msgId)) {
                                mb.setStatus(BaseMsgBean.Status.RECEIVEING);
                                mb.setMsgTime(messageBean.getMsgTime());
                                int i = chatMessageList.indexOf(mb);
                                chatMsgAdapter.notifyItemChanged(i);
                                return;
                            }
                        }
                        return;
                    } else if (messageBean.getMsgType() == BaseMsgBean.MsgType.NOTICE) {
                        // Notices act before the row logic: if the removed member is the current
                        // user, or the group itself is deleted, the group's stored logs and
                        // notification are cleared and the screen finishes; a rename updates the
                        // title. Control then falls through to the duplicate check and the append
                        // below.
                        NoticeMsgBean noticeMsgBean = (NoticeMsgBean) messageBean;
                        if (NoticeMsgBean.EventType.DELETEUSER == noticeMsgBean.getEventType()) {
                            if (SDKInit.getUser().getUid().equals(noticeMsgBean.getValue())) {
                                DBGroupChatLogs.delete(getApplicationContext(), noticeMsgBean.getReceiverCode());
                                clearNotification();
                                finish();
                            }
                        } else if (NoticeMsgBean.EventType.DELETEGROUP == noticeMsgBean.getEventType()) {
                            DBGroupChatLogs.delete(getApplicationContext(), noticeMsgBean.getReceiverCode());
                            clearNotification();
                            finish();
                        } else if (NoticeMsgBean.EventType.MODIFYGROUPNAME == noticeMsgBean.getEventType()) {
                            setTitle(noticeMsgBean.getValue());
                        }

                    }

                    if (chatMessageList.size() > 0) {
                        if (chatMessageList.get(chatMessageList.size() - 1).getMsgID().equals(messageBean.getMsgID())) {
                            return;
                        }
                    }
                    if (BaseMsgBean.MsgType.WITHDRAW == messageBean.getMsgType()) {
                        notifyOnreceiveWithdraw(messageBean);

                    } else if (messageBean.getMsgType() == BaseMsgBean.MsgType.NOTICE) {
                        // Notices become rows only on updating broadcasts; the non-update notices
                        // let through earlier were handled above and stop here.
                        if (!update) {
                            return;
                        }
                        addMessageToList(messageBean);

                    } else {
                        addMessageToList(messageBean);
                    }
                }

            } else if ("pubPlatmessage".equals(action)) {
                BaseMsgBean messageBean = mBundle.getParcelable("pubPlatmessage");
                if (messageBean == null) {
                    return;
                }
                if (!update && messageBean.getMsgType() != BaseMsgBean.MsgType.WITHDRAW) {
                    return;
                }
                // Public-platform messages use the same ownership rules as group messages: own
                // messages from another resource, messages from others to this account, or
                // receipts sent by the account.
                if ((!SDKConst.ORIGIN.equals(messageBean.getResource())
                        && SDKInit.getUser().getUid().equals(messageBean.getSenderCode())
                        && modeFrameBean.getReceiverCode().equals(messageBean.getReceiverCode())) ||
                        messageBean.getReceiverCode().equals(modeFrameBean.getReceiverCode()) && !SDKInit.getUser().getUid().equals(messageBean.getSenderCode()) ||
                        messageBean.getSenderCode().equals(modeFrameBean.getReceiverCode()) && messageBean.getMsgType().equals(BaseMsgBean.MsgType.MSGRECEIPT)) {

                    if (messageBean.getMsgType() == BaseMsgBean.MsgType.MSGRECEIPT) {
                        String msgId = messageBean.getMsgID();
                        for (BaseMsgBean mb : chatMessageList) {
                            if (mb.getMsgID().equals(msgId)) {
                                mb.setStatus(BaseMsgBean.Status.RECEIVEING);
                                mb.setMsgTime(messageBean.getMsgTime());
                                int i = chatMessageList.indexOf(mb);
                                chatMsgAdapter.notifyItemChanged(i);
                                return;
                            }
                        }
                        return;
                    }

                    if (chatMessageList.size() > 0) {
                        if (chatMessageList.get(chatMessageList.size() - 1).getMsgID().equals(messageBean.getMsgID())) {
                            return;
                        }
                    }
                    if (BaseMsgBean.MsgType.WITHDRAW == messageBean.getMsgType()) {
                        notifyOnreceiveWithdraw(messageBean);
                    } else {
                        addMessageToList(messageBean);
                    }
                }
            }
        }
    };

    /**
     * Appends an incoming row. When the list is within 300dp of the bottom it scrolls to the new
     * last row; otherwise it notifies a change at the new index so the reader's position is kept.
     */
    private void addMessageToList(BaseMsgBean messageBean) {
        chatMessageList.add(messageBean);
        if (isSlideToBottom(rvMsg)) {
            scrollBottom();
        } else {
            chatMsgAdapter.notifyItemChanged(chatMessageList.indexOf(messageBean));
        }
    }

    /**
     * Newest stored message id, refreshed by notifiLastMsgID and used by getHistoryData as the
     * lower bound when pulling newer rows from the database.
     */
    private String lastMsgId = "";
    /**
     * Path of a file handed in with the intent under "filepath"; it is sent once at start-up and
     * reset to "" after a successful image or file send.
     */
    private String filepath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The toolbar style is set before super.onCreate, which builds the toolbar. Init then runs
        // in order: title and list setup read modeFrameBean, the receiver registration and
        // announcement use the receiver code, and the recorder is bound to the conversation.
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        initTitle();
        initData();
        registerBoradcastReceiver();
        sendBoradcast();
        initRecord();
        initLineStatus();

        setRightImageButton();
        // Chooses by extension: "a.png" or "a.jpg" match the last four characters and "a.jpeg" the
        // last five, and these go out as original images; "a.pdf" fails all three tests and is
        // sent as a file. Paths of four characters or fewer are ignored, which also keeps
        // substring(length - 5) in range.
        if (filepath != null && filepath.length() > 4) {
            if (".png".equals(filepath.substring(filepath.length() - 4, filepath.length()))
                    || ".jpg".equals(filepath.substring(filepath.length() - 4, filepath.length()))) {
                sendImgMessage(filepath, true);

            } else if (".jpeg".equals(filepath.substring(filepath.length() - 5, filepath.length()))) {
                sendImgMessage(filepath, true);
            } else {
                sendFileMessage(filepath);
            }

        }
    }

    private void setRightImageButton() {
        // Sets the more icon and fixes it to a 20dp-wide, full-height slot on the right of the
        // toolbar with a 16dp right margin.
        setRightImage(R.mipmap.mp_im_chat_more);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(DensityUtil.dip2px(this, 20), Toolbar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER | Gravity.RIGHT;
        layoutParams.rightMargin = DensityUtil.dip2px(this, 16);
        getRightImage().setLayoutParams(layoutParams);
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_chat;
    }


    /**
     * Only one-to-one chats show an online state, and only when the app's manifest meta-data sets
     * "IFONLINE" to true. Any failure while reading it, including absent meta-data, leaves
     * showStatus false, so the label is hidden.
     */
    private void initLineStatus() {

        if (modeFrameBean != null) {
            if (ChatMode.CHAT == modeFrameBean.getMode()) {
                boolean showStatus = false;
                try {
                    ApplicationInfo appInfo = getPackageManager()
                            .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo != null) {
                        showStatus = appInfo.metaData.getBoolean("IFONLINE");
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
                if (showStatus) {
                    getLinStatus();
                } else {
                    setLineStatusVisiable(View.GONE);
                }
            }
        }
    }

    public void setLineStatusVisiable(int type) {
        if (lineStatus != null) {
            lineStatus.setVisibility(type);
        }
    }

    /**
     * Maps the status code to a label: "1" shows online, "2" shows offline-but-receiving, "3"
     * shows offline; null, empty or any other value hides the label.
     */
    public void setLineStatus(String onlineStatus) {
        if (lineStatus != null) {
            if (TextUtils.isEmpty(onlineStatus)) {
                lineStatus.setVisibility(View.GONE);
            } else if ("1".equals(onlineStatus)) {
                lineStatus.setText("在线");
                lineStatus.setVisibility(View.VISIBLE);

            } else if ("2".equals(onlineStatus)) {
                lineStatus.setText("离线收消息中");
                lineStatus.setVisibility(View.VISIBLE);
            } else if ("3".equals(onlineStatus)) {
                lineStatus.setText("离线");
                lineStatus.setVisibility(View.VISIBLE);
            } else {
                lineStatus.setVisibility(View.GONE);
            }

        }
    }

    private void getLinStatus() {
    }

    private void initTitle() {
        // Both bottom bars are hidden first and then chosen by mode. Chat and group show the input
        // bar, and a group with no name gets the "群聊" fallback title. Public platforms only set
        // the title and leave both bars hidden until initTablayout decides between menu tabs and
        // the input bar.
        tabBootm.setVisibility(View.GONE);
        bottom_ln.setVisibility(View.GONE);
        if (modeFrameBean.getMode() == ChatMode.CHAT) {
            setTitle(modeFrameBean.getReceiverName());
            chatLine.setVisibility(View.GONE);
            chatBottomIma.setVisibility(View.GONE);
            bottom_ln.setVisibility(View.VISIBLE);
        } else if (modeFrameBean.getMode() == ChatMode.GROUPCHAT) {
            if (TextUtils.isEmpty(modeFrameBean.getReceiverName())) {
                setTitle("群聊");
            } else {
                setTitle(modeFrameBean.getReceiverName());
            }
            chatLine.setVisibility(View.GONE);
            chatBottomIma.setVisibility(View.GONE);
            bottom_ln.setVisibility(View.VISIBLE);
        } else if (modeFrameBean.getMode() == ChatMode.PUBPLAT) {
            setTitle(modeFrameBean.getReceiverName());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Switches the screen to another conversation without recreating it. The old conversation
        // is announced offline while modeFrameBean still points at it, audio stops, and its
        // receiver is unregistered so the new filter only matches the new mode. The extras are
        // then re-read and the same init sequence as onCreate runs, including resending any
        // "filepath" file.
        pubPlatBean = null;
        lastPageTime = null;
        sendSpecialMessage(false);
        PublicTool.muteAudioFocus(this, false);
        AudioMsgView.stopPlay();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatMsgReceiver);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                getModeFrameBeanExtra(extras);
                fromSearch = extras.getBoolean("fromSearch", false);
                searchId = extras.getString("id");
                filepath = extras.getString("filepath");
            }
        }
        initTitle();
        initData();
        registerBoradcastReceiver();
        sendBoradcast();
        initRecord();
        // Rebuilds the options menu for the new conversation only when a menu has already been
        // captured.
        if (menu != null) {
            onCreateOptionsMenu(menu);
        }
        initLineStatus();

        if (filepath != null && filepath.length() > 4) {
            if (".png".equals(filepath.substring(filepath.length() - 4, filepath.length()))
                    || ".jpg".equals(filepath.substring(filepath.length() - 4, filepath.length()))) {
                sendImgMessage(filepath, true);

            } else if (".jpeg".equals(filepath.substring(filepath.length() - 5, filepath.length()))) {
                sendImgMessage(filepath, true);
            } else {
                sendFileMessage(filepath);
            }

        }
    }


    private void initRecord() {
        // A new recorder is created each time because it captures modeFrameBean, so recordings go
        // to the conversation currently shown.
        say.setAudioRecord(new AudioRecorder(modeFrameBean, this));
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
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    protected void getExras() {
        // Reads the conversation from the launching intent, along with whether it was opened from
        // search, the message id to centre on, and an optional file to send. With no intent or no
        // extras the fields keep their current values.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        getModeFrameBeanExtra(extras);
        fromSearch = extras.getBoolean("fromSearch", false);
        searchId = extras.getString("id");
        filepath = extras.getString("filepath");
    }

    private void getModeFrameBeanExtra(Bundle extras) {
        // Accepts two extra layouts. A "conversationParamsMap" map supplies names, codes, the
        // ChatMode under "chatMode" and an optional PubPlatBean. Otherwise a serialized
        // "modeFrameBean" is expected, plus a "pubPlateBean" for public-platform chats. An empty
        // map falls through to the second form.
        HashMap<String, Object> conversationParamsMap = new HashMap<>();
        conversationParamsMap = (HashMap<String, Object>) extras.getSerializable("conversationParamsMap");
        if (conversationParamsMap != null && !conversationParamsMap.isEmpty()) {
            modeFrameBean = new ModeFrameBean();
            modeFrameBean.setSenderName((String) conversationParamsMap.get("senderName"));
            modeFrameBean.setSenderCode((String) conversationParamsMap.get("senderCode"));
            modeFrameBean.setReceiverName((String) conversationParamsMap.get("receiverName"));
            modeFrameBean.setReceiverCode((String) conversationParamsMap.get("receiverCode"));
            modeFrameBean.setMode((ChatMode) conversationParamsMap.get("chatMode"));
            pubPlatBean = (PubPlatBean) conversationParamsMap.get("pubPlatBean");
            String s = (String) conversationParamsMap.get("num");
        } else {
            modeFrameBean = (ModeFrameBean) extras.getSerializable("modeFrameBean");

            if (modeFrameBean.getMode() == ChatMode.PUBPLAT) {
                pubPlatBean = (PubPlatBean) extras.getSerializable("pubPlateBean");

            }
        }
    }

    public void getPubPlatBean(String pubId, boolean checkId, OnLoadSuccess onLoadSuccess, OnLoadError onLoadError) {
        // With checkId set, an empty id shows a configuration-error toast and neither callback
        // runs. The same holds when ARouter finds no IGetPubPlatInfoService, so callers cannot
        // rely on either callback firing.
        if (checkId && TextUtils.isEmpty(pubId)) {
            ToastUtil.showShortToast(this, "菜单配置有误，请联系管理员");
            return;
        }

        IGetPubPlatInfoService getPubPlatInfoService = (IGetPubPlatInfoService) ARouter.getInstance().navigation(IGetPubPlatInfoService.class);
        if (getPubPlatInfoService != null) {
            getPubPlatInfoService.getPubPlatInfo(pubId, new ResultCallback<PubPlatBean>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(PubPlatBean pubPlatBean) {
                    if (onLoadSuccess != null) {
                        onLoadSuccess.onLoadSuccess(pubPlatBean);
                    }
                }

                @Override
                public void onError(Exception error) {
                    if (onLoadError != null) {
                        onLoadError.onLoadError(error);
                    }
                }
            });
        }
    }

    private void setAboutMenu() {
        // Shows goPublic only for hybrid, web and native app accounts. Nothing changes while the
        // account or that view is still null.
        if (pubPlatBean != null && goPublic != null) {
            if (pubPlatBean.getPubType() == PubPlatBean.PubType.HYBRIDAPP || pubPlatBean.getPubType() == PubPlatBean.PubType.WEBAPP || pubPlatBean.getPubType() == PubPlatBean.PubType.NATIVEAPP) {
                goPublic.setVisibility(View.VISIBLE);

            } else {
                goPublic.setVisibility(View.GONE);

            }
        }
    }

    private void initTablayout() {
        // Rebuilds one custom tab per top-level menu, with an arrow icon when the menu has
        // children. initTablayout is raised first so that the automatic selection of the first
        // added tab does not trigger a menu action. Accounts with no menus, or no account at all,
        // fall back to the plain input bar.
        if (pubPlatBean != null) {
            initTablayout = true;
            tabLayout.removeAllTabs();
            if (pubPlatBean.getMenuList() != null && pubPlatBean.getMenuList().size() > 0) {
                bottom_ln.setVisibility(View.GONE);
                tabBootm.setVisibility(View.VISIBLE);
                for (PubPlatMenu pubPlatMenu : pubPlatBean.getMenuList()) {
                    View view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.mp_im_tab_item_menu, null);
                    TextView textView = view.findViewById(R.id.tv_tab);
                    ImageView imageView = view.findViewById(R.id.iv_tab);
                    textView.setText(pubPlatMenu.getMenuName());
                    if (pubPlatMenu.getChild() != null && pubPlatMenu.getChild().size() >= 1) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setCustomView(view);
                    tabLayout.addTab(tab);
                }
            } else {
                tabBootm.setVisibility(View.GONE);
                chatBottomIma.setVisibility(View.GONE);
                chatLine.setVisibility(View.GONE);
                bottom_ln.setVisibility(View.VISIBLE);
            }
        } else {
            tabBootm.setVisibility(View.GONE);
            chatBottomIma.setVisibility(View.GONE);
            chatLine.setVisibility(View.GONE);
            bottom_ln.setVisibility(View.VISIBLE);
        }
        // Swapping bottom bars changes the list height, so the view scrolls to the end again when
        // the reader was already near it.
        if (rvMsg != null && isSlideToBottom(rvMsg)) {
            scrollBottom();
        }
    }

    private void initData() {
        // Mention state is reset per conversation. The draft is read from preferences scoped by
        // company id and "DRAFT" plus the user id, keyed by receiver code, which is the same store
        // onBackPressed writes. A non-empty draft swaps the plus button for send, is shown first
        // as plain text and then rebuilt with emoji spans, and leaves the cursor at its end.
        mentionUser = new ArrayList<>();
        strContent = "";
        SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(this, SDKInit.getUser().getCompId(), "DRAFT" + SDKInit.getUser().getUid());
        String draft = sharedPreferencesHelper.getStringValue(modeFrameBean.getReceiverCode());
        if (!TextUtils.isEmpty(draft)) {
            if ("@".equals(draft)) {
                isDraft = true;
            }
            strContent = draft;
            add.setVisibility(View.GONE);
            send_msg.setVisibility(View.VISIBLE);
            input.setText(draft);
            input.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, this, input, draft, false, false, 11, false));
            input.setSelection(draft.length());
        }
        imagpaths = new ArrayList<>();
        // Album picks are limited to 9 minus the size of imagpaths, so 9 while that list is empty.
        imageWay = new CustomImageWay(this, 1, 2) {
            @Override
            public void album() {
                Intent it = new Intent(ChatActivity.this, NewAlbumActivity.class);
                it.putExtra("limitCount", 9 - imagpaths.size());
                startActivityForResult(it, albumRequestCode);
            }
        };
        // A fresh list and adapter are made on every init, so switching conversations through
        // onNewIntent drops the previous rows.
        chatMessageList = new ArrayList<>();
        chatMsgAdapter = new ChatMsgAdapter(this, chatMessageList, modeFrameBean, true);
        setOnMsgLongClickDialogItemClickListener(chatMsgAdapter);
        rvMsg.setAdapter(chatMsgAdapter);
        List<BaseMsgBean> chatLogs = new ArrayList<>();
        // In one-to-one chats the video entry is hidden when the receiver is the current user. For
        // every mode, a search launch loads rows around searchId and does not scroll to the
        // bottom, while a normal launch loads the newest page.
        if (modeFrameBean.getMode() == ChatMode.CHAT) {
            if (!modeFrameBean.getReceiverCode().equals(SDKInit.getUser().getUid())) {
                ll_chat_video.setVisibility(View.VISIBLE);
            } else {
                ll_chat_video.setVisibility(View.GONE);
            }
            if (fromSearch) {
                chatLogs = IMClient.chatManager().getSearchChatLogs(modeFrameBean.getMode(), modeFrameBean.getReceiverCode(), searchId);
                addDate(chatLogs, true);
            } else {
                getDate(true);
            }
        } else if (modeFrameBean.getMode() == ChatMode.GROUPCHAT) {
            ll_chat_video.setVisibility(View.VISIBLE);
            if (fromSearch) {
                chatLogs = IMClient.chatManager().getSearchChatLogs(modeFrameBean.getMode(), modeFrameBean.getReceiverCode(), searchId);
                addDate(chatLogs, true);
            } else {
                getDate(true);
            }
        } else if (modeFrameBean.getMode() == ChatMode.PUBPLAT) {
            ll_chat_video.setVisibility(View.GONE);
            if (fromSearch) {
                chatLogs = IMClient.chatManager().getSearchChatLogs(modeFrameBean.getMode(), modeFrameBean.getReceiverCode(), searchId);
                addDate(chatLogs, true);
            } else {
                getDate(true);
            }
        }

        // A public-platform chat without an account bean fetches it by receiver code and caches
        // its modify time under the account id in the shared HANDERSPNAME store before building
        // tabs. Fetch errors are only printed, so the bars stay as initTitle left them.
        if (modeFrameBean != null) {
            if (modeFrameBean.getMode() == ChatMode.PUBPLAT) {
                if (pubPlatBean == null) {
                    getPubPlatBean(modeFrameBean.getReceiverCode(), false, new OnLoadSuccess() {
                        @Override
                        public void onLoadSuccess(Object object) {
                            if (object != null && object instanceof PubPlatBean) {
                                PubPlatBean e = (PubPlatBean) object;
                                pubPlatBean = e;
                                if (e != null) {
                                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(ChatActivity.this, "", UICoreConst.HANDERSPNAME);
                                    sharedPreferencesHelper.putStringValue(e.getPubID(), e.getModifyTime());
                                }
                                initTablayout();
                                setAboutMenu();
                            }
                        }
                    }, new OnLoadError() {
                        @Override
                        public void onLoadError(Throwable error) {
                            error.printStackTrace();
                        }
                    });
                } else {
                    initTablayout();

                    setAboutMenu();

                }
            }
        }

        // Announces this conversation with online flag 1; onNewIntent and onPause send 0 for it.
        sendSpecialMessage(true);
    }

    private void setOnMsgLongClickDialogItemClickListener(ChatMsgAdapter chatMsgAdapter) {
        // Handles the message long-press menu by item id: 0 copies the body to the clipboard, 1
        // starts a withdrawal, and 2 remembers the message and article position and opens the user
        // picker (up to 9 targets, groups allowed, select type "2"). The picker's result returns
        // under RESULT_SELCETPERSON.
        chatMsgAdapter.setOnItemClickListener(new MPMsgDialogItemClickListener() {
            @Override
            public void onItemClick(long id, BaseMsgBean baseMsgBean, boolean canCopy, boolean canWithdraw, boolean canForward, int p) {
                switch ((int) id) {
                    case 0://复制
                        ClipboardManager cm = (ClipboardManager) ChatActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(baseMsgBean.getBody());
                        break;
                    case 1://撤回
                        withdrawMsg(baseMsgBean);
                        break;
                    case 2://转发
                        selectArticalPosition = p;
                        selectArticalMsgBean = baseMsgBean;
                        UserParamBean paramBean = new UserParamBean();
                        paramBean.setShowSelectGourp(true);
                        paramBean.setMaxCount(9);
                        paramBean.setSelectType("2");
                        ARouter.getInstance().build("/cordova/select_user").withSerializable("selectedpeopleparambean", paramBean).navigation(ChatActivity.this, RESULT_SELCETPERSON);
                        break;
                }
            }
        });

    }


    private void addDate(List<BaseMsgBean> chatLogs, boolean net) {
        // Prepends a page of older rows. For the initial load (net true) it jumps to the bottom
        // unless the screen came from search. For pull-to-refresh it toasts when nothing came
        // back, or else keeps the reading position: with 20 rows added it scrolls to index 19 with
        // a 30px offset, so the previously top row sits just below. It stops the refresh spinner
        // only on that path.
        chatMsgAdapter.addDateFromTop(chatLogs);

        if (net) {
            if (!fromSearch) {
                scrollBottom();

            }
        } else {
            if (chatLogs == null || chatLogs.size() < 1) {
                ToastUtil.showLongToast(getApplicationContext(), "没有更多聊天记录了");
            } else {
                linearLayoutManager.scrollToPositionWithOffset(chatLogs.size() - 1, 30);
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getDate(boolean net) {
        // Pages backwards from the time of the oldest row shown; with an empty or null list the
        // anchor is null and the newest 20 messages come back. Errors are ignored, so addDate is
        // not reached on failure.
        IMClient.chatManager().getHistoryMessagesDB(modeFrameBean.getMode(), modeFrameBean.getReceiverCode(), chatMsgAdapter.getList() == null ? null : chatMsgAdapter.getList().size() > 0 ? chatMsgAdapter.getList().get(0).getMsgTime() : null, 20, new ResultCallback<List<BaseMsgBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<BaseMsgBean> baseMsgBeans) {
                addDate(baseMsgBeans, net);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void sendSpecialMessage(boolean online) {
        // The boolean maps to 1 or 0 for the chat manager; the result is not used.
        IMClient.chatManager().sendSpecialMessage(online ? 1 : 0, modeFrameBean.getReceiverCode(), modeFrameBean.getMode(), new ResultCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    public void registerBoradcastReceiver() {
        // Listens only for the action of the current mode, which is also the key the receiver
        // reads the parcel under. Registration goes through LocalBroadcastManager and is undone in
        // onNewIntent and onDestroy.
        IntentFilter mIntentFilter = new IntentFilter();
        if (modeFrameBean.getMode() == ChatMode.CHAT) {
            mIntentFilter.addAction("chatmessage");
        } else if (modeFrameBean.getMode() == ChatMode.GROUPCHAT) {
            mIntentFilter.addAction("groupchatmessage");
        } else if (modeFrameBean.getMode() == ChatMode.PUBPLAT) {
            mIntentFilter.addAction("pubPlatmessage");
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(this.chatMsgReceiver, mIntentFilter);
    }

    private int notifyOnreceiveWithdraw(BaseMsgBean messageBean) {
        // Looks for the row whose id equals the withdrawn message's target id and swaps the
        // withdrawal record into its slot, keeping its position. The loop breaks right after
        // changing the list, so the for-each iteration never continues over the modified list. It
        // returns the index, or -1 when the message is not a WithDrawMsgBean or the target is not
        // loaded.
        int i = -1;
        if (messageBean instanceof WithDrawMsgBean) {
            WithDrawMsgBean withdrawMsgBean = (WithDrawMsgBean) messageBean;
            String msgId = withdrawMsgBean.getObjMsgID();

            for (BaseMsgBean mb : chatMessageList) {
                if (mb.getMsgID().equals(msgId)) {
                    i = chatMessageList.indexOf(mb);
                    chatMessageList.remove(i);
                    Log.d("djfksdjlfd", "--------------->WithDrawMsgBean add消息" + messageBean.toString());
                    chatMessageList.add(i, withdrawMsgBean);
                    chatMsgAdapter.notifyItemChanged(i);
                    break;
                }

            }
        }
        return i;
    }

    public void sendBoradcast() {
        // Broadcasts the open conversation's receiver code under "chatrosterID"; every mode uses
        // the same key, and a null mode sends an empty bundle.
        Bundle bundle = new Bundle();
        if (modeFrameBean.getMode() == ChatMode.CHAT) {
            bundle.putString("chatrosterID", modeFrameBean.getReceiverCode());
        } else if (modeFrameBean.getMode() == ChatMode.GROUPCHAT) {
            bundle.putString("chatrosterID", modeFrameBean.getReceiverCode());
        } else if (modeFrameBean.getMode() == ChatMode.PUBPLAT) {
            bundle.putString("chatrosterID", modeFrameBean.getReceiverCode());
        }
        BroadcastUtil.sendBroadCast(this, "chatrosterID", bundle);
    }

    @Override
    protected void initDataView() {
        // The tab strip is the TabLayout's first child, so dividers are added to it directly. The
        // list gets a watermark with the user's name, and change animations are turned off so
        // frequent notifyItemChanged status updates redraw rows without a cross-fade.
        SoftHideKeyBoardUtil.assistActivity(this);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.mp_im_tablayou_divider_vertical));
        linearLayout.setDividerPadding(0);

        WaterMarkTextUtil waterMarkTextUtil = new WaterMarkTextUtil();
        waterMarkTextUtil.setWaterMarkTextBg(rvMsg, getApplicationContext(), SDKInit.getUser().getName());
        ((SimpleItemAnimator) rvMsg.getItemAnimator()).setSupportsChangeAnimations(false);
        rvMsg.getItemAnimator().setChangeDuration(0);
        swipeRefreshLayout.setColorSchemeResources(R.color.text_color1);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMsg.setLayoutManager(linearLayoutManager);
        ll_chat_video.setOnClickListener(v -> {
            // Starts a one-to-one call or a group call with type 1, depending on the mode.
            // Public-platform chats do nothing, and without a network a toast asks the user to
            // check it.
            if (NetworkUtil.isNetworkAvailable(ChatActivity.this)) {
                if (ChatMode.CHAT == modeFrameBean.getMode()) {
                    VideoCallClient.one2OneVideoCall(modeFrameBean.getReceiverCode(), modeFrameBean.getReceiverName(), true);
                } else if (ChatMode.GROUPCHAT == modeFrameBean.getMode()) {
                    VideoCallClient.groupCallInitiate(modeFrameBean.getReceiverCode(), modeFrameBean.getReceiverName(), 1);
                }
            } else {
                ToastUtil.showShortToast(ChatActivity.this, "请检查网络");
            }

        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In group chats every edit is passed to atFunction to detect a typed "@" or a
                // deleted mention. A pending isDraft flag swallows exactly one edit instead.
                if (!isDraft) {
                    if (modeFrameBean.getMode() == ChatMode.GROUPCHAT) {
                        atFunction(s, start, before, count);
                    }
                } else {
                    isDraft = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mentionUser != null) {
                    for (int i = mentionUser.size() - 1; i >= 0; i--) {
                        RosterBean r = mentionUser.get(i);
                        if (!s.toString().contains("@" + r.getUserName() + '\u2005')) {
                            mentionUser.remove(i);
                        }
                    }
                }
                if (TextUtils.isEmpty(s.toString())) {
                    add.setVisibility(View.VISIBLE);
                    send_msg.setVisibility(View.GONE);
                } else {
                    add.setVisibility(View.GONE);
                    send_msg.setVisibility(View.VISIBLE);
                }

                // The flag is cleared before setText, so the watcher call that setText itself
                // triggers does not rebuild the text again. The cursor captured beforehand is
                // restored after the spans are applied.
                if (pasted) {
                    pasted = false;
                    int selectionStart = input.getSelectionStart();
                    input.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, ChatActivity.this, input, s.toString(), false, false, 11, false));
                    input.setSelection(selectionStart);
                }


            }
        });

        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the input closes the tools and emoji panels and resets the smile icon,
                // so the keyboard does not stack on top of a panel.
                if (hasFocus) {
                    if (tools.getVisibility() == View.VISIBLE) {
                        tools.setVisibility(View.GONE);
                    }
                    addFaceToolView.setVisibility(View.GONE);
                    smileImg.setImageResource(R.drawable.mp_im_to_expression);
                }
            }
        });

        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input also closes the panels, which covers the case where it already
                // had focus and no focus change fires.
                chatPart(null);
            }
        });
        ll_chat_file.setOnClickListener(this);
        ll_chat_vCard.setOnClickListener(this);
        ll_chat_location.setOnClickListener(this);
        smileImg.setOnClickListener(new FaceListener());
        ll_chat_image.setOnClickListener(this);
        ll_chat_shot.setOnClickListener(this);
        send_msg.setOnClickListener(this);
        rvMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list pulls focus away, closes both panels and hides the
                // keyboard. It returns false so the RecyclerView still scrolls.
                rvMsg.requestFocus();
                addFaceToolView.setVisibility(View.GONE);
                tools.setVisibility(View.GONE);
                smileImg.setImageResource(R.drawable.mp_im_to_expression);
                hintKbTwo();
                return false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh pages older history from the oldest row's time, both for search
                // launches and normal ones, and addDate then keeps the reading position and stops
                // the spinner.
                if (fromSearch) {
                    String msgTime = chatMsgAdapter.getList() == null ? null : chatMsgAdapter.getList().size() > 0 ? chatMsgAdapter.getList().get(0).getMsgTime() : null;

                    IMClient.chatManager().getHistoryMessagesDB(modeFrameBean.getMode(), modeFrameBean.getReceiverCode(), msgTime, 20, new ResultCallback<List<BaseMsgBean>>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(List<BaseMsgBean> baseMsgBeans) {
                            addDate(baseMsgBeans, false);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                } else {
                    getDate(false);
                }
            }
        });


        mGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The keyboard is judged open when the root view is more than 500px taller than
                // llChat. Example: root 2000 and llChat 1300 give 700, so the first such layout
                // posts one scroll to the bottom after 100ms (letting the resize finish) and
                // clears flag, which suppresses further scrolls until the gap drops below 500. A
                // gap of exactly 500 changes nothing.
                int heightDiff = llChat.getRootView().getHeight() - llChat.getHeight();

                final boolean isKeyboardShowing = heightDiff > 500;

                if (isKeyboardShowing && flag) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollBottom();

                        }
                    }, 100);
                    flag = false;
                } else {
                    if (heightDiff < 500 && !flag) {
                        flag = true;
                    }
                }

            }
        };
        llChat.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalListener);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The first callback after a rebuild is TabLayout auto-selecting tab 0, so it only
                // clears the flag. Later selections run the menu at the same index: menus with
                // children open a popup above the tab, and others run directly.
                if (position == 0 && initTablayout) {

                    initTablayout = false;
                } else {
                    if (pubPlatBean != null && pubPlatBean.getMenuList() != null) {

                        PubPlatMenu pubPlatMenu = pubPlatBean.getMenuList().get(position);
                        if (pubPlatMenu != null) {
                            if (pubPlatMenu.getChild() != null && pubPlatMenu.getChild().size() > 0) {
                                PopupWindowView popupWindowView = new PopupWindowView(ChatActivity.this, pubPlatMenu.getChild(), new OnClickItemMenu() {
                                    @Override
                                    public void onClickItemMenu(PubPlatMenu pubPlatMenu) {
                                        onMenuClick(pubPlatMenu);
                                    }
                                });
                                popupWindowView.showUp2(tab.getCustomView());
                            } else {
                                onMenuClick(pubPlatMenu);
                            }
                        }
                    }

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Reselection repeats the selection logic, so tapping the already selected tab
                // opens its menu again.
                if (position == 0 && initTablayout) {

                    initTablayout = false;
                } else {
                    if (pubPlatBean != null && pubPlatBean.getMenuList() != null) {

                        PubPlatMenu pubPlatMenu = pubPlatBean.getMenuList().get(position);
                        if (pubPlatMenu != null) {
                            if (pubPlatMenu.getChild() != null && pubPlatMenu.getChild().size() > 0) {
                                PopupWindowView popupWindowView = new PopupWindowView(ChatActivity.this, pubPlatMenu.getChild(), new OnClickItemMenu() {
                                    @Override
                                    public void onClickItemMenu(PubPlatMenu pubPlatMenu) {
                                        onMenuClick(pubPlatMenu);
                                    }
                                });
                                popupWindowView.showUp2(tab.getCustomView());
                            } else {
                                onMenuClick(pubPlatMenu);
                            }
                        }
                    }

                }

            }
        });
        chatBottomIma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from the input bar to the menu tabs and hides the keyboard. Clearing
                // flag keeps the keyboard listener from scrolling until it next sees the keyboard
                // gone.
                bottom_ln.setVisibility(View.GONE);
                tabBootm.setVisibility(View.VISIBLE);
                hintKbTwo();
                flag = false;
            }
        });
        tabBottomIma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back from the menu tabs to the input bar, this time showing the down
                // arrow and divider so the user can return to the menus.
                tabBootm.setVisibility(View.GONE);
                chatBottomIma.setVisibility(View.VISIBLE);
                chatLine.setVisibility(View.VISIBLE);
                bottom_ln.setVisibility(View.VISIBLE);
                scrollBottom();
            }
        });

        getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's right icon opens the peer profile with the value cached under the
                // receiver code in the HANDERSPNAME store, the group info screen (result code 0,
                // handled in onActivityResult for leaving or renaming), or the public-platform
                // details page.
                if (modeFrameBean.getMode() == ChatMode.CHAT) {
                    ARouter.getInstance().build("/im/chatAvasterInfoActivity").withSerializable("friendInfo", new RosterBean(modeFrameBean.getReceiverCode(), modeFrameBean
                            .getReceiverName(), PublicTool.getSharedPreferences(ChatActivity.this, "", UICoreConst.HANDERSPNAME).getStringValue(modeFrameBean.getReceiverCode()))).navigation();
                } else if (modeFrameBean.getMode() == ChatMode.GROUPCHAT) {
                    Intent intent = new Intent(ChatActivity.this, GroupChatInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bid", modeFrameBean.getReceiverCode());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                } else if (modeFrameBean.getMode() == ChatMode.PUBPLAT) {
                    ARouter.getInstance().build("/pubplat/pubplatDetailActivity").withBoolean("isAdd", false).withString("pubId", modeFrameBean.getReceiverCode()).navigation();
                }
            }
        });

    }

    private void onMenuClick(PubPlatMenu pubPlatMenu) {
        // Hybrid-link menus treat the menu URL as an account id and open that account's applet
        // through the platform service; a failed lookup or a non-account result shows an error
        // toast.
        if (pubPlatMenu.getMenuType() == PubPlatMenu.MenuType.HYBRIDLINK) {
            getPubPlatBean(pubPlatMenu.getMenuUrl(), true, new OnLoadSuccess() {
                @Override
                public void onLoadSuccess(Object object) {
                    if (object != null && object instanceof PubPlatBean) {
                        PubPlatBean e = (PubPlatBean) object;
                        IGetPubPlatInfoService getPubPlatInfoService = (IGetPubPlatInfoService) ARouter.getInstance().navigation(IGetPubPlatInfoService.class);
                        if (getPubPlatInfoService != null) {
                            getPubPlatInfoService.onPubplatClick(e, ChatActivity.this, null, null, PubPlatBean.HOMEPAGE.APPLET);
                        }
                    } else {
                        ToastUtil.showShortToast(ChatActivity.this, "菜单配置有误，请联系管理员");
                    }
                }
            }, new OnLoadError() {
                @Override
                public void onLoadError(Throwable error) {
                    ToastUtil.showShortToast(ChatActivity.this, error.getMessage());
                }
            });

        } else if (pubPlatMenu.getMenuType() == PubPlatMenu.MenuType.WEBLINK) {
            // Web-link menus open WebActivity with the URL, account id and menu name, with "app"
            // set to false.
            if (TextUtils.isEmpty(pubPlatMenu.getMenuUrl())) {
                ToastUtil.showShortToast(this, "配置错误");
            } else {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", pubPlatMenu.getMenuUrl());
                intent.putExtra("pubId", pubPlatMenu.getPubPlatId());
                intent.putExtra("title", pubPlatMenu.getMenuName());
                intent.putExtra("app", false);
                startActivity(intent);
            }
        } else if (pubPlatMenu.getMenuType() == PubPlatMenu.MenuType.NATIVELINK) {
            try {
                if (TextUtils.isEmpty(pubPlatMenu.getMenuUrl())) {
                    ToastUtil.showShortToast(this, "执行失败，请检查配置");
                } else {
                    // Native-link menus carry JSON in the URL field, read through its "android"
                    // object. "type" "1" starts the class named in "page2" with "pubplatid" and a
                    // bid passed through replaceBid. "2" launches the app id in "appid". "3" opens
                    // the account in "pubplatid". Any other type, a missing object, an unknown
                    // class or unparsable JSON ends in the same configuration-error toast through
                    // the catch.
                    Map<String, Object> map = GsonUtil.getInstance().fromJson(pubPlatMenu.getMenuUrl(), Map.class);
                    if (null == map) {
                        ToastUtil.showShortToast(this, "执行失败，请检查配置");
                    } else {
                        Object android = map.get("android");
                        Map<String, String> androidMap = null;
                        if (android instanceof Map) {
                            androidMap = (Map<String, String>) android;
                        }
                        if (null == androidMap) {
                            ToastUtil.showShortToast(this, "执行失败，请检查配置");
                        } else {
                            String type = androidMap.get("type");
                            if ("1".equals(type)) {
                                String pageClass = androidMap.get("page2");
                                String pubId = androidMap.get("pubplatid");
                                String bid = androidMap.get("bid");
                                bid = PublicTool.replaceBid(this, bid);
                                Class<?> aClass = Class.forName(pageClass);
                                Intent intent = new Intent(this, aClass);
                                intent.putExtra("title", pubPlatMenu.getMenuName());
                                intent.putExtra("pubId", pubId);
                                intent.putExtra("bid", bid);
                                startActivity(intent);

                            } else if ("2".equals(type)) {
                                String applicationId = androidMap.get("appid");
                                IntentUtil.launchapp(this, applicationId);
                            } else if ("3".equals(type)) {
                                String pubplatid = androidMap.get("pubplatid");
                                getPubPlatBean(pubplatid, true, new OnLoadSuccess() {
                                    @Override
                                    public void onLoadSuccess(Object object) {
                                        if (object != null && object instanceof PubPlatBean) {
                                            PubPlatBean e = (PubPlatBean) object;
                                            IGetPubPlatInfoService getPubPlatInfoService = (IGetPubPlatInfoService) ARouter.getInstance().navigation(IGetPubPlatInfoService.class);
                                            if (getPubPlatInfoService != null) {
                                                getPubPlatInfoService.onPubplatClick(e, ChatActivity.this, null, null, PubPlatBean.HOMEPAGE.APPLET);
                                            }
                                        } else {
                                            ToastUtil.showShortToast(ChatActivity.this, "菜单配置有误，请联系管理员");
                                        }
                                    }
                                }, new OnLoadError() {
                                    @Override
                                    public void onLoadError(Throwable error) {
                                        ToastUtil.showShortToast(ChatActivity.this, error.getMessage());
                                    }
                                });
                            } else {
                                ToastUtil.showShortToast(this, "执行失败，请检查配置");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast(this, "执行失败，请检查配置");
            }


        } else if (pubPlatMenu.getMenuType() == PubPlatMenu.MenuType.MSGLINK) {
            // Message-link menus ask for an automatic reply and need the account id and name, so a
            // missing account bean is fetched first and the request goes out from its success
            // callback.
            if (pubPlatBean == null) {
                getPubPlatBean(modeFrameBean.getReceiverCode(), false, new OnLoadSuccess() {
                    @Override
                    public void onLoadSuccess(Object object) {
                        if (object != null && object instanceof PubPlatBean) {
                            PubPlatBean e = (PubPlatBean) object;
                            pubPlatBean = e;
                            if (e != null) {
                                SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(ChatActivity.this, "", UICoreConst.HANDERSPNAME);
                                sharedPreferencesHelper.putStringValue(e.getPubID(), e.getModifyTime());
                            }
                            netAutoReply(pubPlatMenu, pubPlatBean.getPubID(), pubPlatBean.getName());
                        }
                    }
                }, new OnLoadError() {
                    @Override
                    public void onLoadError(Throwable error) {
                        error.printStackTrace();
                    }
                });
                return;
            }

            netAutoReply(pubPlatMenu, pubPlatBean.getPubID(), pubPlatBean.getName());

        } else {
            ToastUtil.showShortToast(this, "本版本暂不支持此类型的菜单");
        }
    }

    private void netAutoReply(PubPlatMenu pubPlatMenu, String pubID, String name) {
        // Shows a loading toast for 2000ms and asks the chat manager for the menu's automatic
        // reply; the callback result is not handled here.
        ToastUtil.showLongToast(this, "获取中...", 2000);
        IMClient.chatManager().getPubPlatMenuAutoReplyMessage(pubPlatMenu, pubID, name, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    private void atFunction(CharSequence s, int start, int before, int count) {
        String text = String.valueOf(s);
        if (before == 0) {
            String addText = text.substring(start, start + count);
            if ("@".equals(addText)) {
                Intent intent = new Intent(this, GroupPeopleSearchActivity.class);
                intent.putExtra("roomID", modeFrameBean.getReceiverCode());
                intent.putExtra("reduce", false);
                intent.putExtra("title", getResources().getString(R.string.mp_im_metiontitle));
                intent.putExtra("mention", true);
                intent.putExtra("mentionNum", mentionUser == null ? 0 : mentionUser.size());
                startActivityForResult(intent, 20);
            }

        } else {
            String delText = strContent.substring(start, start + before);
            if (delText.equals("\u2005") && start != 0) {
                int index = text.lastIndexOf('@', start - 1);
                if (index != -1) {
                    text = text.substring(0, index) + text.substring(start, text.length());
                    input.setText(text);
                    input.setSelection(index);
                }
            }
        }
        // Saved last so the next deletion can be compared against this edit's result.
        strContent = text;

    }


    public boolean isExist(String path) {
        // Returns false when the path does not exist or the File check throws, including for a
        // null path.
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches the input-bar and tools-panel clicks by view id. The image button opens the
        // picker with request code 1 and up to 9 images. Camera, file and voice actions first
        // check their runtime permission on Android M and later; when one is missing they ask with
        // codes 222, 224 or 223, and onRequestPermissionsResult finishes the action.
        int i = v.getId();
        if (i == R.id.ll_chat_image) {
            ImageSelectorUtils.openPhoto(ChatActivity.this, 1, false, 9, 100, null);
        } else if (i == R.id.ll_chat_shot) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 222);
                    return;
                }
                imageWay.camera();

            } else {
                imageWay.camera();
            }

        } else if (i == R.id.ll_chat_important) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 224);
                    return;
                }
                // The file browser result returns under request code 4 as a "list" of paths.
                Intent intent = new Intent(this, ChatFileSortActivity.class);
                startActivityForResult(intent, 4);
            } else {
                Intent intent = new Intent(this, ChatFileSortActivity.class);
                startActivityForResult(intent, 4);
            }

        } else if (i == R.id.ll_chat_vcard) {

            chooseVCardDialog();
        } else if (i == R.id.ll_chat_location) {//定位
            Intent intent = new Intent(this, ChatLocationChooseActivity.class);
            // The map picker result returns under request code 7.
            startActivityForResult(intent, 7);

        } else if (i == R.id.tv_send_msg) {
            String strMsg = input.getText().toString();
            if (TextUtils.isEmpty(strMsg)) {
                return;
            }

            // Mentions whose text was edited away are pruned before sending. With none left the
            // input goes out as plain text; otherwise the remaining user ids are joined with
            // commas, so users u1 and u2 give "u1,u2". The trailing comma is always present here
            // and is stripped.
            for (int i1 = mentionUser.size() - 1; i1 >= 0; i1--) {
                RosterBean r = mentionUser.get(i1);
                if (!strMsg.contains("@" + r.getUserName() + '\u2005')) {
                    mentionUser.remove(i1);
                }
            }
            if (mentionUser.size() < 1) {//普通文本消息
                sendTextMessage();
            } else {//@消息
                StringBuilder stAtUId = new StringBuilder();
                for (RosterBean rosterBean : mentionUser) {
                    stAtUId.append(rosterBean.getUserID()).append(',');
                }
                if (stAtUId.charAt(stAtUId.length() - 1) == ',') {
                    stAtUId.deleteCharAt(stAtUId.length() - 1);
                }

                sendMentionMsg(strMsg, stAtUId.toString());
            }
        }
    }

    private void chooseVCardDialog() {
        // The dialog is built once and reused. Item 0 opens the internal contact picker (result 5)
        // and item 1 the phone contacts screen (result 6), and the dialog closes after either.
        if (vCardDialog == null) {
            vCardDialog = new ListDialog(this);
            ArrayList<String> data = new ArrayList<>();
            data.add("内部联系人");
            data.add("手机通讯录");
            vCardDialog.setData(data);
            vCardDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0://内部联系人
                            chooseContact();
                            break;
                        case 1://手机通讯录
                            choosePhoneContact();
                            break;

                    }
                    vCardDialog.dismiss();
                }
            });
        }
        vCardDialog.show();
    }

    private void choosePhoneContact() {
        Intent intent = new Intent(this, ChatPhoneContactActivity.class);
        startActivityForResult(intent, 6);
    }

    private void chooseContact() {
        // Internal contact picker allowing up to 10 people, including the current user; the result
        // arrives under request code 5 as "choosePeople".
        ARouter.getInstance().build("/contact/select_contact")
                .withString("type", "choosePeople")
                .withInt("max_select_count", 10)
                .withBoolean("showChooseAll", false)
                .withBoolean("chooseMine", true)
                .navigation(this, 5);
    }


    /**
     * 发送@消息
     * 消息体和@id组合
     *
     * @param mentionIds @id
     */
    private void sendMentionMsg(String strMsg, String mentionIds) {
        // The mention list is cleared first, so the next message starts with no mentions. The
        // message is added to chatMessageList after the send call, and refreshView falls back to a
        // full refresh if a callback runs before the row is in the adapter's list.
        mentionUser.clear();
        MentionMsgBean msgBean = new MentionMsgBean();
        msgBean.setBody(strMsg);
        String currentTime = DateUtil.getCurrentTime();
        msgBean.setMsgTime(currentTime);
        msgBean.setReceiverCode(modeFrameBean.getReceiverCode());
        msgBean.setSenderCode(SDKInit.getUser().getUid());
        msgBean.setSenderName(SDKInit.getUser().getName());
        msgBean.setReceiverName(modeFrameBean.getReceiverName());
        msgBean.setResource(SDKConst.ORIGIN);
        msgBean.setMsgType(BaseMsgBean.MsgType.MENTION);
        msgBean.setStatus(BaseMsgBean.Status.SENDING);
        msgBean.setMode(modeFrameBean.getMode());
        msgBean.setMsgID(PublicTool.generateGUID());
        msgBean.setRead(BaseMsgBean.Read.ISREAD);
        msgBean.setCompName(SDKInit.getUser().getCompName());
        msgBean.setCompID(SDKInit.getUser().getCompId());
        msgBean.setMentionId(mentionIds);

        IMClient.chatManager().sendMentionMsg(msgBean, new HttpCallback<IMsgBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(IMsgBean iMsgBean) {
                refreshView(msgBean);
            }

            @Override
            public void onError(Exception error) {
                refreshView(msgBean);
            }
        });
        chatMessageList.add(msgBean);
        input.setText("");
        scrollBottom();

    }

    private void sendTextMessage() {
        // Input longer than 1000 characters only shows a toast; nothing is sent and the text
        // stays. Example: 1001 characters are rejected, 1000 pass.
        if (input.getText().toString().length() > 1000) {
            ToastUtil.showShortToast(this, "字数超过限制");
            return;
        }
        // Builds a TEXT message from the current user and conversation with a fresh GUID, SENDING
        // status and marked read. Success and failure both just redraw the row, so the status
        // shown comes from whatever the chat manager wrote into the same bean.
        TextMsgBean msgBean = new TextMsgBean();
        String content = input.getText().toString();
        msgBean.setBody(content);
        String currentTime = DateUtil.getCurrentTime();
        msgBean.setMsgTime(currentTime);
        msgBean.setReceiverCode(modeFrameBean.getReceiverCode());
        msgBean.setSenderCode(SDKInit.getUser().getUid());
        msgBean.setSenderName(SDKInit.getUser().getName());
        msgBean.setReceiverName(modeFrameBean.getReceiverName());
        msgBean.setResource(SDKConst.ORIGIN);
        msgBean.setMsgType(BaseMsgBean.MsgType.TEXT);
        msgBean.setStatus(BaseMsgBean.Status.SENDING);
        msgBean.setMode(modeFrameBean.getMode());
        msgBean.setMsgID(PublicTool.generateGUID());
        msgBean.setRead(BaseMsgBean.Read.ISREAD);
        msgBean.setCompName(SDKInit.getUser().getCompName());
        msgBean.setCompID(SDKInit.getUser().getCompId());
        IMClient.chatManager().sendTextMessage(msgBean, new HttpCallback<IMsgBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(IMsgBean iMsgBean) {
                refreshView(msgBean);
            }

            @Override
            public void onError(Exception error) {
                refreshView(msgBean);
            }
        });
        chatMessageList.add(msgBean);
        input.setText("");
        scrollBottom();
    }

    private void sendImgMessage(String path, boolean original) {
        File file = new File(path);
        // Missing or zero-byte files are rejected with a toast.
        if (file == null || !file.exists() || file.length() < 1) {
            ToastUtil.showShortToast(this, "选取图片失败，请重试");
            return;
        }
        Bitmap bitmap = null;
        // With inJustDecodeBounds only the image size is read and no pixels are loaded, so
        // decodeFile returns null while options supplies the width and height stored on the
        // message.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        String id = PublicTool.generateGUID();
        ImgMsgBean imgMsgBean = new ImgMsgBean();
        imgMsgBean.setBody("[图片]");
        String currentTime = DateUtil.getCurrentTime();
        imgMsgBean.setMsgTime(currentTime);
        imgMsgBean.setReceiverCode(modeFrameBean.getReceiverCode());
        imgMsgBean.setSenderCode(SDKInit.getUser().getUid());
        imgMsgBean.setSenderName(SDKInit.getUser().getName());
        imgMsgBean.setReceiverName(modeFrameBean.getReceiverName());
        imgMsgBean.setResource(SDKConst.ORIGIN);
        imgMsgBean.setMsgType(BaseMsgBean.MsgType.IMAGE);
        imgMsgBean.setStatus(BaseMsgBean.Status.SENDING);
        imgMsgBean.setMode(modeFrameBean.getMode());
        imgMsgBean.setMsgID(id);
        imgMsgBean.setRead(BaseMsgBean.Read.ISREAD);
        imgMsgBean.setCompName(SDKInit.getUser().getCompName());
        imgMsgBean.setCompID(SDKInit.getUser().getCompId());
        // The file id reuses the message id. The size is a text label from showLongFileSzie, and
        // "original" records whether the full-size image was chosen.
        imgMsgBean.setFileID(id);
        imgMsgBean.setFilePath(file.getAbsolutePath());
        imgMsgBean.setFileSize(showLongFileSzie(file.length()));
        imgMsgBean.setFileName(file.getName());
        imgMsgBean.setFileStatus(FileStatus.STARTSEND);
        imgMsgBean.setWidth(width);
        imgMsgBean.setHeight(height);
        imgMsgBean.setOriginal(original);
        bitmap = null;
        // Image rows are added and scrolled into view before the upload starts, so progress can be
        // shown on an existing row.
        chatMessageList.add(imgMsgBean);
        input.setText("");
        scrollBottom();

        IMClient.chatManager().sendImgMessage(imgMsgBean, new ProgressCallback<IMsgBean>() {
            @Override
            public void onProgress(long current, long count, float percent) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(IMsgBean iMsgBean) {
                // A successful send clears filepath; errors only redraw the row.
                refreshView(imgMsgBean);
                filepath = "";
            }

            @Override
            public void onError(Exception error) {

                refreshView(imgMsgBean);
            }
        });
    }

    private void sendLocationMessage(String path, String name, String detail, String longitude, String latitude, String imgName) {
        // The map snapshot must exist and be non-empty. Its size is stored as whole kilobytes and
        // the body is "[位置]" followed by the place name.
        File file = new File(path);
        if (file == null || !file.exists() || file.length() < 1) {
            ToastUtil.showShortToast(this, "地图截图失败");
            return;
        }


        String id = PublicTool.generateGUID();
        LocationMsgBean locationMsgBean = new LocationMsgBean();
        locationMsgBean.setBody("[位置]" + name);
        String currentTime = DateUtil.getCurrentTime();
        locationMsgBean.setMsgTime(currentTime);
        locationMsgBean.setReceiverCode(modeFrameBean.getReceiverCode());
        locationMsgBean.setSenderCode(SDKInit.getUser().getUid());
        locationMsgBean.setSenderName(SDKInit.getUser().getName());
        locationMsgBean.setReceiverName(modeFrameBean.getReceiverName());
        locationMsgBean.setResource(SDKConst.ORIGIN);
        locationMsgBean.setMsgType(BaseMsgBean.MsgType.LOCATION);
        locationMsgBean.setStatus(BaseMsgBean.Status.SENDING);
        locationMsgBean.setMode(modeFrameBean.getMode());
        locationMsgBean.setMsgID(id);
        locationMsgBean.setRead(BaseMsgBean.Read.ISREAD);
        locationMsgBean.setCompName(SDKInit.getUser().getCompName());
        locationMsgBean.setCompID(SDKInit.getUser().getCompId());
        locationMsgBean.setThumbnailId(id);
        locationMsgBean.setThumbnailPath(file.getAbsolutePath());
        locationMsgBean.setFileSize(getFileSzieKB(file.length()) + "");
        locationMsgBean.setLocationName(name);
        locationMsgBean.setFileStatus(FileStatus.STARTSEND);
        locationMsgBean.setLocationInfo(detail);
        locationMsgBean.setLongitude(longitude);
        locationMsgBean.setThumbnailName(imgName);
        locationMsgBean.setLatitude(latitude);
        chatMessageList.add(locationMsgBean);
        input.setText("");
        scrollBottom();

        IMClient.chatManager().sendLocationMessage(locationMsgBean, new ProgressCallback<IMsgBean>() {
            @Override
            public void onProgress(long current, long count, float percent) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(IMsgBean iMsgBean) {
                refreshView(locationMsgBean);
            }

            @Override
            public void onError(Exception error) {
                refreshView(locationMsgBean);
            }
        });
    }

    private void sendFileMessage(String path) {
        File file = new File(path);
        // Only existence is checked, so empty files are accepted. The size is recorded in
        // kilobytes with three decimals, along with the file's MD5.
        if (file == null || !file.exists()) {
            ToastUtil.showShortToast(this, "本地文件不存在");
            return;
        }
        String id = PublicTool.generateGUID();
        FileMsgBean fileMsgBean = new FileMsgBean();
        fileMsgBean.setBody("[文件]" + file.getName());
        String currentTime = DateUtil.getCurrentTime();
        fileMsgBean.setMsgTime(currentTime);
        fileMsgBean.setReceiverCode(modeFrameBean.getReceiverCode());
        fileMsgBean.setSenderCode(SDKInit.getUser().getUid());
        fileMsgBean.setSenderName(SDKInit.getUser().getName());
        fileMsgBean.setReceiverName(modeFrameBean.getReceiverName());
        fileMsgBean.setResource(SDKConst.ORIGIN);
        fileMsgBean.setMsgType(BaseMsgBean.MsgType.FILETYPE);
        fileMsgBean.setStatus(BaseMsgBean.Status.SENDING);
        fileMsgBean.setMode(modeFrameBean.getMode());
        fileMsgBean.setMsgID(id);
        fileMsgBean.setRead(BaseMsgBean.Read.ISREAD);
        fileMsgBean.setCompName(SDKInit.getUser().getCompName());
        fileMsgBean.setCompID(SDKInit.getUser().getCompId());
        fileMsgBean.setFileID(id);
        fileMsgBean.setFilePath(file.getAbsolutePath());
        fileMsgBean.setFileSize(showFileSzieKB(file.length()));
        fileMsgBean.setFileName(file.getName());
        fileMsgBean.setFileStatus(FileStatus.STARTSEND);
        fileMsgBean.setMd5(PublicTool.getFileMD5(file.getAbsolutePath()));
        // The int from FileUtil.getFileType is used as an index into
        // FileMsgBean.FileType.values(), so the two orderings must match.
        fileMsgBean.setFileType(FileMsgBean.FileType.values()[FileUtil.getFileType(file.getAbsolutePath())]);
        chatMessageList.add(fileMsgBean);
        input.setText("");
        scrollBottom();

        IMClient.chatManager().sendFileMessage(fileMsgBean, new ProgressCallback<IMsgBean>() {
            @Override
            public void onProgress(long current, long count, float percent) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(IMsgBean iMsgBean) {
                refreshView(fileMsgBean);
                filepath = "";
            }

            @Override
            public void onError(Exception error) {
                refreshView(fileMsgBean);
            }
        });
    }

    public void addData(BaseMsgBean baseMsgBean) {
        // Appends a row and scrolls to it, with no adapter change notice besides the scroll.
        chatMessageList.add(baseMsgBean);
        scrollBottom();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Marks the conversation read before the state is saved, since the activity may be killed
        // after this point.
        changeReadStatus();
        super.onSaveInstanceState(outState);
    }

    public void addMore(View view) {
        // Leaves voice mode for text input, then opens the tools panel only if it is closed,
        // hiding the keyboard and emoji panel. A second tap leaves the panel open.
        if (say.getVisibility() == View.VISIBLE) {
            say.setVisibility(View.GONE);
            containInput.setVisibility(View.VISIBLE);

        }
        if (tools.getVisibility() == View.GONE) {

            hintKbTwo();
            tools.setVisibility(View.VISIBLE);
            scrollBottom();
            addFaceToolView.setVisibility(View.GONE);
            smileImg.setImageResource(R.drawable.mp_im_to_expression);

        }

    }

    public void chatPart(View view) {
        // Closes the tools and emoji panels and resets the smile icon; the input's click listener
        // uses it.
        if (tools.getVisibility() == View.VISIBLE) {
            tools.setVisibility(View.GONE);
        }
        addFaceToolView.setVisibility(View.GONE);
        smileImg.setImageResource(R.drawable.mp_im_to_expression);
    }

    @Override
    public void onBackPressed() {
        // Back closes the tools panel first, then the emoji panel, and only then leaves. On
        // leaving it stops voice playback and saves the input as the draft for this receiver, or
        // removes the draft when the input is empty.
        if (tools.getVisibility() == View.VISIBLE) {
            tools.setVisibility(View.GONE);
        } else {
            if (addFaceToolView.getVisibility() == View.VISIBLE) {
                addFaceToolView.setVisibility(View.GONE);
                smileImg.setImageResource(R.drawable.mp_im_to_expression);
            } else {

                PublicTool.muteAudioFocus(this, false);
                AudioMsgView.stopPlay();
                SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(ChatActivity.this, SDKInit.getUser().getCompId(), "DRAFT" + SDKInit.getUser().getUid());
                if (TextUtils.isEmpty(input.getText().toString())) {
                    sharedPreferencesHelper.remove(modeFrameBean.getReceiverCode());
                } else {
                    sharedPreferencesHelper.putStringValue(modeFrameBean.getReceiverCode(), input.getText().toString());
                }

                super.onBackPressed();
            }
        }
    }

    //点击语音->文字
    public void sayToText(View view) {
        // Switching to voice hides the keyboard and needs RECORD_AUDIO. If the permission is not
        // yet granted, the request is made and the screen stays in text mode, so the user taps
        // again after granting. Switching back restores the text box and the voice icon.
        addFaceToolView.setVisibility(View.GONE);
        smileImg.setImageResource(R.drawable.mp_im_to_expression);
        if (tools.getVisibility() == View.VISIBLE) {
            hintKbTwo();
            tools.setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView) view;
        if (say.getVisibility() == View.VISIBLE) {
            say.setVisibility(View.GONE);
            containInput.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.mp_im_to_voice);

        } else if (say.getVisibility() == View.GONE) {
            hintKbTwo();
            if (!getPermission()) {
                return;
            }

            containInput.setVisibility(View.GONE);
            say.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.mp_im_to_input);
        }
    }

    /**
     * Android6.0 动态权限管理
     */
    public boolean getPermission() {

        // 版本判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否有该权限
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            // Request code 223 is answered in onRequestPermissionsResult, which only shows a toast
            // when the permission is refused. Below Android M the permission comes from the
            // manifest, so the check always passes.
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                        223);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    private boolean kBTwoIsShow() {
        // Uses InputMethodManager.isActive() with no view argument, which reports whether the
        // input method is active at all rather than for a particular field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Finishes actions that waited for a permission: 222 opens the camera, 224 opens the file
        // browser (result 4), and PERMISSION_REQUEST_CODE runs the inherited afterPermissiom
        // callback. A grant for 223 does nothing more, and refusals show a toast. Unknown codes go
        // to the superclass.
        switch (requestCode) {

            case 222:
                // Received permission result for camera permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imageWay.camera();
                } else {
                    Toast.makeText(this, getString(R.string.tip_permission_camera), Toast.LENGTH_SHORT).show();
                }
                break;
            case 223:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.showLongToast(this, "很遗憾你禁用了录音权限，请打开权限后再进行录音操作。");
                }
                break;
            case 224:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, ChatFileSortActivity.class);
                    startActivityForResult(intent, 4);
                } else {
                    ToastUtil.showLongToast(this, getString(R.string.tip_permission_storage));
                }
                break;
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (null != afterPermissiom) {
                        afterPermissiom.afterPermission();
                    }
                } else {
                    ToastUtil.showLongToast(this, getString(com.garnedor.mp.uicore.R.string.tip_permission_storage));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCut(Object o) {

    }

    @Override
    public void onCopy(Object o) {

    }

    @Override
    public void onPaste(Object o) {
        // Only flags the paste; the pasted text reaches the input afterwards, and afterTextChanged
        // then rebuilds it with emoji spans.
        pasted = true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Routes results by request code. 0 is the group info screen: "quite" leaves the chat,
        // otherwise the title takes the returned room name or "群聊". 1 is the album, even when
        // cancelled, since album ignores null data. 2 sends the camera photo, 4 sends each chosen
        // file, 5 and 6 send contact cards, 7 sends a location, RESULT_SELCETPERSON forwards, 20
        // adds a picked mention, and 90 redraws the whole list.
        switch (requestCode) {

            case 0:
                if (data != null && data.getExtras() != null) {
                    boolean quite = data.getBooleanExtra("quite", false);
                    if (quite) {
                        clearNotification();
                        finish();
                    } else {
                        String name = data.getStringExtra("roomName");
                        modeFrameBean.setReceiverName(TextUtils.isEmpty(name) ? "群聊" : name);
                        if (TextUtils.isEmpty(modeFrameBean.getReceiverName())) {
                            setTitle("群聊");
                        } else {
                            setTitle(modeFrameBean.getReceiverName());
                        }
                    }
                } else {
                    // Early returns here and in the other cases skip the superclass call made at
                    // the end.
                    return;
                }
                break;
            case 1:
                album(data);
                break;
            case 2:
                if (resultCode != RESULT_OK) {
                    return;
                }
                camera();
                break;
            case 3:
                if (resultCode != RESULT_OK) {
                    return;
                }

                break;
            case 4://文件
                if (resultCode != RESULT_OK) {
                    return;
                }
                paths = data.getStringArrayListExtra("list");
                // Sends each chosen path as its own file message, in the order the browser
                // returned them.
                for (int i = 0; i < paths.size(); i++) {
                    sendFileMessage(paths.get(i));
                }
                break;
            case 5://个人名片
                if (data != null) {
                    Bundle extras = data.getExtras();
                    List<RosterBean> rosterList = (List<RosterBean>) extras.getSerializable("choosePeople");
                    if (null != rosterList) {
                        dealVCardInfo(rosterList, null);
                    }
                }
                break;
            case 6://手机通讯录
                if (data != null) {
                    Bundle extras = data.getExtras();
                    VCardMsgBean vCardBean = (VCardMsgBean) extras.getSerializable("choosePeople");
                    if (null != vCardBean) {
                        dealVCardInfo(null, vCardBean);
                    }
                }
                break;
            case 7:
                if (data != null) {
                    sendLocationMessage(data.getStringExtra("imgPath"), data.getStringExtra("name"), data.getStringExtra("detail"), data.getStringExtra("longitude"), data.getStringExtra("LATITUDE"), data.getStringExtra("imageName"));
                }
                break;
            case RESULT_SELCETPERSON:
                if (data != null) {
                    UserParamBean bean = (UserParamBean) data.getSerializableExtra("selectedpeopleparambean");
                    if (bean != null) {
                        if (bean.getSelectedUsers() != null && bean.getSelectedUsers().size() > 0) {
                            transmitMsg(bean.getSelectedUsers());
                        }
                    }
                }
                break;
            case 20:
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    try {
                        RosterBean roster = (RosterBean) extras.getSerializable("user");
                        if (roster != null) {
                            // The "@" was already typed before the picker opened, so the name is
                            // inserted without another one.
                            addMentionUser(roster, false);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        return;
                    }
                } else {
                    return;
                }
                break;
            case 90:
                chatMsgAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void transmitMsg(List<UserInfoBean> userInfoBeans) {
        // Needs the message remembered by the long-press menu. For article messages the article at
        // the remembered index supplies its object id; any other message is forwarded with an
        // empty id.
        if (userInfoBeans != null && userInfoBeans.size() > 0) {
            if (selectArticalMsgBean != null) {
                if (selectArticalMsgBean instanceof ArticleMsgBean) {
                    ArticleMsgBean articleMsgBean = (ArticleMsgBean) selectArticalMsgBean;
                    if (articleMsgBean.getArticles() != null && articleMsgBean.getArticles().get(selectArticalPosition) != null) {
                        ArticleBean articleBean = articleMsgBean.getArticles().get(selectArticalPosition);
                        netTransmit(selectArticalMsgBean, articleBean.getObjID(), userInfoBeans);
                    } else {
                        netTransmit(selectArticalMsgBean, "", userInfoBeans);
                    }
                } else {
                    netTransmit(selectArticalMsgBean, "", userInfoBeans);
                }
            }
        }
    }

    private void netTransmit(BaseMsgBean selectArticalMsgBean, String articalObjID, List<UserInfoBean> userInfoBeans) {
        // Forwards to all chosen users in one call; the Boolean result chooses the success or
        // failure toast, and errors show the failure toast.
        IMClient.chatManager().transmitMessage(selectArticalMsgBean, articalObjID, userInfoBeans, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    ToastUtil.showShortToast(ChatActivity.this, "转发成功");
                } else {
                    ToastUtil.showShortToast(ChatActivity.this, "转发失败");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showShortToast(ChatActivity.this, "转发失败");
            }
        });
    }

    private void dealVCardInfo(List<RosterBean> rosterList, VCardMsgBean vCardBean) {
        // Each internal contact becomes its own card message with recommend type 0 and an empty
        // company name. The phone-contact card is sent afterwards, and sendVCardMsg ignores it
        // when it is null, so each result path sends only its own kind.
        if (rosterList != null) {
            for (RosterBean rosterBean : rosterList) {
                VCardMsgBean vCardMsgBean = new VCardMsgBean();
                vCardMsgBean.setUserId(rosterBean.getUserID());
                vCardMsgBean.setUserName(rosterBean.getUserName());
                vCardMsgBean.setRecommendType(0);
                vCardMsgBean.setPositon(rosterBean.getPosition());
                vCardMsgBean.setPhoneNum(rosterBean.getPhoneNum());
                vCardMsgBean.setCompanyName("");
                vCardMsgBean.setEmail(rosterBean.getEmail());
                vCardMsgBean.setOrganiseName(rosterBean.getOrganiseName());
                vCardMsgBean.setFromName("内部联系人名片");
                sendVCardMsg(vCardMsgBean);
            }
        }
        sendVCardMsg(vCardBean);
    }

    private void sendVCardMsg(VCardMsgBean vCardMsgBean) {
        // The body reads "[名片]" followed by the user name and "的名片" when a name exists, and just
        // "[名片]" otherwise. Unlike the text send, the input is left as it is.
        if (vCardMsgBean == null) {
            return;
        }

        String id = PublicTool.generateGUID();
        String userName = vCardMsgBean.getUserName();
        if (TextUtils.isEmpty(userName)) {
            vCardMsgBean.setBody("[名片]");
        } else {
            vCardMsgBean.setBody("[名片]" + userName + "的名片");
        }
        String currentTime = DateUtil.getCurrentTime();
        vCardMsgBean.setMsgTime(currentTime);
        vCardMsgBean.setReceiverCode(modeFrameBean.getReceiverCode());
        vCardMsgBean.setSenderCode(SDKInit.getUser().getUid());
        vCardMsgBean.setSenderName(SDKInit.getUser().getName());
        vCardMsgBean.setReceiverName(modeFrameBean.getReceiverName());
        vCardMsgBean.setResource(SDKConst.ORIGIN);
        vCardMsgBean.setMsgType(BaseMsgBean.MsgType.VCARD);
        vCardMsgBean.setStatus(BaseMsgBean.Status.SENDING);
        vCardMsgBean.setMode(modeFrameBean.getMode());
        vCardMsgBean.setMsgID(id);
        vCardMsgBean.setRead(BaseMsgBean.Read.ISREAD);
        vCardMsgBean.setCompName(SDKInit.getUser().getCompName());
        vCardMsgBean.setCompID(SDKInit.getUser().getCompId());
        IMClient.chatManager().sendVCardMessage(vCardMsgBean, new HttpCallback<IMsgBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(IMsgBean iMsgBean) {
                refreshView(vCardMsgBean);
            }

            @Override
            public void onError(Exception error) {
                refreshView(vCardMsgBean);
            }
        });
        chatMessageList.add(vCardMsgBean);
        scrollBottom();
    }

    public void addMentionUser(RosterBean roster, Boolean addAt) {
        if (mentionUser == null) {
            mentionUser = new ArrayList<>();
        }
        if (mentionUser.size() >= 20) {
            ToastUtil.showShortToast(this, "@人数已达上限");
            return;
        }
        Boolean hasMention = false;
        for (RosterBean rosterBean : mentionUser) {
            if (rosterBean.getUserID().equals(roster.getUserID())) {
                hasMention = true;
                break;
            }
        }
        if (!hasMention) {
            mentionUser.add(roster);
        }
        StringBuilder sb = new StringBuilder(input.getText().toString());
        int selectionEnd = input.getSelectionEnd();
        String strAt = "";
        if (addAt) {
            strAt = "@";
        }
        strAt = strAt + roster.getUserName() + '\u2005';
        sb.insert(selectionEnd, strAt);
        input.setText(sb.toString());
        input.setSelection(selectionEnd + strAt.length());
    }

    private void camera() {
        // Takes the captured photo's path from imageWay and sends it as an original image; an
        // empty result sends nothing.
        String path = imageWay.getCameraImage();
        if (!StringUtil.isNull(path)) {
            imagePathCamera = path;
            sendImgMessage(path, true);
        }
    }

    private void album(Intent data) {
        // Each selected path is sent as its own image message, with the picker's "isArtWork"
        // choice deciding whether it goes as the original.
        if (data == null) {
            return;
        }
        ArrayList<Image> images = data.getParcelableArrayListExtra("select_result");
        boolean isArtWork = data.getBooleanExtra("isArtWork", false);
        if (images == null) {
            return;
        }
        for (Image img : images) {
            if (!TextUtils.isEmpty(img.getPath())) {
                sendImgMessage(img.getPath(), isArtWork);
            }
        }
    }

    private void editImage(String path, int requestCode) {
        File file = new File(path);
        startPhotoZoom(Uri.fromFile(file), requestCode);
    }

    private void startPhotoZoom(Uri uri, int requestCode) {
        // Starts the system crop action for a 640 by 640 square JPEG written to a fresh temp file
        // instead of being returned in the intent. The result arrives under the caller's request
        // code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("noFaceDetection", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 640);
        intent.putExtra("aspectY", 640);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        // 设置为不返回数据
        intent.putExtra("return-data", false);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 获取图片临时存放路径
     */
    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * 获取图片临时存放路径
     */
    private File getTempFile() {
        // Creates the temp directory if needed and an empty JPEG named by FileUtils. A failed
        // creation is ignored, so the returned File may not exist yet.
        String savedir = FileUtils.getTempFileDir(this);
        File dir = new File(savedir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        tempPath = savedir + FileUtils.getFileName() + ".jpg";
        File file = new File(tempPath);
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        return file;
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver and removes the keyboard listener; the removal API was renamed
        // at Jelly Bean, hence the version split.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatMsgReceiver);
        if (llChat != null && llChat.getViewTreeObserver() != null) {
            ViewTreeObserver obs = llChat.getViewTreeObserver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                obs.removeOnGlobalLayoutListener(mGlobalListener);
            } else {
                obs.removeGlobalOnLayoutListener(mGlobalListener);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Leaving the foreground announces this conversation offline, clears the "currentId"
        // marker, marks messages read and pauses the voice button. onResume restores the marker.
        sendSpecialMessage(false);
        PublicTool.getSharedPreferences(this, SDKInit.getUser().getCompId(), SDKInit.getUser().getUid()).putStringValue("currentId", "");
        changeReadStatus();
        super.onPause();
        say.onPasue();
    }

    private void changeReadStatus() {
        IMClient.chatManager().changeReadStatus(modeFrameBean.getMode(), modeFrameBean.getReceiverCode());
    }

    @Override
    protected void onResume() {

        super.onResume();
        // While visible, "currentId" in the user's preferences holds this receiver code, and the
        // conversation's notification is cleared.
        PublicTool.getSharedPreferences(this, SDKInit.getUser().getCompId(), SDKInit.getUser().getUid()).putStringValue("currentId", modeFrameBean.getReceiverCode());
        clearNotification();
        say.onResum();
    }

    public void clearNotification() {
        IMClient.chatManager().clearNotification(modeFrameBean.getMode(), modeFrameBean.getReceiverCode());
    }


    public void cLickFile(View view) {
        // Opens the file browser without waiting for a result and closes the tools panel.
        Intent intent = new Intent(this, ChatFileSortActivity.class);
        startActivity(intent);
        tools.setVisibility(View.GONE);
    }


    public void scrollBottom() {
        // Scrolls to the last row with a negative 700dp offset, which puts the row's top above the
        // viewport so the end of a tall row is shown. The layout manager stops at the end of the
        // content.
        if (chatMsgAdapter != null && linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(chatMsgAdapter.getItemCount() - 1, DensityUtil.dip2px(this, -700));
        }
    }

    @Override
    protected void onStop() {
        // Stops voice playback and releases audio focus whenever the screen is no longer visible.
        PublicTool.muteAudioFocus(this, false);
        AudioMsgView.stopPlay();
        super.onStop();
    }

    public String showLongFileSzie(Long length) {
        // Uses whole-number division for a readable label: 1,572,864 bytes gives "1MB", 2047 gives
        // "1KB" and 500 gives "500B".
        if (length >= 1048576) {
            return (length / 1048576) + "MB";
        } else if (length >= 1024) {
            return (length / 1024) + "KB";
        } else if (length < 1024) {
            return length + "B";
        } else {
            return "0KB";
        }
    }

    public float showFileSzieKB(Long length) {
        // Returns kilobytes rounded half-up to three decimals: 1536 bytes gives 1.5 and 1000 bytes
        // gives 0.977. Zero or negative lengths give 0.
        if (length > 0) {
            float floatLength = length / 1024f;
            BigDecimal b = new BigDecimal(floatLength);
            return b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            return 0;
        }
    }

    public int getFileSzieKB(Long length) {
        // Truncates to whole kilobytes, so 1536 bytes gives 1 and anything under 1024 gives 0.
        if (length > 0) {
            return (int) (length / 1024);
        } else {
            return 0;
        }
    }

    public List<BaseMsgBean> getCheckList() {
        return checkList;

    }

    public ChatMsgAdapter getChatMsgAdapter() {
        return chatMsgAdapter;
    }

    //判断是否滑动到底部
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        // Counts as at the bottom when the visible extent plus the scroll offset is within 300dp
        // of the total range. Example at density 3 (900px): range 5000, extent 1800 and offset
        // 2900 give 4700 ≥ 4100, so it is true.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange() - DensityUtil.dip2px(this, 300))
            return true;
        return false;
    }

    private void withdrawMsg(final BaseMsgBean baseMsgBean) {
        // Shows a progress dialog while withdrawing. A returned bean replaces the original row in
        // every mode. A null bean shows a dialog saying messages older than two minutes cannot be
        // withdrawn, and an error shows a general failure dialog.
        IMClient.chatManager().withdrawMessage(baseMsgBean, new ResultCallback<WithDrawMsgBean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(ChatActivity.this).showProgressDialog("正在撤回消息");
            }

            @Override
            public void onSuccess(WithDrawMsgBean withdrawMsgBean) {
                AppDialogUtil.getInstance(ChatActivity.this).cancelProgressDialogImmediately();
                if (withdrawMsgBean != null) {
                    if (ChatMode.CHAT == withdrawMsgBean.getMode()) {
                        notifyOnreceiveWithdraw(withdrawMsgBean);
                    } else if (ChatMode.PUBPLAT == withdrawMsgBean.getMode()) {
                        notifyOnreceiveWithdraw(withdrawMsgBean);
                    } else if (ChatMode.GROUPCHAT == withdrawMsgBean.getMode()) {
                        notifyOnreceiveWithdraw(withdrawMsgBean);
                    }
                } else {
                    withdrawFailed("发送时间超过两分钟的消息不能被撤回");
                }

            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(ChatActivity.this).cancelProgressDialogImmediately();
                withdrawFailed("撤回失败");
            }
        });
    }

    private WithDrawMsgBean createWithdrawMsgBean(BaseMsgBean baseMsgBean) {
        // Builds a withdrawal record for a message: new GUID, the original's addressing, time,
        // status, read flag and show order, a body of the current user's name plus "撤回了一条消息", and
        // the original's id, body, type and time kept in the obj fields.
        WithDrawMsgBean withdrawmsgBean = new WithDrawMsgBean();
        withdrawmsgBean.setMsgTime(baseMsgBean.getMsgTime());
        withdrawmsgBean.setMsgID(PublicTool.generateGUID());
        withdrawmsgBean.setBody(SDKInit.getUser().getName() + "撤回了一条消息");
        withdrawmsgBean.setSenderCode(baseMsgBean.getSenderCode());
        withdrawmsgBean.setSenderName(baseMsgBean.getSenderName());
        withdrawmsgBean.setReceiverCode(baseMsgBean.getReceiverCode());
        withdrawmsgBean.setReceiverName(baseMsgBean.getReceiverName());
        withdrawmsgBean.setStatus(baseMsgBean.getStatus());
        withdrawmsgBean.setMsgType(BaseMsgBean.MsgType.WITHDRAW);
        withdrawmsgBean.setMode(baseMsgBean.getMode());

        withdrawmsgBean.setRead(baseMsgBean.getRead());
        withdrawmsgBean.setShowOrder(baseMsgBean.getShowOrder());
        withdrawmsgBean.setResource(SDKConst.ORIGIN);
        withdrawmsgBean.setCompName(SDKInit.getUser().getCompName());
        withdrawmsgBean.setCompID(SDKInit.getUser().getCompId());

        withdrawmsgBean.setObjMsgID(baseMsgBean.getMsgID());
        withdrawmsgBean.setObjBody(baseMsgBean.getBody());
        withdrawmsgBean.setObjMsgType(baseMsgBean.getMsgType());
        withdrawmsgBean.setObjMsgTime(baseMsgBean.getMsgTime());

        return withdrawmsgBean;
    }

    private void withdrawFailed(String notice) {
        // The one-button dialog is created once and reused, with only its text and listener
        // replaced each time.
        if (baseButtonDialog == null) {
            baseButtonDialog = new BaseButtonDialog(this);
        }
        baseButtonDialog.setShowOne(true);
        baseButtonDialog.setText(notice);
        baseButtonDialog.setButtonListener(new BaseButtonDialog.OnButtonListener() {

            @Override
            public void onLeftButtonClick(BaseButtonDialog dialog) {

            }

            @Override
            public void onRightButtonClick(BaseButtonDialog dialog) {
                baseButtonDialog.dismiss();
            }
        });
        baseButtonDialog.show();
    }

    private void getHistoryData() {
        // Pulls rows newer than lastMsgId for the current mode straight from the local database.
        // Any whose id already appears in the adapter's list are dropped, the rest are appended to
        // that list, and the view scrolls when the reader is near the bottom.
        if (null == chatMsgAdapter) {
            return;
        }
        Log.d("djfksdjlfd", "--------------->notify        查询时间" + lastMsgId);
        List<BaseMsgBean> msgList = null;
        if (modeFrameBean != null && modeFrameBean.getMode() == ChatMode.CHAT) {
            msgList = DBChatLogs.getLatelyChatLogs(this, SDKInit.getUser().getUid(), modeFrameBean.getReceiverCode(), lastMsgId);
        } else if (modeFrameBean != null && modeFrameBean.getMode() == ChatMode.GROUPCHAT) {
            msgList = DBGroupChatLogs.getLatelyChatLogs(this, modeFrameBean.getReceiverCode(), lastMsgId);
        } else if (modeFrameBean != null && modeFrameBean.getMode() == ChatMode.PUBPLAT) {

            msgList = DBPubPlatLogs.getLatelyChatLogs(this, modeFrameBean.getReceiverCode(), lastMsgId);
        }

        if (null != msgList && msgList.size() >= 1) {
            Log.d("djfksdjlfd", "--------------->notify  add消息      " + GsonUtil.getInstance().toJson(msgList));

            List<BaseMsgBean> list = chatMsgAdapter.getList();
            if (list != null && list.size() > 0) {
                List<BaseMsgBean> removeMsg = new ArrayList<>();
                for (BaseMsgBean baseMsgBean : msgList) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).getMsgID().equals(baseMsgBean.getMsgID())) {
                            removeMsg.add(baseMsgBean);
                            break;
                        }
                    }
                }
                for (BaseMsgBean baseMsgBean : removeMsg) {
                    msgList.remove(baseMsgBean);
                }

                if (msgList != null) {
                    chatMsgAdapter.getList().addAll(msgList);
                }
            } else {
                chatMsgAdapter.getList().addAll(msgList);
            }


            if (isSlideToBottom(rvMsg)) {
                scrollBottom();
            }
        }

    }

    public void notifiDate() {

        // Wrapped in runOnUiThread because it touches the adapter's list and the views, while the
        // event that triggers it may arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getHistoryData();
            }
        });
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void refreshView(BaseMsgBean baseMsgBean) {
        if (chatMsgAdapter != null) {
            // Looks the bean up in the adapter's list by the bean's equality; a bean that is not
            // there yet causes a full refresh instead of a single-row change.
            int position = chatMsgAdapter.getList().indexOf(baseMsgBean);
            if (position >= 0) {
                chatMsgAdapter.notifyItemChanged(position);
            } else {
                chatMsgAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void receiveEvent(MessageEventSDK event) {
        // Event 20012 loads newer rows from the database and 20013 refreshes the newest-id bound;
        // other events are ignored.
        if (20012 == event.eventType) {
            notifiDate();
        } else if (20013 == event.eventType) {
            notifiLastMsgID();
        }
    }

    private void notifiLastMsgID() {
        // Reads the newest stored id through DBChatLogs for every mode, passing the broadcast
        // action name of the mode together with the receiver code.
        if (modeFrameBean != null && modeFrameBean.getMode() != null) {
            switch (modeFrameBean.getMode()) {
                case CHAT:
                    lastMsgId = DBChatLogs.getLastMsgID(this, "chatmessage", modeFrameBean.getReceiverCode());

                    break;
                case GROUPCHAT:
                    lastMsgId = DBChatLogs.getLastMsgID(this, "groupchatmessage", modeFrameBean.getReceiverCode());
                    break;
                case PUBPLAT:
                    lastMsgId = DBChatLogs.getLastMsgID(this, "pubPlatmessage", modeFrameBean.getReceiverCode());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Smile-button handler. It creates the emoji helper on first use, forces text-input mode, and
     * toggles the emoji panel. Opening the panel hides the keyboard and tools panel, focuses the
     * input and scrolls to the bottom.
     */
    private class FaceListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (null == mFaceHelper) {
                mFaceHelper = new SelectFaceHelper(ChatActivity.this, addFaceToolView, input);
                mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
            }
            say.setVisibility(View.GONE);
            containInput.setVisibility(View.VISIBLE);
            voiceToText.setImageResource(R.drawable.mp_im_to_voice);

            if (addFaceToolView.getVisibility() == View.VISIBLE) {
                smileImg.setImageResource(R.drawable.mp_im_to_expression);
                addFaceToolView.setVisibility(View.GONE);
            } else {
                hintKbTwo();
                input.requestFocus();
                smileImg.setImageResource(R.drawable.mp_im_to_input);
                tools.setVisibility(View.GONE);
                addFaceToolView.setVisibility(View.VISIBLE);
                scrollBottom();
            }
        }
    }
}
