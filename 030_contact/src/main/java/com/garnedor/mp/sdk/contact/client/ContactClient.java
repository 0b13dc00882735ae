/*
 * Singleton entry point for the contact features, built on BaseClient with ContactOptions. init
 * must run first: it stores the SDK context and the options, and every request method builds its
 * Request from that stored context. Each request method sets a business ID from ContactBIDConstant
 * and fills an ordered list of string parameters, usually including the current user's uid from
 * SDKInit. It then posts through MPHttpClient and passes onStart, onSuccess and onError straight
 * to the caller's ResultCallback. getFriendListInGroup also writes each returned user's modify
 * time into shared preferences before passing the result on.
 */
package com.garnedor.mp.sdk.contact.client;

import android.content.Context;

import com.garnedor.mp.sdk.contact.client.options.ContactOptions;
import com.garnedor.mp.sdk.contact.net.ContactBIDConstant;
import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.BaseClient;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Class: ContactClient</p>
 * <p>Description:通讯录功能入口,负责功能初始化、调用等工作</p>
 *
 */
public class ContactClient extends BaseClient<ContactOptions> {

    /**
     * Created lazily by getInstance and shared by all callers for the life of the process.
     */
    private static ContactClient instance;

    /**
     * Monitor used only by getInstance to serialise creation of the singleton.
     */
    private static final Object LOCK = new Object();

    /**
     * Static context shared by every request; it is null until init has been called, so requests
     * built earlier get a null context.
     */
    private static Context mContext;

    private ContactClient(){
    }

    /**
     * 获取该客户端单例对象
     * @return 单例对象
     */
    public static ContactClient getInstance(){
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if(instance==null){
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ContactClient();
                }
            }
        }
        return instance;
    }

    /**
     * Holds whatever the last init call set, and is null before init.
     */
    protected ContactOptions contactOptions;

    /**
     * 初始化该客户端对象
     * @return 错误信息的状态码
     */
    @Override
    public int init(ContactOptions options){
        // The context is re-read from SDKInit on every init call, so calling init again refreshes
        // both the context and the options.
        mContext=SDKInit.getContext();
        // A null argument falls back to a default built by ContactOptions.Builder; either way the
        // method reports success and performs no validation.
        if(options==null){
            contactOptions = new ContactOptions.Builder().build();
        }else {
            contactOptions = options;
        }
        return MPError.SDK_INIT_SUCCESS.getCode();
    }

    public ContactOptions getOptions() {
        return contactOptions;
    }


    /**
     * 根据当前IM用户id获取联系人信息
     *@param  resultCallback 服务端返回的数据
     */
    public void getLinkManList(final ResultCallback<List<RosterBean>> resultCallback){
        // The only parameter sent is the current user's uid, so the list is for whoever is logged
        // in to SDKInit.
        Request request=new Request(mContext);
        request.setBusinessID(ContactBIDConstant.GET_LINKMAN_LIST);
        List<String> params=new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        // The anonymous callback adds no logic; it forwards each event unchanged to the caller.
        MPHttpClient.getInstance().post(request, new HttpCallback<List<RosterBean>>() {

            public void onStart() {
                resultCallback.onStart();
            }

            @Override
            public void onSuccess(List<RosterBean> response) {
                resultCallback.onSuccess(response);
            }

            public void onError(Exception e) {
                resultCallback.onError(e);
            }
        });
    }


    /**
     * 添加联系人
     * 根据当前IM用户id和要添加的联系人id添加联系人
     * @param linkmanId 要添加的联系人id
     * @param callback 服务端返回的数据
     */
    public void addLinkMan(String linkmanId, final ResultCallback<Boolean> callback){
        Request request=new Request(mContext);
        request.setBusinessID(ContactBIDConstant.ADD_LINKMAN);
        List<String> params=new ArrayList<>();
        // Parameters go in a fixed order: current user's uid first, then the contact to add.
        params.add(SDKInit.getUser().getUid());
        params.add(linkmanId);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {

            public void onStart() {
                callback.onStart();
            }


            @Override
            public void onSuccess(Boolean response) {
                callback.onSuccess(response);
            }

            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }


    /**
     * 批量添加联系人
     * 添加联系人
     * @param linkMen 要添加的联系人
     * @param callback 服务端返回的数据
     */
    public void addLinkMen(List<RosterBean> linkMen, final ResultCallback<Boolean> callback){
        Request request=new Request(mContext);
        request.setBusinessID(ContactBIDConstant.ADD_LINKMEN_MAN);
        List<String> params=new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        // The whole list is serialised by GsonUtil into a single JSON string and sent as the
        // second parameter, after the uid.
        params.add(GsonUtil.getInstance().toJson(linkMen));
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {

            public void onStart() {
                callback.onStart();
            }


            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }

            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }


    /**
     * 删除联系人
     * 删除联系人
     * @param linkmanId 要删除的联系人id
     * @param callback 服务端返回的数据
     */
    public void deleteLinkMan(String linkmanId, final ResultCallback<Boolean> callback){
        Request request=new Request(mContext);
        request.setBusinessID(ContactBIDConstant.DEL_LINKMAN);
        List<String> params=new ArrayList<>();
        // Parameter order matches addLinkMan: current uid, then the contact to remove.
        params.add(SDKInit.getUser().getUid());
        params.add(linkmanId);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {

            public void onStart() {
                callback.onStart();
            }


            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }

            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 获取用户信息
     * 获取用户信息
     * @param userId 用户id
     * @param callback 服务端返回的数据
     */
    public void getLinkManInfo(String userId, final ResultCallback<RosterBean> callback){
        Request request=new Request(mContext);
        request.setBusinessID(ContactBIDConstant.GET_LINKMAN_INFO);
        List<String> params=new ArrayList<>();
        // The current uid is sent along with the looked-up user's id, in that order.
        params.add(SDKInit.getUser().getUid());
        params.add(userId);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<RosterBean>() {

            public void onStart() {
                callback.onStart();
            }


            @Override
            public void onSuccess(RosterBean response) {
                callback.onSuccess(response);
            }

            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }



    /**
     * 获取组织架构信息
     * 获取组织架构信息
     * @param pageSize 每页的数量
     * @param currentIndex 当前页
     * @param callback 服务端返回的数据
     */
    public void getContactList(String departmentId, String pageSize, String currentIndex,final ResultCallback<PageDTO<OrganiseBean>> callback){
        // Delegates with type 0 and an empty roomId, so it sends GET_ORGS with only departmentId,
        // pageSize and currentIndex; the roomId is not used on that path.
        getContactList(departmentId,pageSize,currentIndex,0,"",callback);
    }


    /**
     * 获取房间成员中的联系人
     * @param roomId 房间id
     * @param resultCallback 服务端返回的数据
     */
    public void getFriendListInGroup(String roomId, final ResultCallback<List<RosterBean>> resultCallback){
        Request request=new Request(mContext);
        request.setBusinessID(ContactBIDConstant.GET_FRIENDS_IF_IN_GROUP);
        List<String> params=new ArrayList<>();
        // Unlike the other methods, the room id comes first and the current uid second.
        params.add(roomId);
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<List<RosterBean>>() {

            public void onStart() {
                resultCallback.onStart();
            }

            @Override
            public void onSuccess(List<RosterBean> response) {
                // A null response skips the caching step but is still forwarded to the caller as
                // null.
                if (response != null) {
                    // Each entry is keyed by user id, with the modify time as its value. If a user
                    // ID appears twice in one response, the later entry overwrites the earlier
                    // one.
                    SharedPreferencesHelper sp = PublicTool.getSharedPreferences(mContext, "",
                            SDKConst.HEAD_SPNAME);
                    for (RosterBean bean : response) {
                        sp.putStringValue(bean.getUserID(), bean.getModifyTime());
                    }
                }
                resultCallback.onSuccess(response);
            }

            public void onError(Exception e) {
                resultCallback.onError(e);
            }
        });
    }

    /**
     * 获取组织架构信息
     * 获取组织架构信息
     * @param type type=0 获取联系人 type=1 获取联系人同时获取非联系人
     * @param pageSize 每页的数量
     * @param currentIndex 当前页
     * @param callback 服务端返回的数据
     */
    public void getContactList(String departmentId, String pageSize, String currentIndex, int type,String roomId,final ResultCallback<PageDTO<OrganiseBean>> callback){
        // The type picks both the business ID and an optional leading parameter, and a common tail
        // is added afterwards. For example, type 1 with department d, page size 20 and index 1
        // sends [uid, d, 20, 1]. Type 2 sends [roomId, d, 20, 1] instead. Any type other than 0, 1
        // or 2 sets no business ID and sends just [d, 20, 1].
        Request request=new Request(mContext);
        List<String> params=new ArrayList<>();
        if(0 == type) {
            request.setBusinessID(ContactBIDConstant.GET_ORGS);
        } else if(1==type){
            request.setBusinessID(ContactBIDConstant.GET_ORGS_IF_LINKMAN);
            params.add(SDKInit.getUser().getUid());
        } else if(2 == type){
            request.setBusinessID(ContactBIDConstant.GET_ORGS_IF_GROUP_MEMBER);
            params.add(roomId);
        }
        // These three are appended after any type-specific prefix, so their positions shift by one
        // for types 1 and 2.
        params.add(departmentId);
        params.add(pageSize);
        params.add(currentIndex);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<OrganiseBean>>() {

            public void onStart() {
                callback.onStart();
            }


            @Override
            public void onSuccess(PageDTO<OrganiseBean> response) {
                callback.onSuccess(response);
            }

            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 搜索联系人
     * @param queryField 搜索条件
     * @param searchDeptId 部门id
     * @param callback 服务端返回的数据
     */
    public void searchContact( String queryField,String searchDeptId,final ResultCallback<List<RosterBean>> callback){
        // Delegates with isLinkmen false, so the search covers everyone rather than only the
        // user's contacts.
        searchContact(queryField,searchDeptId,false,callback);
    }

    /**
     * 搜索联系人
     * @param queryField 搜索条件
     * @param searchDeptId 部门id
     * @param isLinkmen true仅查询联系人，false查询所有
     * @param callback 服务端返回的数据
     */
    public void searchContact( String queryField,String searchDeptId,boolean isLinkmen,final ResultCallback<List<RosterBean>> callback){
        Request request=new Request(mContext);
        List<String> params=new ArrayList<>();
        // For example, true sends SEARCH_CONTACT_IN_LINKMAN with [uid, query, deptId], while false
        // sends SEARCH_CONTACT with just [query, deptId].
        if(isLinkmen) {
            request.setBusinessID(ContactBIDConstant.SEARCH_CONTACT_IN_LINKMAN);
            params.add(SDKInit.getUser().getUid());
        }else{
            request.setBusinessID(ContactBIDConstant.SEARCH_CONTACT);
        }
        params.add(queryField);
        params.add(searchDeptId);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<List<RosterBean>>() {

            public void onStart() {
                callback.onStart();
            }


            @Override
            public void onSuccess(List<RosterBean> response) {
                callback.onSuccess(response);
            }

            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

}
