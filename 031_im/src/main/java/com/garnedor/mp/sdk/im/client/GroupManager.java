/*
 * Wraps the group-chat server operations: create, quit, delete and transfer a group, add or remove
 * members, list and search members, and read or update group details and avatar. Each method
 * builds a Request with a business ID and an ordered list of positional parameters, most of them
 * including the logged-in user's uid from SDKInit. It posts the request through MPHttpClient and
 * forwards onStart, onSuccess and onError to the caller's ResultCallback. Some success handlers
 * first update local state: avatar modify times in the shared head preferences file, the per-user
 * remind flag, and the DBChatLogs and DBGroupChatLogs tables. registerInstance must run before any
 * call, because it is what sets the shared static context; IMClient.groupManager() triggers it
 * lazily.
 */
package com.garnedor.mp.sdk.im.client;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.room.RoomBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.error.ExceptionEngine;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description : 群组管理
 */
public class GroupManager {
    /**
     * Static context copied from SDKInit in registerInstance. Every Request and every preferences
     * or database write here uses it, so a call made before registerInstance would pass a null
     * context.
     */
    private static Context mContext;
    /**
     * Created at most once. A later registerInstance reuses this object, but still refreshes
     * mContext and re-registers it with IMClient.
     */
    private static GroupManager instance;

    /**
     * Private so that the object is only reached through registerInstance or
     * IMClient.groupManager().
     */
    private GroupManager() {

    }

    /**
     * The context is assigned before the instance check so each call refreshes it. Handing the
     * instance to IMClient.setGroupManager is what lets IMClient.groupManager() return non-null
     * after its lazy call.
     */
    public static void registerInstance() {
        mContext = SDKInit.getContext();
        if (instance == null) {
            instance = new GroupManager();
        }
        IMClient.setGroupManager(instance);
    }

    /**
     * 获取群聊列表
     *
     * @param modifyTime
     * @param callback
     */
    public void getGroupList(String modifyTime, final ResultCallback<List<RoomBean>> callback) {
        // The business ID selects the server operation, and the parameters are positional, so
        // their order must match what that operation expects. The same build, post and forward
        // pattern repeats in the methods below.
        Request request = new Request(mContext);
        request.setBusinessID("J_T_0007");

        //设置请求参数
        List<String> params = new ArrayList<>();
        // SDKInit.getUser() must already return the logged-in user here; the same precondition
        // holds for every method that adds the uid.
        params.add(SDKInit.getUser().getUid());//用户uid
        // modifyTime is sent exactly as given, with no empty or null check.
        params.add(modifyTime);
        request.setParams(params);

        // callback must be non-null, since every handler calls it directly.
        MPHttpClient.getInstance().post(request, new HttpCallback<List<RoomBean>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<RoomBean> roomBeen) {
                // The list is passed on unchanged and may be null.
                callback.onSuccess(roomBeen);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 获取群聊详情
     *
     * @param roomId
     * @param callback
     */
    public void getGroupInfo(final String roomId, final ResultCallback<RoomBean> callback) {
        // A null or empty roomId returns before any request is made, and the callback is never
        // called, not even onStart or onError, so a caller waiting on it hears nothing.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        Request request = new Request(mContext);
        request.setBusinessID("J_T_0006");

        //设置请求参数
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());//用户uid
        params.add(roomId);//群聊id
        request.setParams(params);

        MPHttpClient.getInstance().post(request, new HttpCallback<RoomBean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(RoomBean roomBean) {
                //  保存该群聊头像及修改时间
                if (roomBean != null) {
                    // This writes to the shared head preferences file (empty first argument),
                    // keyed by room id with the modify time as value. getGroupMembers and the
                    // search methods write user ids into the same file, so room ids and user ids
                    // share one key space.
                    PublicTool.getSharedPreferences(mContext, "", SDKConst.HEAD_SPNAME)
                            .putStringValue(roomBean.getRoomID(), roomBean.getModifyTime());// 保存该群头像
                    // The remind flag goes into the per-company, per-user preferences under the
                    // key roomId + "remind", for example "r42remind". It uses the roomId argument,
                    // not roomBean.getRoomID(); updateGroupInfo writes the same key form from the
                    // bean.
                    PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(), SDKInit.getUser().getUid()).putBooleanValue(roomId+"remind", roomBean.isRemind());
                    //保存会话的最后一条信息时间
                    DBChatLogs.saveTop(mContext, roomBean, DateUtil.getCurrentTime());
                }
                // Runs after the local writes, and also runs when roomBean is null, in which case
                // nothing is cached.
                callback.onSuccess(roomBean);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 退出群
     *
     * @param roomId
     * @param callback
     */
    public void quitGroup(final String roomId, final ResultCallback<Boolean> callback) {
        // Unlike getGroupInfo, there is no empty check on roomId, so the request is always sent.
        Request request = new Request(mContext);
        request.setBusinessID("J_T_0002");

        //设置请求参数
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());//用户uid
        params.add(roomId);// 群id
        request.setParams(params);

        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // Local group chat history is removed only when the server reports true. A false
                // result leaves the history in place but is still passed on.
                if (aBoolean) {
                    // The delete runs before the callback, so the caller already sees the cleared
                    // log when onSuccess fires.
                    DBGroupChatLogs.delete(mContext, roomId);
                }
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 创建群
     *
     * @param rosters
     * @param callback
     */
    public void createGroup(final List<RosterBean> rosters, final ResultCallback<String> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_T_0001");

        //设置请求参数
        List<Object> params = new ArrayList<>();
        // The member list is wrapped in an OrganiseBean before it is serialized, so the JSON
        // carries that wrapper's shape. addGroupMembers uses the same shape.
        OrganiseBean organiseBean = new OrganiseBean();
        organiseBean.setUsers(rosters);
        // For this operation the order is member JSON, room id, then uid, unlike the uid-first
        // order used by most other methods.
        params.add(GsonUtil.getInstance().toJson(organiseBean));// 群人员json
        // The room id is generated here on the client, not read from the response. onSuccess hands
        // this same value back to the caller.
        final String roomId = PublicTool.generateGUID();
        params.add(roomId);// 群id
        params.add(SDKInit.getUser().getUid());//用户uid
        request.setParams(params);

        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // A Boolean result becomes a String result: true delivers the generated roomId,
                // and false becomes onError with an UNKNOWN_ERROR api exception. As a result, the
                // caller never sees a false success.
                if (aBoolean) {
                    callback.onSuccess(roomId);
                } else {
                    callback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR));
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 添加群成员
     *
     * @param roomId
     * @param rosters
     * @param remark  邀请信息
     * @param callback
     */
    public void addGroupMembers(String roomId, List<RosterBean> rosters, String remark, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_T_0003");

        //设置请求参数
        List<Object> params = new ArrayList<>();
        OrganiseBean organiseBean = new OrganiseBean();
        organiseBean.setUsers(rosters);
        params.add(GsonUtil.getInstance().toJson(organiseBean));// 群人员json
        params.add(roomId);// 群id
        // A null remark is replaced by an empty string so that the third positional parameter is
        // always present.
        if (remark == null) {
            remark = "";
        }

        params.add(remark);// 邀请信息
        request.setParams(params);

        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 删除群成员
     *
     * @param roomId
     * @param roster
     * @param callback
     */
    public void deleteGroupMember(String roomId, RosterBean roster, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_T_0004");

        //设置请求参数
        List<Object> params = new ArrayList<>();
        // A single roster is wrapped in a bare list and serialized without OrganiseBean, so this
        // JSON is a plain array, unlike the wrapped shape sent by createGroup and addGroupMembers.
        List<RosterBean> rosterBeans = new ArrayList<>();
        rosterBeans.add(roster);
        params.add(GsonUtil.getInstance().toJson(rosterBeans));// 群人员json
        params.add(roomId);// 群id
        request.setParams(params);

        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 群转让
     *
     * @param roomID
     * @param userID
     * @param callback
     */
    public void transferGroup(String roomID, String userID, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_T_0017");

        //设置请求参数
        List<String> params = new ArrayList<>();
        // The order here is room id, current uid, then the new owner's id. The room id comes
        // first, unlike getGroupList and quitGroup.
        params.add(roomID);// 群id
        params.add(SDKInit.getUser().getUid());//用户uid
        params.add(userID);// 新群主id
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 删除群
     *
     * @param roomID
     * @param callback
     */
    public void deleteGroup(String roomID, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_T_0018");

        //设置请求参数
        List<String> params = new ArrayList<>();
        // The room id comes before the uid, the same order as in transferGroup.
        params.add(roomID);// 群id
        params.add(SDKInit.getUser().getUid());//用户uid
        request.setParams(params);

        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 获取成员列表
     *
     * @param roomId
     * @param pageNum
     * @param pageSize
     * @param isDiscussion
     * @param callback
     */
    public void getGroupMembers(String roomId, String pageNum, String pageSize, boolean isDiscussion, final ResultCallback<List<RosterBean>> callback) {
        Request request = new Request(mContext);
        // The flag only chooses the business ID; both variants send the same four parameters in
        // the same order.
        if (!isDiscussion) {
            request.setBusinessID("J_T_0015");
        } else {
            request.setBusinessID("J_T_0008");//获取群成员列表不带公司id
        }

        //设置请求参数
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());// 用户登录uid
        params.add(roomId);// 群id
        params.add(pageNum);// 当前页码
        params.add(pageSize);// 分页大小
        request.setParams(params);

        MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<RosterBean>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(PageDTO<RosterBean> rosterBeanPageDTO) {
                // The cache is written only when the page and its list are non-empty.
                if (rosterBeanPageDTO != null && rosterBeanPageDTO.getList() != null && rosterBeanPageDTO.getList().size() > 0) {
                    //保存用户头像及修改时间
                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(mContext,"",SDKConst.HEAD_SPNAME);
                    List<RosterBean> rosters = rosterBeanPageDTO.getList();
                    for (RosterBean bean :rosters) {
                        // The key is the member's user id and the value is that member's modify
                        // time, in the same file getGroupInfo uses for room ids.
                        sharedPreferencesHelper.putStringValue(bean.getUserID(), bean.getModifyTime());
                    }
                }
                // A null page becomes an empty list, but a non-null page whose list is null still
                // delivers null.
                callback.onSuccess(rosterBeanPageDTO!=null? rosterBeanPageDTO.getList() : new ArrayList<RosterBean>());
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 搜索成员
     *
     * @param key
     * @param roomId
     * @param isDiscussion
     * @param callback
     */
    public void searchGroupMember(String key, String roomId, boolean isDiscussion, final ResultCallback<List<RosterBean>> callback) {
        Request request = new Request(mContext);

        List<String> params = new ArrayList<>();
        // The order is room id, then the search key. The non-discussion branch appends the uid as
        // a third parameter, while discussion requests send only two.
        params.add(roomId);
        params.add(key);
        if (!isDiscussion) {
            request.setBusinessID("J_T_0016");
            params.add(SDKInit.getUser().getUid());
        } else {
            request.setBusinessID("J_T_0009");
        }
        request.setParams(params);

        MPHttpClient.getInstance().post(request, new HttpCallback<List<RosterBean>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<RosterBean> rosterBeens) {
                // The same avatar time caching as getGroupMembers, skipped for a null or empty
                // result.
                if (rosterBeens != null && rosterBeens.size() >= 1) {
                    //保存用户头像及修改时间
                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(mContext,"",SDKConst.HEAD_SPNAME);
                    for (RosterBean bean : rosterBeens) {
                        sharedPreferencesHelper.putStringValue(bean.getUserID(), bean.getModifyTime());
                    }
                }
                // The result is passed through as is, so a null result reaches the caller as null
                // rather than an empty list.
                callback.onSuccess(rosterBeens);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 添加群成员，联系人查询
     *
     * @param roomId
     * @param pageNum
     * @param key
     * @param callback
     */
    public void searchContactOnAddGroupMember(String roomId, String key, String pageNum,
                                              final ResultCallback<List<RosterBean>> callback) {
        Request request = new Request(mContext);

        List<String> params = new ArrayList<>();
        request.setBusinessID("J_T_0013");

        // The parameter order is key, roomId, pageNum, which differs from the method's argument
        // order (roomId, key, pageNum).
        params.add(key);
        params.add(roomId);
        params.add(pageNum);
        request.setParams(params);

        MPHttpClient.getInstance().post(request, new HttpCallback<List<RosterBean>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(final List<RosterBean> rosterBeens) {
                if (rosterBeens != null && rosterBeens.size() >= 1) {
                    // 保存用户的头像修改时间
                    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // The cache writes run on an AsyncTask background thread.
                            SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(mContext, "", SDKConst.HEAD_SPNAME);
                            for (RosterBean bean : rosterBeens) {
                                sharedPreferencesHelper.putStringValue(bean.getUserID(), bean.getModifyTime());
                            }
                            return null;
                        }
                    };
                    // execute() returns at once, so callback.onSuccess below runs without waiting
                    // for the cache writes and may see the old stored times.
                    task.execute();
                }
                callback.onSuccess(rosterBeens);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 更新群资料
     * @param roomBean
     * @param callback
     */
    public void updateGroupInfo(final RoomBean roomBean,final ResultCallback<Boolean> callback){
        Request request = new Request(mContext);

        List<String> params = new ArrayList<>();
        request.setBusinessID("J_T_0005");

        // The whole RoomBean is serialized as JSON as the first parameter, followed by the uid.
        params.add(GsonUtil.getInstance().toJson(roomBean));
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);

        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean){
                    // Local state changes only when the server returns true. The remind flag is
                    // stored under roomID + "remind", the same key getGroupInfo writes.
                    PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(), SDKInit.getUser().getUid()).putBooleanValue(roomBean.getRoomID()+"remind", roomBean.isRemind());
                    DBChatLogs.saveTop(mContext, roomBean, DateUtil.getCurrentTime());
                    // The room name stored in the local group chat log is renamed to match the
                    // bean, so the chat history shows the new name without a refetch.
                    DBGroupChatLogs.changeRoomName(mContext, roomBean.getRoomID(), roomBean.getRoomName());
                }
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 更新群头像
     * @param roomId
     * @param callback
     */
    public void updateGroupAvatar(String roomId, final ResultCallback<Boolean> callback){
        // roomId is appended to the path by plain string concatenation, without encoding or an
        // empty check.
        String url = "im/v1/groups/head/" + roomId;

        // The request sends an empty parameter map; only the path identifies the room.
        MPHttpClient.getInstance().restfulPost(url, new HashMap<>(), new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, true);
    }
}
