/*
 * Sends, stores and fetches chat messages for single chats, group chats and public accounts. Each
 * send sets the message to SENDING and saves it in the table for its ChatMode. Text-like messages
 * are then pushed through IMClient's connection. Image, file, location and voice messages are
 * uploaded with MPHttpClient first, and the returned id goes on the bean before sending. Every
 * sent message goes into checkList and gets a delayed message on msgHandler, which reads the
 * stored status five seconds later and reports success or failure to the caller. The rest wraps
 * server requests, local database reads and voice playback on one shared MediaPlayer, and all of
 * it relies on registerInstance having set mContext.
 */
package com.garnedor.mp.sdk.im.client;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatMenu;
import com.garnedor.mp.sdk.basebusiness.bean.room.RoomBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.error.ExceptionEngine;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.http.mode.DownProgress;
import com.garnedor.mp.sdk.core.net.model.ApiResponse;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.FileMsgBean;
import com.garnedor.mp.sdk.im.bean.IMOnlineStatus;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;
import com.garnedor.mp.sdk.im.bean.LocationMsgBean;
import com.garnedor.mp.sdk.im.bean.MentionMsgBean;
import com.garnedor.mp.sdk.im.bean.NewMessageNoticeConfig;
import com.garnedor.mp.sdk.im.bean.NoticeMsgBean;
import com.garnedor.mp.sdk.im.bean.ReceiptBean;
import com.garnedor.mp.sdk.im.bean.TextMsgBean;
import com.garnedor.mp.sdk.im.bean.VCardMsgBean;
import com.garnedor.mp.sdk.im.bean.VideoCallMsgBean;
import com.garnedor.mp.sdk.im.bean.VoiceMsgBean;
import com.garnedor.mp.sdk.im.bean.WithDrawMsgBean;
import com.garnedor.mp.sdk.im.chat.callback.OnGetConvasationListCallback;
import com.garnedor.mp.sdk.im.chat.incoming.ChatLogSyncTask;
import com.garnedor.mp.sdk.im.chat.incoming.ConversationListLoader;
import com.garnedor.mp.sdk.im.chat.incoming.MessageConverter;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.sdk.im.db.DBPubPlatLogs;
import com.garnedor.mp.sdk.im.net.IMError;
import com.garnedor.mp.sdk.im.notification.ChatRefreshNotifier;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton, created by registerInstance and handed to IMClient. Callers reach it
 * through IMClient rather than constructing it.
 */
public class ChatManager {
    /**
     * The single instance. It is set once, inside the LOCK block of registerInstance.
     */
    private static ChatManager instance;
    /**
     * Application context from SDKInit. Every database call in this class reads it, so it stays
     * null until registerInstance has run.
     */
    private static Context mContext;
    /**
     * Monitor used only to guard the first creation of instance in registerInstance.
     */
    private static final Object LOCK = new Object();
    /**
     * Entries are matched by msgID in msgHandler. Each sendHandlerMessage call adds the bean once,
     * and each handled check removes only the first entry with that id.
     */
    private List<BaseMsgBean> checkList = new ArrayList<>(); //需要检测消息发送状态的list

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that creates the
     * ChatManager. registerInstance therefore has to run on a thread that has a Looper, and every
     * status check later runs on that thread.
     */
    private final Handler msgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // sendHandlerMessage always packs a two-element array of message bean then callback,
            // and these casts depend on that order.
            Object[] objects = (Object[]) msg.obj;
            BaseMsgBean bean = (BaseMsgBean) objects[0];
            HttpCallback<IMsgBean> callback = (HttpCallback<IMsgBean>) objects[1];
            switch (msg.what) {
                // The only what value that sendHandlerMessage posts. Any other value is ignored.
                case 0:
                    boolean isExist = false;
                    //在数据库中检测消息发送状态
                    if (bean.getMode() == ChatMode.CHAT) {
                        // Asks the table for this mode whether the row with this msgID already
                        // carries the RECEIVEING status, passed as the enum ordinal in decimal
                        // text. A mode other than the three listed leaves isExist false.
                        isExist = DBChatLogs.checkStatus(mContext, bean.getMsgID(), BaseMsgBean.Status.RECEIVEING.ordinal() + "");
                    } else if (bean.getMode() == ChatMode.GROUPCHAT) {
                        isExist = DBGroupChatLogs.checkStatus(mContext, bean.getMsgID(), BaseMsgBean.Status.RECEIVEING.ordinal() + "");
                    } else if (bean.getMode() == ChatMode.PUBPLAT) {
                        isExist = DBPubPlatLogs.checkStatus(mContext, bean.getMsgID(), BaseMsgBean.Status.RECEIVEING.ordinal() + "");
                    }
                    //获取该消息的内存对象
                    BaseMsgBean baseStatusMsgBean = null;
                    // Looks up the live bean by msgID in checkList. If no entry matches because it
                    // was already removed, the check reports nothing to the callback.
                    for (BaseMsgBean b : checkList) {
                        if (b.getMsgID().equals(bean.getMsgID())) {
                            baseStatusMsgBean = b;
                            break;
                        }
                    }
                    if (baseStatusMsgBean != null) {
                        // A stored RECEIVEING status counts as delivered. The in-memory bean is
                        // updated to match and handed to the caller.
                        if (isExist) {
                            //消息成功，则修改状态
                            baseStatusMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
                            callback.onSuccess(baseStatusMsgBean);
                        } else {
                            //消息失败，修改状态并返回错误
                            callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                            // Only the failure path writes to the database, as FAILED keyed by
                            // msgID and msgTime. The success path relies on the status already
                            // stored.
                            baseStatusMsgBean.setStatus(BaseMsgBean.Status.FAILED);
                            if (bean.getMode() == ChatMode.CHAT) {
                                DBChatLogs.changeStatus(mContext, baseStatusMsgBean.getStatus(), baseStatusMsgBean.getMsgID(), baseStatusMsgBean.getMsgTime());
                            } else if (bean.getMode() == ChatMode.GROUPCHAT) {
                                DBGroupChatLogs.changeStatus(mContext, baseStatusMsgBean.getStatus(), baseStatusMsgBean.getMsgID(), baseStatusMsgBean.getMsgTime());
                            } else if (bean.getMode() == ChatMode.PUBPLAT) {
                                DBPubPlatLogs.changeStatus(mContext, baseStatusMsgBean.getStatus(), baseStatusMsgBean.getMsgID(), baseStatusMsgBean.getMsgTime());
                            }
                        }
                        // Removing the entry means a later check for the same bean finds no match
                        // and stays silent.
                        checkList.remove(baseStatusMsgBean);
                    }

                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Unread notification counts per chat kind. This class only stores them, and getTotalNotiCount
     * adds them up.
     */
    private int chatNotiCount = 0;
    private int groupChatNotiCount = 0;
    private int pubPlatChatNotiCount = 0;
    /**
     * Per-conversation counters keyed by string. This class touches them only through the
     * accessors further down.
     */
    private Map<String, Integer> chatMap = new HashMap<>();
    private Map<String, Integer> groupChatMap = new HashMap<>();
    private Map<String, Integer> pubPlatChatMap = new HashMap<>();

    /**
     * msgID of the voice message currently loaded in mediaPlayer, or "" when none. playSound
     * compares against it to decide between stopping and starting playback.
     */
    private String messageId = "";
    /**
     * Created lazily on the first play and reused after that through reset(), so only one voice
     * message plays at a time.
     */
    private MediaPlayer mediaPlayer;

    private ChatManager() {

    }

    /**
     * Refreshes mContext from SDKInit on every call, even when the instance already exists.
     * Creation uses the check, lock, check pattern so that concurrent first calls build one
     * instance. The instance is registered with IMClient every time.
     */
    public static void registerInstance() {
        mContext = SDKInit.getContext();
        if (ChatManager.instance == null) {
            synchronized (LOCK) {
                if (ChatManager.instance == null) {
                    ChatManager.instance = new ChatManager();
                }
            }
        }
        IMClient.setChatManager(ChatManager.instance);
    }

    /**
     * Builds business-card beans from the device address book in three passes. Pass one merges the
     * Data rows of each contact into a JSONObject. Pass two makes one card per phone number. Pass
     * three makes a card with no number for each contact that has none. Any exception, for example
     * a provider SecurityException, is printed and whatever was built so far is still sorted and
     * returned.
     */
    public static List<VCardMsgBean> getVCardMsgBeanFromPhone(Context context, boolean needHead) {
        List<VCardMsgBean> vcardList = new ArrayList<>();

        // 读取手机通讯录内容
        Map<String, JSONObject> phones = new HashMap<String, JSONObject>();
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String[] protection = {};
            // The two photo columns are requested only when needHead is true. The needHead branch
            // inside the loop is the only code that reads them.
            if (needHead) {
                protection = new String[]{ContactsContract.Data.CONTACT_ID,//contact_id
                        ContactsContract.Contacts.Data.MIMETYPE,//类型
                        "data1",//内容
                        ContactsContract.Data.DATA1,//姓名
                        "data4",//职位
                        ContactsContract.CommonDataKinds.Photo.PHOTO_ID,//头像类型
                        "data15"};//头像数据类型 主数据类型
            } else {
                protection = new String[]{ContactsContract.Data.CONTACT_ID,//contact_id
                        ContactsContract.Contacts.Data.MIMETYPE,//类型
                        "data1",//内容
                        ContactsContract.Data.DATA1,//姓名
                        "data4"};//职位
            }
            // No selection is given, so every data row of every contact is read. One contact
            // spreads over several rows that differ in MIMETYPE.
            Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    protection, null, null, null);
            JSONObject contact = null;
            // Each row fills one key chosen by its mime type. JSONObject.put replaces an existing
            // key, so a contact with two email rows keeps only the email from the later row.
            while (cursor.moveToNext()) {
                contact = null;
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                if (phones.get(contactId) == null) {
                    contact = new JSONObject();
                    phones.put(contactId, contact);
                } else {
                    contact = phones.get(contactId);
                }
                if (needHead) {
                    String photoId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO_ID));
                    // Rows that belong to no photo give a null blob and are skipped.
                    // Base64.DEFAULT inserts line breaks into the encoded text.
                    if (photoId == null || "".equals(photoId)) {
                    } else {
                        byte[] file = cursor.getBlob(cursor.getColumnIndex("data15"));
                        if (file != null) {
                            contact.put("image", Base64.encodeToString(file, Base64.DEFAULT));
                        }
                    }
                }
                String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.Data.MIMETYPE));
                // Substring tests run in order and the first match wins. For example, a row of
                // type vnd.android.cursor.item/email_v2 matches "/email". Rows for phone numbers
                // or photos match none of the tests and add nothing here.
                if (mimeType.contains("/name")) {// 姓名
                    contact.put("name", cursor.getString(cursor.getColumnIndex("data1")));
                } else if (mimeType.contains("/im")) {// qq号
                    contact.put("qq", cursor.getString(cursor.getColumnIndex("data1")));
                } else if (mimeType.contains("/email")) {// email
                    contact.put("email", cursor.getString(cursor.getColumnIndex("data1")));
                } else if (mimeType.contains("/postal")) {// 地址
                    contact.put("postal", cursor.getString(cursor.getColumnIndex("data1")));
                } else if (mimeType.contains("/group")) {// 部门
                    contact.put("deptName", cursor.getString(cursor.getColumnIndex("data1")));
                } else if (mimeType.contains("/contact_event")) {// 生日
                    contact.put("birthday", cursor.getString(cursor.getColumnIndex("data1")));
                } else if (mimeType.contains("/note")) {// 备注
                    contact.put("note", cursor.getString(cursor.getColumnIndex("data1")));
                } else if (mimeType.equals("vnd.android.cursor.item/organization")) {// 公司
                    String company = cursor.getString(cursor.getColumnIndex("data1"));
                    String jobTitle = cursor.getString(cursor.getColumnIndex("data4"));
                    try {
                        company = company == null ? "" : company;
                        jobTitle = jobTitle == null ? "" : jobTitle;
                        contact.put("orgName", company);
                        contact.put("jobTitle", jobTitle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            cursor.close();
            // Phone rows come from their own table, one row per number. A contact with two numbers
            // yields two cards that are identical apart from the number.
            Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DATA1, ContactsContract.CommonDataKinds.Phone.DATA2}, null, null, null);
            List<String> phoneInContactIds = new ArrayList<>();
            while (phoneCursor.moveToNext()) {
                String contactFKId = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String landLine = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                String type = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA2));
                JSONObject ownerContact = phones.get(contactFKId);
                // Skips numbers whose contact_id was not collected in pass one.
                if (ownerContact == null) {
                    continue;
                }

                // The contact is recorded before the name check below. A contact with numbers but
                // no name therefore gets no card here and is also left out of pass three.
                if (!phoneInContactIds.contains(contactFKId)) {
                    phoneInContactIds.add(contactFKId);
                }
                VCardMsgBean vCardMsgBean = new VCardMsgBean();
                if (ownerContact.has("orgName")) {
                    vCardMsgBean.setCompanyName(ownerContact.getString("orgName"));
                }
                if (ownerContact.has("jobTitle")) {
                    vCardMsgBean.setPositon(ownerContact.getString("jobTitle"));
                }
                // A non-empty name is required for a card. Without one the card is dropped, which
                // also guarantees the Collator below never compares a null name.
                if (ownerContact.has("name") && !TextUtils.isEmpty(ownerContact.getString("name"))) {
                    vCardMsgBean.setUserName(ownerContact.getString("name"));
                } else {
                    continue;
                }
                if (ownerContact.has("email")) {
                    vCardMsgBean.setEmail(ownerContact.getString("email"));
                }
                if (ownerContact.has("image")) {
                    vCardMsgBean.setImageData(ownerContact.getString("image"));
                }
                vCardMsgBean.setPhoneNum(landLine);
                vCardMsgBean.setRecommendType(1);
                // Every card from this method has recommend type 1 and the same fixed source
                // label.
                vCardMsgBean.setFromName("手机通讯录名片");

                vcardList.add(vCardMsgBean);
            }
            phoneCursor.close();
            if (phones != null) {
                // Pass three gives a card with an empty phone number to each named contact that
                // had no phone row.
                for (Map.Entry<String, JSONObject> contactInfo : phones.entrySet()) {
                    JSONObject storedContact = null;
                    if (phoneInContactIds.contains(contactInfo.getKey())) {
                        continue;
                    }
                    storedContact = contactInfo.getValue();
                    if (storedContact == null) {
                        continue;
                    }
                    VCardMsgBean vCardMsgBean = new VCardMsgBean();
                    if (storedContact.has("orgName")) {
                        vCardMsgBean.setCompanyName(storedContact.getString("orgName"));
                    }
                    if (storedContact.has("jobTitle")) {
                        vCardMsgBean.setPositon(storedContact.getString("jobTitle"));
                    }
                    if (storedContact.has("name") && !TextUtils.isEmpty(storedContact.getString("name"))) {
                        vCardMsgBean.setUserName(storedContact.getString("name"));
                    } else {
                        continue;
                    }
                    if (storedContact.has("email")) {
                        vCardMsgBean.setEmail(storedContact.getString("email"));
                    }
                    if (storedContact.has("image")) {
                        vCardMsgBean.setImageData(storedContact.getString("image"));
                    }
                    vCardMsgBean.setPhoneNum("");
                    vCardMsgBean.setRecommendType(1);
                    vCardMsgBean.setFromName("手机通讯录名片");

                    vcardList.add(vCardMsgBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorts by user name with a Collator for Locale.CHINA, using a bubble sort that swaps only
        // when the left name compares greater. Equal names keep their order. For example, ["Wang",
        // "Li"] compares greater than zero and becomes ["Li", "Wang"].
        if ((vcardList != null) && (vcardList.size() != 0)) {
            VCardMsgBean[] cards = vcardList.toArray(new VCardMsgBean[vcardList.size()]);

            Comparator cmp = Collator.getInstance(Locale.CHINA);

            for (int i = 0; i < cards.length - 1; i++) {
                for (int j = 0; j < cards.length - 1 - i; j++) {
                    if (cmp.compare(cards[j].getUserName(), cards[j + 1].getUserName()) > 0) {

                        VCardMsgBean top = cards[j];
                        cards[j] = cards[j + 1];
                        cards[j + 1] = top;
                    }
                }
            }
            // The sorted array is copied back into the same list, which is then returned.
            vcardList.clear();
            vcardList.addAll(Arrays.asList(cards));
        }

        return vcardList;
    }

    /**
     * 发送@消息
     *
     * @param bean
     * @param callback
     */
    public void sendMentionMsg(final MentionMsgBean bean, final HttpCallback<IMsgBean> callback) {
        callback.onStart();
        if (bean == null) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_BAD_MESSAGE));
            return;
        }
        // The status is set before the body is checked, so a rejected bean also ends up SENDING in
        // memory without being saved.
        bean.setStatus(BaseMsgBean.Status.SENDING);
        if (TextUtils.isEmpty(bean.getBody())) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_SEND_TEXT_MSG_NO_TEXT));
            return;
        }
        if (TextUtils.isEmpty(bean.getMentionId())){
            sendTextMessage((TextMsgBean) TextMsgBean.create(bean.getBody(),bean.getReceiverCode(),bean.getReceiverName(),bean.getMode()),callback);
            return;
        }
        boolean flag = IMClient.getInstance().connectManager().sendMessage(bean);

        saveMessageToDB(bean);
        if (!flag) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_SEND_MSG_FAILED));
        }
        sendHandlerMessage(bean, callback);
    }

    /**
     * 发送文本消息
     *
     * @param bean
     * @param callback
     */
    public void sendTextMessage(final TextMsgBean bean, final HttpCallback<IMsgBean> callback) {
        callback.onStart();
        if (bean == null) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_BAD_MESSAGE));
            return;
        }
        bean.setStatus(BaseMsgBean.Status.SENDING);
        if (TextUtils.isEmpty(bean.getBody())) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_SEND_TEXT_MSG_NO_TEXT));
            return;
        }
        if (bean.getBody().length() > 1000) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_SEND_TEXT_MSG_OVER_1000_WORDS));
            return;
        }
        saveMessageToDB(bean);
        IMClient.getInstance().connectManager().sendMessage(bean);
        sendHandlerMessage(bean, callback);
    }

    /**
     * Last step of every upload flow except voice. A ProgressCallback is passed where an
     * HttpCallback is expected, so the status check reports to the same caller that received the
     * upload progress.
     */
    private void doSendMediaMessage(BaseMsgBean bean, final ProgressCallback<IMsgBean> callback) {
        //发消息
        IMClient.getInstance().connectManager().sendMessage(bean);
        sendHandlerMessage(bean, callback);
    }

    /**
     * 发送图片消息
     *
     * @param callback
     */
    public void sendImgMessage(ImgMsgBean bean, final ProgressCallback<IMsgBean> callback) {
        callback.onStart();
        if (bean == null) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_BAD_MESSAGE));
            return;
        }
        bean.setStatus(BaseMsgBean.Status.SENDING);
        File file = new File(bean.getFilePath());
        if (file == null || !file.exists() || file.length() < 1) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_SEND_IMG_MSG_NO_PICS));
            return;
        }
        // Saved before uploading, so the conversation shows the message as SENDING while uploadImg
        // runs.
        saveMessageToDB(bean);
        uploadImg(bean, callback);
    }

    /**
     * 发送VCard消息
     *
     * @param bean
     * @param callback
     */
    public void sendVCardMessage(VCardMsgBean bean, final HttpCallback<IMsgBean> callback) {
        callback.onStart();
        if (bean == null) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_BAD_MESSAGE));
            return;
        }
        bean.setStatus(BaseMsgBean.Status.SENDING);
        //发消息
        IMClient.getInstance().connectManager().sendMessage(bean);
        //保存到数据库
        saveMessageToDB(bean);
        sendHandlerMessage(bean, callback);
    }

    /**
     * 发送视频通话消息
     *
     * @param bean
     * @param callback
     */
    public boolean sendVideoCallMessage(VideoCallMsgBean bean, final HttpCallback<IMsgBean> callback) {
        callback.onStart();
        if (bean == null) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_BAD_MESSAGE));
            return false;
        }
        bean.setStatus(BaseMsgBean.Status.SENDING);
        //发消息
        IMClient.getInstance().connectManager().sendMessage(bean);
        //保存到数据库
        boolean b = saveMessageToDB(bean);
        sendHandlerMessage(bean, callback);
        return b;
    }

    /**
     * 发送通知消息
     *
     * @param bean
     * @param callback
     */
    public boolean sendNoticeMessage(NoticeMsgBean bean, final HttpCallback<IMsgBean> callback) {
        callback.onStart();
        if (bean == null) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_BAD_MESSAGE));
            return false;
        }
        bean.setStatus(BaseMsgBean.Status.SENDING);
        //发消息
        IMClient.getInstance().connectManager().sendMessage(bean);
        //保存到数据库
        boolean b = saveMessageToDB(bean);
        sendHandlerMessage(bean, callback);
        return b;
    }

    /**
     * 发送地址消息
     *
     * @param callback
     */
    public void sendLocationMessage(LocationMsgBean bean, final ProgressCallback<IMsgBean> callback) {
        callback.onStart();
        if (bean == null) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_BAD_MESSAGE));
            return;
        }
        String thumbPath = bean.getThumbnailPath();
        File file = TextUtils.isEmpty(thumbPath) ? null : new File(thumbPath);
        bean.setStatus(BaseMsgBean.Status.SENDING);
        if (TextUtils.isEmpty(thumbPath) || file == null || !file.exists() || file.length() < 1) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_SEND_LOCATION_MSG_NO_PICS));
            return;
        }
        saveMessageToDB(bean);
        uploadLocationImg(bean, callback);
    }

    /**
     * 发送文件消息
     *
     * @param callback
     */
    public void sendFileMessage(FileMsgBean bean, final ProgressCallback<IMsgBean> callback) {
        callback.onStart();
        if (bean == null) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_BAD_MESSAGE));
            return;
        }
        bean.setStatus(BaseMsgBean.Status.SENDING);
        String filePath = bean.getFilePath();
        File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        if (TextUtils.isEmpty(filePath) || file == null || !file.exists()) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_SEND_FILE_MSG_NO_FILE));
            return;
        }
        saveMessageToDB(bean);
        uploadFile(bean, callback);
    }

    /**
     * Works as a small state machine on the file status. STARTSEND or UPLOADFAILED lead to an
     * upload, and any other file status skips straight to sending when the message status is
     * SENDING or FAILED. For example, a retried message whose file is already UPLOADSUCCESS is
     * resent with its stored file id and no new upload.
     */
    private void uploadFile(final FileMsgBean fileMsgBean, final ProgressCallback<IMsgBean> callback) {
        if (fileMsgBean.getFileStatus() == FileStatus.STARTSEND ||
                fileMsgBean.getFileStatus() == FileStatus.UPLOADFAILED) {
            String filePath = fileMsgBean.getFilePath();
            File file = new File(filePath);
            if (file != null && file.exists()) {
                // The UPLOADING status is saved before the request starts, so the stored row shows
                // an upload in progress while it runs.
                fileMsgBean.setFileStatus(FileStatus.UPLOADING);
                changeFileMsgFileStatus(fileMsgBean);
                // This upload is keyed by the bean's current file id, whereas the image, voice and
                // location uploads use the message id.
                MPHttpClient.getInstance().uploadFile(fileMsgBean.getFileID(), file, "",
                        "", new ProgressCallback<ApiResponse<String>>() {
                            @Override
                            public void onStart() {


                            }

                            @Override
                            public void onSuccess(ApiResponse<String> model) {
                                // Success needs a response object, isSuccess() and non-empty data.
                                // The data replaces the file id, and only then is the message
                                // sent, so receivers get the server's id.
                                if (model != null && model.isSuccess()) {
                                    String data = model.getData();
                                    if (!TextUtils.isEmpty(data)) {
                                        fileMsgBean.setFileID(data);
                                        fileMsgBean.setFileStatus(FileStatus.UPLOADSUCCESS);
                                        changeFileMsgFileStatus(fileMsgBean);
                                        //发消息
                                        doSendMediaMessage(fileMsgBean, callback);
                                    } else {
                                        fileMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                                        changeFileMsgFileStatus(fileMsgBean);
                                        callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                                    }
                                } else {
                                    fileMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                                    changeFileMsgFileStatus(fileMsgBean);
                                    callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                fileMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                                changeFileMsgFileStatus(fileMsgBean);
                                callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                            }

                            // Upload progress goes unchanged to the caller.
                            @Override
                            public void onProgress(long current, long total, float progress) {
                                callback.onProgress(current, total, progress);
                            }
                        });
            } else {
                // The file vanished between sendFileMessage's check and this point, so the failure
                // is both stored and reported.
                fileMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                changeFileMsgFileStatus(fileMsgBean);
                callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
            }
        } else {
            if (fileMsgBean.getStatus() != null && fileMsgBean.getStatus() == BaseMsgBean.Status.SENDING) {
                doSendMediaMessage(fileMsgBean, callback);
            } else if (fileMsgBean.getStatus() != null && fileMsgBean.getStatus() == BaseMsgBean.Status.FAILED) {
                //发消息
                doSendMediaMessage(fileMsgBean, callback);
            }
        }
    }

    /**
     * Asks the server to withdraw a message. On a true reply, the original row, found by
     * getObjMsgID, is deleted and the withdraw notice is saved in its place in the table for its
     * mode. A false reply is delivered as onSuccess(null), so callers tell refusal from success by
     * the null.
     */
    public void withdrawMessage(final BaseMsgBean bean, final ResultCallback<WithDrawMsgBean> callback) {
        callback.onStart();
        if (bean == null) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_BAD_MESSAGE));
            return;
        }
        bean.setStatus(BaseMsgBean.Status.SENDING);
        // The withdraw bean is derived from the original message. Its getObjMsgID identifies which
        // stored row gets replaced.
        final WithDrawMsgBean withdrawMsgBean = (WithDrawMsgBean) WithDrawMsgBean.create(bean);

        Request request = new Request(mContext);
        request.setBusinessID("J_L_0008");
        // The parameter order the server expects: the current user's uid, then the withdraw bean
        // as JSON.
        List params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(GsonUtil.getInstance().toJson(withdrawMsgBean));
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean obj) {
                if (obj) {
                    if (ChatMode.CHAT == withdrawMsgBean.getMode()) {//个人聊天
                        DBChatLogs.deleteByMsgId(mContext, withdrawMsgBean.getObjMsgID());
                        DBChatLogs.saveChatLog(mContext, withdrawMsgBean);
                    } else if (ChatMode.PUBPLAT == withdrawMsgBean.getMode()) {//公众号撤销
                        DBPubPlatLogs.deleteByMsgId(mContext, withdrawMsgBean.getObjMsgID());
                        DBPubPlatLogs.saveChatLog(mContext, withdrawMsgBean);
                    } else if (ChatMode.GROUPCHAT == withdrawMsgBean.getMode()) {//群聊撤销
                        DBGroupChatLogs.deleteByMsgId(mContext, withdrawMsgBean.getObjMsgID());
                        DBGroupChatLogs.saveChatLog(mContext, withdrawMsgBean);
                    }
                    callback.onSuccess(withdrawMsgBean);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);
            }
        });

    }

    /**
     * Forwards an existing message by id. The server receives sender uid, sender name, msgID, the
     * recipient list as JSON and an extra text, with null text sent as "". Nothing is written
     * locally, and the server's boolean is passed straight through.
     */
    public void transmitMessage(final BaseMsgBean bean, String content, List<UserInfoBean> sendUsers, final ResultCallback<Boolean> callback) {
        callback.onStart();
        if (bean == null) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_BAD_MESSAGE));
            return;
        }
        Request request = new Request(mContext);
        request.setBusinessID("J_L_0009");
        final List params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(SDKInit.getUser().getName());
        params.add(bean.getMsgID());
        params.add(GsonUtil.getInstance().toJson(sendUsers));
        params.add(content == null ? "" : content);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean flag) {
                callback.onSuccess(flag);
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);
            }
        });
    }

    // 5秒后检测消息发送状态
    private void sendHandlerMessage(BaseMsgBean bean, HttpCallback<IMsgBean> callback) {
        checkList.add(bean);
        Message message = msgHandler.obtainMessage();
        Object[] objects = new Object[2];
        objects[0] = bean;
        objects[1] = callback;
        message.obj = objects;
        message.what = 0;
        msgHandler.sendMessageDelayed(message, 5 * 1000);
    }

    /**
     * Uploads the picture, then sends the message with the returned file id. A JPEG or PNG not
     * marked original is first recompressed at quality 60 into the user's DCIM picture folder
     * under the bean's file name, and that copy is uploaded. The ".gif" test is case-sensitive, so
     * "a.gif" is sent unchanged while "a.GIF" is recompressed.
     */
    private void uploadImg(final ImgMsgBean imgMsgBean, final ProgressCallback<IMsgBean> callback) {
        if (imgMsgBean.getFileStatus() == FileStatus.STARTSEND ||
                imgMsgBean.getFileStatus() == FileStatus.UPLOADFAILED) {
            String filePath = imgMsgBean.getFilePath();
            File file = new File(filePath);
            if (file != null && file.exists() && file.length() > 0) {
                imgMsgBean.setFileStatus(FileStatus.UPLOADING);
                changeImgMsgFileStatus(imgMsgBean);
                //如果不是gif以及不要求发送原图，需要对图片压缩一次
                if (!filePath.endsWith(".gif") && !imgMsgBean.isOriginal()) {
                    File fileDir = new File(FileUtil.getSDCardDCIM(mContext, SDKInit.getUser()) + "/" + "picture");
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    try {
                        new Compressor(mContext).setQuality(60)
                                .setDestinationDirectoryPath(fileDir.getPath())
                                .compressToFile(file, imgMsgBean.getFileName());
                        // From here the upload uses the compressed copy, whose path is built from
                        // the destination directory and the bean's file name.
                        file = new File(fileDir.getPath() + "/" + imgMsgBean.getFileName());
                    } catch (IOException e) {
                        e.printStackTrace();
                        imgMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                        changeImgMsgFileStatus(imgMsgBean);
                        callback.onError(ExceptionEngine.getApiException(IMError.IM_SEND_FILE_MSG_FAILED));
                        return;
                    }
                }
                // Keyed by the message id. On success the returned data becomes the file id that
                // receivers use to fetch the image.
                MPHttpClient.getInstance().uploadFile(imgMsgBean.getMsgID(), file, "", "",
                        new ProgressCallback<ApiResponse<String>>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(ApiResponse<String> apiResponse) {
                                if (apiResponse != null && apiResponse.isSuccess()) {
                                    String data = apiResponse.getData();
                                    if (!TextUtils.isEmpty(data)) {
                                        imgMsgBean.setFileID(data);
                                        imgMsgBean.setFileStatus(FileStatus.UPLOADSUCCESS);
                                        changeImgMsgFileStatus(imgMsgBean);
                                        //发消息
                                        doSendMediaMessage(imgMsgBean, callback);
                                    } else {
                                        imgMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                                        changeImgMsgFileStatus(imgMsgBean);
                                        callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                                    }
                                } else {
                                    imgMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                                    changeImgMsgFileStatus(imgMsgBean);
                                    callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                imgMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                                changeImgMsgFileStatus(imgMsgBean);
                                callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                            }

                            @Override
                            public void onProgress(long current, long total, float progress) {
                                callback.onProgress(current, total, progress);
                            }
                        });
            }
        } else {
            if (imgMsgBean.getStatus() != null && imgMsgBean.getStatus() == BaseMsgBean.Status.SENDING) {
                doSendMediaMessage(imgMsgBean, callback);
            } else if (imgMsgBean.getStatus() != null && imgMsgBean.getStatus() == BaseMsgBean.Status.FAILED) {
                //发消息
                doSendMediaMessage(imgMsgBean, callback);
            }
        }
    }

    /**
     * Uploads the location thumbnail, then sends the message. On success the returned data goes
     * into the thumbnail id rather than the file id. The status-machine rules match uploadFile:
     * STARTSEND or UPLOADFAILED upload, and other file statuses resend when the message is SENDING
     * or FAILED.
     */
    private void uploadLocationImg(final LocationMsgBean locationMsgBean, final ProgressCallback<IMsgBean> callback) {
        if (locationMsgBean.getFileStatus() == FileStatus.STARTSEND ||
                locationMsgBean.getFileStatus() == FileStatus.UPLOADFAILED) {
            String filePath = locationMsgBean.getThumbnailPath();
            File file = new File(filePath);
            if (file != null && file.exists() && file.length() > 0) {
                locationMsgBean.setFileStatus(FileStatus.UPLOADING);
                changeLocationMsgFileStatusDB(locationMsgBean);
                MPHttpClient.getInstance().uploadFile(locationMsgBean.getMsgID(), file, "", "",
                        new ProgressCallback<ApiResponse<String>>() {
                            @Override
                            public void onStart() {
                                callback.onStart();
                            }

                            @Override
                            public void onSuccess(ApiResponse<String> apiResponse) {
                                if (apiResponse != null && apiResponse.isSuccess()) {
                                    String data = apiResponse.getData();
                                    if (!TextUtils.isEmpty(data)) {
                                        locationMsgBean.setThumbnailId(data);
                                        locationMsgBean.setFileStatus(FileStatus.UPLOADSUCCESS);
                                        //发消息
                                        doSendMediaMessage(locationMsgBean, callback);
                                    } else {
                                        locationMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                                        callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                                    }
                                } else {
                                    locationMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                                    callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                                }
                                // Written once after either branch. On success this happens after
                                // doSendMediaMessage has already queued the status check.
                                changeLocationMsgFileStatusDB(locationMsgBean);
                            }

                            @Override
                            public void onError(Exception e) {
                                locationMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                                callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                                changeLocationMsgFileStatusDB(locationMsgBean);
                            }

                            @Override
                            public void onProgress(long current, long total, float progress) {
                                callback.onProgress(current, total, progress);
                            }
                        });
            } else {
                locationMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                changeLocationMsgFileStatusDB(locationMsgBean);
            }
        } else {
            if (locationMsgBean.getStatus() != null && locationMsgBean.getStatus() == BaseMsgBean.Status.SENDING) {
                doSendMediaMessage(locationMsgBean, callback);
            } else if (locationMsgBean.getStatus() != null && locationMsgBean.getStatus() == BaseMsgBean.Status.FAILED) {
                //发消息
                doSendMediaMessage(locationMsgBean, callback);
            }
        }
    }

    /**
     * Reads a page of stored messages synchronously, so the callback fires on the calling thread.
     * Single-chat rows are looked up with the current user's uid plus the peer id, and the other
     * tables with the conversation id alone. A mode outside the three gives onSuccess(null).
     */
    public void getHistoryMessagesDB(ChatMode mode, String id, String lastTime, int pageSize, ResultCallback<List<BaseMsgBean>> callback) {
        callback.onStart();
        List<BaseMsgBean> msgBeans = null;
        Context context = SDKInit.getContext();
        if (mode == ChatMode.CHAT) {
            msgBeans = DBChatLogs.getChatLogs(context, SDKInit.getUser().getUid(), id, lastTime, pageSize);
        } else if (mode == ChatMode.GROUPCHAT) {
            msgBeans = DBGroupChatLogs.getChatLogs(context, id, lastTime, pageSize);
        } else if (mode == ChatMode.PUBPLAT) {
            msgBeans = DBPubPlatLogs.getChatLogs(context, id, lastTime, pageSize);
        }
        callback.onSuccess(msgBeans);
    }

    /**
     * Like the paging overload but calls the getLatelyChatLogs readers, which take no page size.
     * Uses mContext instead of SDKInit.getContext().
     */
    public void getHistoryMessagesDB(String objid, ChatMode mode, String lastTime, ResultCallback<List<BaseMsgBean>> callback) {
        callback.onStart();
        List<BaseMsgBean> msgBeans = null;
        if (mode == ChatMode.CHAT) {
            msgBeans = DBChatLogs.getLatelyChatLogs(mContext, SDKInit.getUser().getUid(), objid, lastTime);
        } else if (mode == ChatMode.GROUPCHAT) {
            msgBeans = DBGroupChatLogs.getLatelyChatLogs(mContext, objid, lastTime);
        } else if (mode == ChatMode.PUBPLAT) {
            msgBeans = DBPubPlatLogs.getLatelyChatLogs(mContext, objid, lastTime);
        }
        callback.onSuccess(msgBeans);
    }

    /**
     * Resumes the server sync from the "lastTime" and "synctime" values stored per company and
     * user. It starts at page 1 with no retries used.
     */
    private void syncMessages(ResultCallback callback) {
        callback.onStart();
        MobileUser user = SDKInit.getUser();
        SharedPreferencesHelper spHelper = PublicTool.getSharedPreferences(mContext, user.getCompId(), user.getUid());
        String lastTime = spHelper.getStringValue("lastTime");
        String synctime = spHelper.getStringValue("synctime");
        synMsg(lastTime, synctime, 1, 0, callback);
    }

    /**
     * Requests the server-side reply for a public-account menu tap. Parameters go in the order
     * pubId, objId, menu id, menu URL, so menu must be non-null.
     */
    public void getPubPlatMenuAutoReplyMessage(final PubPlatMenu menu, String pubId, String objId, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_PUB_0011");
        List params = new ArrayList<>();
        params.add(pubId);
        params.add(objId);
        params.add(menu.getMenuId());
        params.add(menu.getMenuUrl());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean flag) {
                callback.onSuccess(flag);
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);

            }
        });
    }

    /**
     * Fetches one sync page of 60 messages, sending times and paging as a JSON map.
     * ChatLogSyncTask processes the page and, through netMsg, asks for the next one, which calls
     * this method again. netMsg's first argument becomes the next call's lastTime and its second
     * becomes syncTime. The same resultCallback is carried through every page.
     */
    private void synMsg(final String lastTime, final String syncTime, final int pageNum, final int rerunTime, final ResultCallback resultCallback) {
        Map map = new HashMap<>();
        map.put("time", lastTime);
        map.put("synctime", syncTime);
        map.put("pageSize", "60");
        map.put("pageNum", pageNum + "");

        Request request = new Request(mContext);
        request.setBusinessID("J_U_0030");
        List params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(GsonUtil.getInstance().toJson(map));
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Map<String, Object>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Map<String, Object> obj) {
                new ChatLogSyncTask(mContext, obj, pageNum, rerunTime, lastTime, syncTime, new ChatLogSyncTask.SyncCallback() {
                    @Override
                    public void netMsg(String syncTime, String mLastTime, int pageNum, int rerunTime) {
                        synMsg(syncTime, mLastTime, pageNum, rerunTime, resultCallback);
                    }
                }, resultCallback).execute();
            }

            @Override
            public void onError(Exception exp) {
                // 失败时最多重试5次
                if (rerunTime + 1 <= 5) {
                    synMsg(lastTime, syncTime, pageNum, rerunTime + 1, resultCallback);
                } else {
                    resultCallback.onError(exp);
                }
            }
        });
    }

    /**
     * Picks the server endpoint by mode. A mode outside the three leaves no business id on the
     * request. Each item is converted by its msgType name, and names that are null or not in
     * BaseMsgBean.MsgType are skipped. For example, a page of three items where one has an unknown
     * type returns two messages.
     */
    public void getHistoryMessageByChatMode(String id, final ChatMode mode, int pageNum, int pageSize, final ResultCallback<PageDTO<BaseMsgBean>> callback) {
        Request request = new Request(mContext);
        List params = new ArrayList<>();
        if (ChatMode.PUBPLAT == mode) {
            request.setBusinessID("J_PUB_0005");
        } else if (ChatMode.CHAT == mode) {
            request.setBusinessID("J_L_0001");
        } else if (ChatMode.GROUPCHAT == mode) {
            request.setBusinessID("J_L_0002");
        }
        params.add(SDKInit.getUser().getUid());
        params.add(id);
        params.add(pageNum + "");
        params.add(pageSize + "");
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<Object>>() {
            @Override
            public void onStart() {
                callback.onStart();

            }

            @Override
            public void onSuccess(PageDTO<Object> pageDTO) {
                List<Object> list = pageDTO.getList();
                List<BaseMsgBean> msgs = new ArrayList<>();
                PageDTO<BaseMsgBean> pages;
                // Page fields are copied only while an item is kept. If every item is skipped, the
                // caller gets a fresh PageDTO without copied paging data.
                try {
                    pages = new PageDTO<>();
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, Object> map = (Map<String, Object>) list.get(i);
                        String msgType = (String) map.get("msgType");
                        int msgTypeOrdinal;
                        try {
                            BaseMsgBean.MsgType enumType = BaseMsgBean.MsgType.valueOf(msgType);
                            msgTypeOrdinal = enumType.ordinal();
                        } catch (Exception e) {
                            continue;
                        }
                        BaseMsgBean bean = MessageConverter.fromMap(map, msgTypeOrdinal);
                        msgs.add(bean);
                        pages.setLastTime(pageDTO.getLastTime());
                        pages.setPageCount(pageDTO.getPageCount());
                        pages.setPageNum(pageDTO.getPageNum());
                        pages.setPageSize(pageDTO.getPageSize());
                        pages.setList(msgs);
                    }
                    callback.onSuccess(pages);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);

            }
        });
    }

    /**
     * Loads the conversation list off the calling thread with the SDK context, and the loader
     * delivers the result to the given callback.
     */
    public void getHistoryConvasationListDB(OnGetConvasationListCallback callback) {
        ConversationListLoader task = new ConversationListLoader(SDKInit.getContext(), callback);
        task.execute();
    }

    /**
     * 发送语音消息
     *
     * @param bean
     * @param callback
     */
    public void sendVoiceMessage(final VoiceMsgBean bean, final ProgressCallback<IMsgBean> callback) {
        callback.onStart();
        if (bean == null) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_BAD_MESSAGE));
            return;
        }
        BaseMsgBean.Status s = bean.getStatus();
        bean.setStatus(BaseMsgBean.Status.SENDING);
        FileStatus fs = bean.getFileStatus();
        // Saves with SENDING before any upload, so even a retry rewrites the stored row first.
        saveMessageToDB(bean);
        if (fs == FileStatus.STARTSEND && s != BaseMsgBean.Status.FAILED) {
            bean.setFileStatus(FileStatus.STARTSEND);
            uploadRecord(bean, callback);
        } else {
            if (fs == FileStatus.UPLOADFAILED) {
                bean.setFileStatus(FileStatus.STARTSEND);
                uploadRecord(bean, callback);
            } else if (s == BaseMsgBean.Status.FAILED) {
                bean.setStatus(BaseMsgBean.Status.SENDING);
                // The status is reset in the single-chat table whatever the mode, and then the
                // message is sent without uploading.
                DBChatLogs.changeStatus(mContext, BaseMsgBean.Status.SENDING, bean.getMsgID(), bean.getMsgTime());
                IMClient.getInstance().connectManager().sendMessage(bean);
                changeVoiceMsgFileStatus(bean);
                sendHandlerMessage(bean, callback);
            }
        }
    }

    /**
     * Deletes one conversation's stored messages and reports the deletion result. A mode outside
     * the three reports false.
     */
    public void deleteHistory(@NonNull ChatMode mode, String strObjId, String msgTime, ResultCallback<Boolean> callback) {
        callback.onStart();
        boolean isDelete = false;
        if (mode == ChatMode.GROUPCHAT) {
            // Group and public-account rows are deleted by the conversation id, single-chat rows
            // by the two users' codes. This runs synchronously.
            isDelete = DBGroupChatLogs.delete(SDKInit.getContext(), strObjId);
        } else if (mode == ChatMode.CHAT) {
            isDelete = DBChatLogs.delete(SDKInit.getContext(), strObjId, SDKInit.getUser().getUid());
        } else if (mode == ChatMode.PUBPLAT) {
            isDelete = DBPubPlatLogs.delete(SDKInit.getContext(), strObjId);
        }

        callback.onSuccess(isDelete);
    }

    /**
     * Same state machine as uploadFile, but after a successful upload it sends directly and
     * schedules the status check itself instead of going through doSendMediaMessage. The upload is
     * keyed by the message id.
     */
    private void uploadRecord(final VoiceMsgBean voiceMsgBean, final ProgressCallback<IMsgBean> callback) {
        if (voiceMsgBean.getFileStatus() == FileStatus.STARTSEND ||
                voiceMsgBean.getFileStatus() == FileStatus.UPLOADFAILED) {
            String filePath = voiceMsgBean.getFilePath(); //定义变量filePath记录录音文件路径
            File file = new File(filePath); //定义变量file用于记录录音文件
            if (null != file && file.exists() && file.length() > 0) {

                voiceMsgBean.setFileStatus(FileStatus.UPLOADING);
                changeVoiceMsgFileStatus(voiceMsgBean);
                MPHttpClient.getInstance().uploadFile(voiceMsgBean.getMsgID(), file, "", "",
                        new ProgressCallback<ApiResponse<String>>() {
                            @Override
                            public void onStart() {
                                callback.onStart();
                            }

                            @Override
                            public void onSuccess(ApiResponse<String> model) {
                                if (model != null && model.isSuccess()) {
                                    String data = model.getData();
                                    if (!TextUtils.isEmpty(data)) {
                                        voiceMsgBean.setFileID(data);
                                        voiceMsgBean.setFileStatus(FileStatus.UPLOADSUCCESS);
                                        // Sent before the file status is saved, so the connection
                                        // gets the new file id at once.
                                        IMClient.getInstance().connectManager().sendMessage(voiceMsgBean);
                                        changeVoiceMsgFileStatus(voiceMsgBean);
                                        sendHandlerMessage(voiceMsgBean, callback);
                                    } else {
                                        voiceMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                                        callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                                        changeVoiceMsgFileStatus(voiceMsgBean);
                                    }
                                } else {
                                    voiceMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                                    callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                                    changeVoiceMsgFileStatus(voiceMsgBean);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                voiceMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                                callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                                changeVoiceMsgFileStatus(voiceMsgBean);
                            }

                            @Override
                            public void onProgress(long current, long total, float progress) {
                                callback.onProgress(current, total, progress);
                            }
                        });
            } else {
                voiceMsgBean.setFileStatus(FileStatus.UPLOADFAILED);
                callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                changeVoiceMsgFileStatus(voiceMsgBean);
            }
        } else {
            if (voiceMsgBean.getStatus() != null && voiceMsgBean.getStatus() == BaseMsgBean.Status.SENDING) {
                IMClient.getInstance().connectManager().sendMessage(voiceMsgBean);
                changeVoiceMsgFileStatus(voiceMsgBean);
                sendHandlerMessage(voiceMsgBean, callback);
            } else if (voiceMsgBean.getStatus() != null && voiceMsgBean.getStatus() == BaseMsgBean.Status.FAILED) {
                IMClient.getInstance().connectManager().sendMessage(voiceMsgBean);
                changeVoiceMsgFileStatus(voiceMsgBean);
                sendHandlerMessage(voiceMsgBean, callback);
            }
        }
    }

    /**
     * Downloads a voice file into the voice folder as <fileID>.amr. A non-empty file already in
     * place is reported as IM_DOWNLOAD_AUDIO_MSG_EXIST rather than success. The file name is set
     * to the file id and stored first. Completion is recorded only as file status ISDOWNLOAD in
     * the database, and the caller's callback receives only onStart and errors.
     */
    public void downloadAudioMessage(final VoiceMsgBean voiceMsgBean, final ProgressCallback<DownProgress> callback) {
        callback.onStart();
        String fid = voiceMsgBean.getFileID();
        String voiceFilePath = getVoiceFilePath(voiceMsgBean);
        File file = new File(voiceFilePath);
        if (file.exists() && file.length() > 0) {
            callback.onError(ExceptionEngine.getApiException(IMError.IM_DOWNLOAD_AUDIO_MSG_EXIST));
        } else {
            // As used here, a true result from getSDFreeSize means there is too little free space,
            // and the download is refused.
            if (PublicTool.getSDFreeSize()) {
                callback.onError(ExceptionEngine.getApiException(MPError.NO_ENOUGH_STORAGE_ERROR));
                return;
            }
            // A bean already marked DOWNLOADING starts no second download. The callback then gets
            // onStart only.
            if (voiceMsgBean.getFileStatus() != FileStatus.DOWNLOADING) {
                voiceMsgBean.setFileName(fid);
                DBChatLogs.changeFileName(mContext, fid, voiceMsgBean.getMsgID());
                MPHttpClient.getInstance().downloadFile(getVoiceFileName(voiceMsgBean), fid,
                        getVoiceFileDirPath(), new HttpCallback<DownProgress>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(DownProgress downProgress) {
                                voiceMsgBean.setFileStatus(FileStatus.ISDOWNLOAD);
                                if (downProgress.isDownComplete()) {
                                    changeVoiceMsgFileStatus(voiceMsgBean);
                                }
                            }

                            @Override
                            public void onError(Exception exp) {
                                callback.onError(ExceptionEngine.getApiException(IMError.IM_DOWNLOAD_FAILED));
                                voiceMsgBean.setFileStatus(FileStatus.DOWNLOADFAILED);
                                changeVoiceMsgFileStatus(voiceMsgBean);
                            }
                        });
            }
        }
    }

    /**
     * Plays only a voice file that is already on disk, at the path built by getVoiceFilePath, and
     * reports FILE_NOT_EXISTS_ERROR otherwise. It never downloads. When playback ends, the
     * completion listener releases the audio-focus mute.
     */
    public void playAudioMessage(VoiceMsgBean voiceMsgBean, final ResultCallback callback) {
        String voiceFilePath = getVoiceFilePath(voiceMsgBean);
        File file = new File(voiceFilePath);
        if (file == null || file.exists()) {
            playSound(voiceFilePath, voiceMsgBean, callback, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    PublicTool.muteAudioFocus(mContext, false);
                }
            });
        } else {
            callback.onError(ExceptionEngine.getApiException(MPError.FILE_NOT_EXISTS_ERROR));
        }
    }

    /**
     * Works as a toggle on the shared player. Tapping the message that is playing stops it, clears
     * messageId and returns after onStart alone. Any other tap resets the player and starts the
     * new file. For example, A playing then tapping A leaves silence, while A playing then tapping
     * B switches messageId to B.
     */
    private void playSound(final String voiceFilePath, VoiceMsgBean bean, final ResultCallback callback, MediaPlayer.OnCompletionListener onCompletionListener) {
        callback.onStart();
        if (null != mediaPlayer && mediaPlayer.isPlaying() && messageId.equals(bean.getMsgID())) {
            mediaPlayer.reset();
            messageId = "";
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        // This listener is attached on every play, so it reports errors to the callback of the
        // current playSound call.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PublicTool.muteAudioFocus(mContext, false);
                messageId = "";
                mediaPlayer.reset();
                callback.onError(ExceptionEngine.getApiException(IMError.IM_PLAY_AUDIO_FAILED));
                return false;
            }
        });
        try {
            // The mute is switched on before the player starts. Each failure path below and the
            // error listener switch it off again.
            PublicTool.muteAudioFocus(mContext, true);
            messageId = bean.getMsgID();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(voiceFilePath);
            // prepare() loads the file synchronously before start(), on the calling thread.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            PublicTool.muteAudioFocus(mContext, false);
            callback.onError(e);
            return;
        }
        // onSuccess means playback has started, not finished.
        callback.onSuccess(null);
        // The played flag is stored only once, on the first play, and always in the single-chat
        // table.
        if (!bean.isPlay()) {
            bean.setPlay(true);
            DBChatLogs.changePlay(mContext, true, bean.getMsgID());
        }
    }

    /**
     * Builds <SDK download path for the company>/voice/<fileID>.amr, so file id "abc" maps to
     * .../voice/abc.amr. downloadAudioMessage and playAudioMessage must agree on this path.
     */
    @NonNull
    private String getVoiceFilePath(final VoiceMsgBean voiceMsgBean) {
        return FileUtil.getSDKDownloadPath(mContext, SDKInit.getUser().getCompId()) + File.separator
                + getVoiceFileDirPath() + File.separator + getVoiceFileName(voiceMsgBean);
    }

    private String getVoiceFileDirPath() {
        return "voice";
    }

    /**
     * Named by file id, not by the bean's file name field, so the name set in downloadAudioMessage
     * does not affect the path.
     */
    private String getVoiceFileName(VoiceMsgBean voiceMsgBean) {
        return voiceMsgBean.getFileID() + ".amr";
    }

    /**
     * Pulls notification settings and pinned conversations from the server. The stored
     * "lastNotiTime" and "lastZoneTime" values are sent, "lastNotiTime" is replaced from the
     * reply's "time", and pins for rooms, public accounts and users are saved. Each part has its
     * own try block, so one bad section does not stop the others. The raw reply map goes to
     * onSuccess.
     */
    public void syncConfigInfo(ResultCallback<Map<String, Object>> callback) {
        SharedPreferencesHelper sp = PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(), SDKInit.getUser().getUid());
        String zoneTime = sp.getStringValue("lastZoneTime");
        String notiTime = sp.getStringValue("lastNotiTime");
        Map map = new HashMap<>();
        map.put("time", notiTime);
        map.put("zonetime", zoneTime);
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0031");
        List params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(GsonUtil.getInstance().toJson(map));
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Map<String, Object>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Map<String, Object> obj) {
                // These casts are unchecked and convert nothing. The elements are still whatever
                // the JSON parser produced, which is why each list is run through Gson again
                // below.
                List<RoomBean> roomBeans = (List<RoomBean>) obj.get("room");//群聊置顶
                List<PubPlatBean> pubPlatBeans = (List<PubPlatBean>) obj.get("pubplat");//公众号置顶
                List<RosterBean> rosterBeans = (List<RosterBean>) obj.get("user");//个人置顶
                //保存提醒时间
                try {
                    String msgtime = (String) obj.get("time");
                    sp.putStringValue("lastNotiTime", msgtime);
                    //消息免打扰
                    Map<String, String> uConfig = (Map<String, String>) obj.get("userconfig");
                    // A reminder counts as on when either flag is "1". For example, sound "1" with
                    // vibrate "0" stores remind true, voice true and shake false.
                    sp.putBooleanValue("remind", ("1".equals(uConfig.get("soundremind")) || "1".equals(uConfig.get("vibrateremind"))));
                    sp.putBooleanValue("voice", ("1".equals(uConfig.get("soundremind"))));
                    sp.putBooleanValue("shake", ("1".equals(uConfig.get("vibrateremind"))));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
                try {
                    List<RoomBean> belongs = null;
                    if (roomBeans != null) {
                        // Serializing the list back to JSON and reading it with a TypeToken turns
                        // the parsed elements into real RoomBean objects.
                        Type listType = new TypeToken<List<RoomBean>>() {
                        }.getType();
                        belongs = GsonUtil.getInstance().fromJson(GsonUtil.getInstance().toJson(roomBeans), listType);
                    }
                    for (int i = 0; i < belongs.size(); i++) {
                        RoomBean bean = belongs.get(i);
                        // Saves the room's pin with the current time and stores its reminder flag
                        // under the key roomID + "remind".
                        DBChatLogs.saveTop(mContext, bean, DateUtil.getCurrentTime());
                        PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(), SDKInit.getUser().getUid())
                                .putBooleanValue(bean.getRoomID() + "remind", bean.isRemind());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    List<PubPlatBean> pubPlatBeansOb = null;
                    if (pubPlatBeans != null) {
                        Type listType = new TypeToken<List<PubPlatBean>>() {
                        }.getType();
                        pubPlatBeansOb = GsonUtil.getInstance().fromJson(GsonUtil.getInstance().toJson(pubPlatBeans), listType);
                    }
                    for (int i = 0; i < pubPlatBeansOb.size(); i++) {
                        PubPlatBean bean = pubPlatBeansOb.get(i);
                        PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(), SDKInit.getUser().getUid())
                                .putBooleanValue(bean.getPubID() + "remind", !bean.getRemind());
                        DBChatLogs.saveAppTop(mContext, bean.getPubID(), bean.getTop(), DateUtil.getCurrentTime());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    List<RosterBean> rosterBeansOb = null;
                    if (rosterBeans != null) {
                        Type listType = new TypeToken<List<RosterBean>>() {
                        }.getType();
                        rosterBeansOb = GsonUtil.getInstance().fromJson(GsonUtil.getInstance().toJson(rosterBeans), listType);
                    }
                    for (int i = 0; i < rosterBeansOb.size(); i++) {
                        RosterBean bean = rosterBeansOb.get(i);
                        // Each user pin is saved with the current time.
                        DBChatLogs.saveUserTop(mContext, bean.getUserID(), bean.isTop(), DateUtil.getCurrentTime());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
                callback.onSuccess(obj);
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);

            }
        });
    }

    /**
     * Sends both flags as "1" or "0", shake first and then voice. After the server answers, only
     * the local "shake" preference is updated here.
     */
    public void setMsgNoticeConfig(boolean shake, boolean voice, final ResultCallback<Boolean> callback) {

        Request request = new Request(mContext);
        List params = new ArrayList<>();
        request.setBusinessID("J_U_0016");
        params.add(SDKInit.getUser().getUid());
        params.add((shake ? 1 : 0) + "");
        params.add((voice ? 1 : 0) + "");
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean flag) {
                PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(), SDKInit.getUser().getUid())
                        .putBooleanValue("shake", shake);
                callback.onSuccess(flag);
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);

            }
        });
    }

    /**
     * Reads notification settings from the server, where "1" means on and anything else, including
     * a missing key, means off. The same three preferences as syncConfigInfo are written, and the
     * values are returned as a NewMessageNoticeConfig.
     */
    public void getMsgNoticeConfig(final ResultCallback<NewMessageNoticeConfig> callback) {
        Request request = new Request(mContext);
        List params = new ArrayList<>();
        request.setBusinessID("J_U_0017");
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Map<String, String>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Map<String, String> uConfig) {
                SharedPreferencesHelper sharedPreferences = PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(), SDKInit.getUser().getUid());
                boolean newsRemind = "1".equals(uConfig.get("soundremind"));
                boolean vibrRemind = "1".equals(uConfig.get("vibrateremind"));
                boolean remind = newsRemind || vibrRemind;
                sharedPreferences.putBooleanValue("remind", remind);
                sharedPreferences.putBooleanValue("voice", newsRemind);
                sharedPreferences.putBooleanValue("shake", vibrRemind);
                NewMessageNoticeConfig config = new NewMessageNoticeConfig();
                config.setEnableRemind(remind);
                config.setVoiceRemind(newsRemind);
                config.setShakeRemind(vibrRemind);
                callback.onSuccess(config);
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);

            }
        });
    }

    /**
     * Pins or unpins a conversation on the server using one business id for every mode. On a true
     * reply, the local pin table for the mode is updated with the current time. A false reply
     * becomes an ApiException carrying UNKNOWN_ERROR's code. With a null mode, only the server is
     * changed.
     */
    public void setChatTopStatus(ChatMode mode, final String objId, final boolean isTop, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0028");
        List params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(objId);
        params.add(isTop ? "1" : "0");
        request.setParams(params);
        // Logs the whole request as JSON at debug level.
        Log.d("op", "----------------》更改个人消息请求" + GsonUtil.getInstance().toJson(request));

        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean flag) {
                if (flag) {
                    if (mode != null) {
                        if (mode == ChatMode.CHAT) {
                            DBChatLogs.saveUserTop(mContext, objId, isTop, DateUtil.getCurrentTime());
                        } else if (mode == ChatMode.GROUPCHAT) {
                            DBChatLogs.saveTop(mContext, objId, isTop, DateUtil.getCurrentTime());
                        } else if (mode == ChatMode.PUBPLAT) {
                            DBChatLogs.saveAppTop(mContext, objId, isTop, DateUtil.getCurrentTime());
                        }
                    }
                    callback.onSuccess(flag);
                } else {
                    callback.onError(new ApiException("置顶或取消置顶失败", MPError.UNKNOWN_ERROR.getCode()));
                }
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);

            }
        });
    }

    /**
     * Writes the public-account pin locally on any server reply, including false, and passes the
     * reply on.
     */
    public void setPubPlatTopStatus(final String id, final boolean isTop, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_PUB_0010");
        List params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(id);
        params.add(isTop ? "1" : "0");
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean flag) {
                DBChatLogs.saveAppTop(mContext, id, isTop, DateUtil.getCurrentTime());
                callback.onSuccess(flag);
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);

            }
        });
    }

    /**
     * Maps the server's status text to IMOnlineStatus: "1" is ONLINE, "2" is OFFLINE, "3" is
     * LOGOUT, and empty or any other value is UNKNOWN, so "4" becomes UNKNOWN.
     */
    public void getIMOnlineStatus(String uId, final ResultCallback<IMOnlineStatus> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0037");
        List params = new ArrayList<>();
        params.add(uId);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String status) {
                if (TextUtils.isEmpty(status)) {
                    callback.onSuccess(IMOnlineStatus.UNKNOWN);
                } else if ("1".equals(status)) {
                    callback.onSuccess(IMOnlineStatus.ONLINE);
                } else if ("2".equals(status)) {
                    callback.onSuccess(IMOnlineStatus.OFFLINE);
                } else if ("3".equals(status)) {
                    callback.onSuccess(IMOnlineStatus.LOGOUT);
                } else {
                    callback.onSuccess(IMOnlineStatus.UNKNOWN);
                }

            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);

            }
        });
    }

    /**
     * Sends a control message identified by msgCode. Parameters go in the order uid, mids, time
     * token, mode ordinal ("0" when mode is null), msgCode, SDKConst.ORIGIN. The token is the time
     * of the newest stored message in the mode's table for mids, falling back to the stored
     * "lastNotiTime" when that is empty or the mode is none of the three.
     */
    public void sendSpecialMessage(int msgCode, String mids, ChatMode mode, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0025");
        List params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(mids);

        //此条信息令牌消息发送之前的时间
        String token;

        //获取最新发布的一条聊天信息
        if (mode == ChatMode.CHAT) {
            token = DBChatLogs.getLastTime(mContext, "chatmessage", mids);
        } else if (mode == ChatMode.GROUPCHAT) {
            token = DBChatLogs.getLastTime(mContext, "groupchatmessage", mids);
        } else if (mode == ChatMode.PUBPLAT) {
            token = DBChatLogs.getLastTime(mContext, "pubPlatmessage", mids);
        } else {
            token = null;
        }
        if (TextUtils.isEmpty(token)) {
            SharedPreferencesHelper spHelper = PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(),
                    SDKInit.getUser().getUid());
            token = spHelper.getStringValue("lastNotiTime");
        }

        params.add(token);
        params.add(mode == null ? "0" : mode.ordinal() + "");
        params.add(msgCode + "");
        params.add(SDKConst.ORIGIN);
        request.setParams(params);
        // Logs the assembled request before posting.
        LogUtil.d("op----------->发送特殊消息表" + GsonUtil.getInstance().toJson(request));

        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean flag) {
                callback.onSuccess(flag);
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);

            }
        });
    }

    /**
     * Fetches one contact's roster data for the current user and passes the server result through
     * unchanged.
     */
    public void getLinkManInfo(String userID, final ResultCallback<RosterBean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_U_0007");
        List params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(userID);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<RosterBean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(RosterBean flag) {
                callback.onSuccess(flag);
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);

            }
        });
    }

    public int getChatNotiCount() {
        return chatNotiCount;
    }

    public void setChatNotiCount(int chatNotiCount) {
        this.chatNotiCount = chatNotiCount;
    }

    public int getGroupChatNotiCount() {
        return groupChatNotiCount;
    }

    public void setGroupChatNotiCount(int groupChatNotiCount) {
        this.groupChatNotiCount = groupChatNotiCount;
    }

    /**
     * Adds the three counters, so 2 chat, 3 group and 0 public-account notifications give 5.
     */
    public int getTotalNotiCount() {
        return getChatNotiCount() + getGroupChatNotiCount() + getPubPlatChatNotiCount();
    }

    public int getPubPlatChatNotiCount() {
        return pubPlatChatNotiCount;
    }

    public void setPubPlatChatNotiCount(int pubPlatChatNotiCount) {
        this.pubPlatChatNotiCount = pubPlatChatNotiCount;
    }

    /**
     * Returns the live map, not a copy, so callers' changes show up here.
     */
    public Map<String, Integer> getChatMap() {
        return chatMap;
    }

    /**
     * Keeps the caller's map object itself, which from then on is shared with the caller.
     */
    public void setChatMap(Map<String, Integer> chatMap) {
        this.chatMap = chatMap;
    }

    public Map<String, Integer> getGroupChatMap() {
        return groupChatMap;
    }

    public void setGroupChatMap(Map<String, Integer> groupChatMap) {
        this.groupChatMap = groupChatMap;
    }

    public Map<String, Integer> getPubPlatChatMap() {
        return pubPlatChatMap;
    }

    public void setPubPlatChatMap(Map<String, Integer> pubPlatChatMap) {
        this.pubPlatChatMap = pubPlatChatMap;
    }

    /**
     * Picks the table by mode and returns that table's save result. Any other mode saves nothing
     * and returns false, which the video-call and notice senders pass back to their callers.
     */
    private boolean saveMessageToDB(BaseMsgBean bean) {
        if (bean.getMode() == ChatMode.CHAT) {
            return DBChatLogs.saveChatLog(mContext, bean);
        } else if (bean.getMode() == ChatMode.GROUPCHAT) {
            return DBGroupChatLogs.saveChatLog(mContext, bean);
        } else if (bean.getMode() == ChatMode.PUBPLAT) {
            return DBPubPlatLogs.saveChatLog(mContext, bean);
        }
        return false;
    }

    /**
     * The four file-status writers all go through DBChatLogs.changeFileStatus with a table name
     * per media kind, whatever the chat mode. They store the bean's current file status, so
     * callers set it first.
     */
    public void changeLocationMsgFileStatusDB(LocationMsgBean locationMsgBean) {
        DBChatLogs.changeFileStatus(mContext, locationMsgBean.getFileStatus(), locationMsgBean.getMsgID(), "EIM_LOGS_LOCATION");
    }

    public void changeFileMsgFileStatus(FileMsgBean fileMsgBean) {
        DBChatLogs.changeFileStatus(mContext, fileMsgBean.getFileStatus(), fileMsgBean.getMsgID(), "EIM_LOGS_FILE");
    }

    public void changeImgMsgFileStatus(ImgMsgBean imgMsgBean) {
        DBChatLogs.changeFileStatus(mContext, imgMsgBean.getFileStatus(), imgMsgBean.getMsgID(), "EIM_LOGS_IMAGE");
    }

    public void changeVoiceMsgFileStatus(VoiceMsgBean voiceMsgBean) {
        DBChatLogs.changeFileStatus(mContext, voiceMsgBean.getFileStatus(), voiceMsgBean.getMsgID(), "EIM_LOGS_VOICE");
    }

    /**
     * Marks a conversation read. Single chats also need the current user's uid, like the other
     * single-chat queries.
     */
    public void changeReadStatus(ChatMode mode, String strObjId) {
        if (mode == ChatMode.CHAT) {
            DBChatLogs.changeReadStatus(mContext, strObjId, SDKInit.getUser().getUid());
        } else if (mode == ChatMode.GROUPCHAT) {
            DBGroupChatLogs.changeReadStatus(mContext, strObjId);
        } else if (mode == ChatMode.PUBPLAT) {
            DBPubPlatLogs.changeReadStatus(mContext, strObjId);
        }
    }

    /**
     * Searches stored messages in one conversation for searchKey. A switch on a null enum throws
     * NullPointerException, so mode must be non-null. Enum values other than the three return an
     * empty list.
     */
    public List<BaseMsgBean> getSearchChatLogs(ChatMode mode, String id, String searchKey) {

        switch (mode) {
            case CHAT:
                return DBChatLogs.getSearchChatLogs(mContext, SDKInit.getUser().getUid(), id, searchKey);
            case PUBPLAT:
                return DBPubPlatLogs.getSearchChatLogs(mContext, id, searchKey);
            case GROUPCHAT:
                return DBGroupChatLogs.getSearchChatLogs(mContext, id, searchKey);
        }
        return new ArrayList<>();
    }

    public VCardMsgBean getVCardMsgBean(String objId) {
        return DBChatLogs.getVCardMsgBean(mContext, objId);
    }

    /**
     * Posts sticky event 20013, then starts the message sync and the config sync together without
     * waiting for either. Event 20012 follows when the message sync succeeds or fails, and the
     * config sync's results are ignored.
     */
    public void getHistoryData() {
        EventBusUtil.sendStickyEvent(MessageEventSDK.getInstance(20013, ""));
        IMClient.chatManager().syncMessages(new ResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                EventBusUtil.sendStickyEvent(MessageEventSDK.getInstance(20012, ""));

            }

            @Override
            public void onError(Exception exp) {
                EventBusUtil.sendStickyEvent(MessageEventSDK.getInstance(20012, ""));

            }
        });
        IMClient.chatManager().syncConfigInfo(new ResultCallback<Map<String, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
            }

            @Override
            public void onError(Exception exp) {
            }
        });
    }

    /**
     * Deletes one group conversation's stored messages, the same as deleteHistory for GROUPCHAT
     * but with no callback and no result.
     */
    public void deleteGroupMessageDB(String strObjId) {
        DBGroupChatLogs.delete(SDKInit.getContext(), strObjId);
    }

    public void clearNotification(ChatMode mode, String objid) {
        ChatRefreshNotifier.clearNotification(mode, objid);
    }

    /**
     * Uses the caller's context rather than mContext and deletes by the current user's uid.
     */
    public void clearMyMessagesDB(Context context) {
        DBChatLogs.deleteSelf(context, SDKInit.getUser().getUid());
    }

    /**
     * 获取已读回执列表
     *
     * @param mode
     * @param objId
     * @param latestReceiptTime
     * @param pageSize
     * @param pageNum
     * @param callback
     */
    public void getReceptTime(String mode, String objId, String latestReceiptTime, String pageSize, String pageNum, final ResultCallback<PageDTO<ReceiptBean>> callback) {
        String url = "/im/v1/message/receipt";
        Map<String, String> map = new HashMap();
        map.put("mode", mode);
        map.put("objid", objId);
        map.put("latestReceiptTime", latestReceiptTime);
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        MPHttpClient.getInstance().restfulGet(url, map, new HttpCallback<PageDTO<ReceiptBean>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(PageDTO<ReceiptBean> receiptPageList) {
                callback.onSuccess(receiptPageList);
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);
            }
        }, true);
    }

    /**
     * 获取消息已读用户列表
     *
     * @param type
     * @param objId
     * @param last
     * @param pageSize
     * @param pageNum
     * @param msgId
     * @param callback
     */
    public void getMsgRecept(String type, String objId, String last, String pageSize, String pageNum, String msgId, final ResultCallback<PageDTO<RosterBean>> callback) {

        String url = "/im/v1/message/receipt/user";
        Map<String, String> map = new HashMap();
        map.put("type", type);
        map.put("objid", objId);
        map.put("lastTime", last);
        // The server takes the message's time in milliseconds: the stored group message's time.
        List<BaseMsgBean> msgs = DBChatLogs.getMsgList(mContext, "SELECT * FROM EIM_GROUPCHATLOGS WHERE MSGID = ?", new String[]{msgId});
        map.put("msgTime", msgs.isEmpty() ? "0" : String.valueOf(DateUtil.str2Date(msgs.get(0).getMsgTime()).getTime()));
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        MPHttpClient.getInstance().restfulGet(url, map, new HttpCallback<PageDTO<RosterBean>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(PageDTO<RosterBean> receiptPageList) {
                callback.onSuccess(receiptPageList);
            }

            @Override
            public void onError(Exception exp) {
                callback.onError(exp);
            }
        }, true);
    }
}
