/*
 * Wraps the zone server calls behind one lazily created shared instance. Most query and update
 * methods build a Request with a business ID and an ordered list of string parameters, post it
 * through MPHttpClient, and pass the HttpCallback events on to the caller's callback. init must
 * run first, because it stores the context that most requests and the preference lookups use;
 * SDKInit must also hold a user, since the uid is read on almost every call. Sending a post is a
 * chain: sendZone validates the bean, uploadFiles sends pending attachments through uploadFile and
 * combines their progress, and doSendZone posts the serialized bean only after every upload
 * succeeds. getZoneList stores the page's last time in per-user preferences, and
 * getZoneUnreadCount reads it later.
 */
package com.garnedor.mp.sdk.zone.client;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garnedor.mp.sdk.basebusiness.bean.FileBean;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.BaseClient;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.error.ExceptionEngine;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;
import com.garnedor.mp.sdk.core.net.model.ApiResponse;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;
import com.garnedor.mp.sdk.basebusiness.bean.zone.CommentBean;
import com.garnedor.mp.sdk.zone.bean.PraiseUser;
import com.garnedor.mp.sdk.zone.bean.ZoneBean;
import com.garnedor.mp.sdk.zone.bean.ZoneSendPermisstionBean;
import com.garnedor.mp.sdk.zone.bean.ZoneTypeBean;
import com.garnedor.mp.sdk.zone.client.options.ZoneOptions;
import com.garnedor.mp.sdk.zone.net.ZoneError;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: 政务圈SDK实现类 </p>
 *
 */
public class ZoneClient extends BaseClient<ZoneOptions> {
    /**
     * Monitor used only by getInstance while it creates the shared instance.
     */
    private static final Object LOCK = new Object();
    /**
     * The one shared client, created on the first getInstance call and kept afterwards.
     */
    private static ZoneClient instance = null;
    /**
     * Static context captured by init from SDKInit. Requests built with mContext and all
     * preference lookups use it, so they rely on init having run.
     */
    private static Context mContext;
    /**
     * Options set by init; when init receives null, they are the builder's defaults.
     */
    protected ZoneOptions zoneOptions;

    /**
     * Upper bound checked by sendZone: a body of 500 characters passes, and one of 501 is rejected
     * with ZONE_TEXT_LENGTH_OVER_500.
     */
    public static final int MAXIMUM_CONTENT_LENGTH = 500;

    private ZoneClient() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building a client.
     */
    static public ZoneClient getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ZoneClient();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the context from SDKInit, so SDKInit must already hold one. There is no failure path:
     * the SDK_INIT_SUCCESS code is returned whether or not options were given.
     */
    @Override
    public int init(ZoneOptions options) {
        mContext =  SDKInit.getContext();
        if (options == null) {
            zoneOptions = new ZoneOptions.Builder().build();
        } else {
            zoneOptions = options;
        }

        return MPError.SDK_INIT_SUCCESS.getCode();
    }

    public ZoneOptions getOptions() {
        return  zoneOptions;
    }

    /**
     * 获取政务圈信息列表
     * @param typeId 类型ID
     */
    public void getZoneList(String typeId, String targetDeptId, String pageSize, String pageNum, ResultCallback<PageDTO<ZoneBean>> callback) {


        // The parameter list is positional: uid, target department, type, page size, page number.
        // Reordering the adds changes which value lands in each slot.
        Request request = new Request(SDKInit.getContext());
        request.setBusinessID("J_Z_0001");
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(targetDeptId);
        params.add(typeId);
        params.add(pageSize);
        params.add(pageNum);
        request.setParams(params);
        // Logs the whole serialized request, parameter values included.
        LogUtil.d(GsonUtil.getInstance().toJson(request));
        MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<ZoneBean>>() {
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(PageDTO<ZoneBean> zoneBeanPageDTO) {

                // Preferences are scoped by company id and user id, so each user of each company
                // keeps a separate lastZoneTime.
                SharedPreferencesHelper helper =  PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(),SDKInit.getUser().getUid());

                // Saved before the result is forwarded, so getZoneUnreadCount counts from the last
                // time of the most recently fetched page. Every successful call overwrites it,
                // later pages included.
                helper.putStringValue("lastZoneTime", zoneBeanPageDTO.getLastTime());

                callback.onSuccess(zoneBeanPageDTO);
            }

            public void onError(Exception e) {
                callback.onError(e);

            }
        });
    }


    /**
     * 获取政务圈评论列表
     * @param zoneId 政务圈ID
     */
    public void getZoneCommentList(String zoneId,  ResultCallback<List<CommentBean>> callback) {

        // Sends only the zone id; the comment list is forwarded unchanged.
        Request request = new Request(SDKInit.getContext());
        request.setBusinessID("J_Z_0017");
        List<String> params = new ArrayList<>();
        params.add(zoneId);
        request.setParams(params);
        LogUtil.d(GsonUtil.getInstance().toJson(request));
        MPHttpClient.getInstance().post(request, new HttpCallback<List<CommentBean>>() {
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<CommentBean> commentBeans) {
                callback.onSuccess(commentBeans);
            }

            public void onError(Exception e) {
                callback.onError(e);

            }
        });
    }


    /**
     * 获取政务圈评论列表(分页)
     * @param zoneId 政务圈ID
     */
    public void getZoneCommentListPaging(String zoneId, String pageSize, String pageNum, ResultCallback<PageDTO<CommentBean>> callback) {

        Request request = new Request(SDKInit.getContext());
        // Same layout as the unpaged comment call, with page size and page number appended after
        // the zone id.
        request.setBusinessID("J_Z_0018");
        List<String> params = new ArrayList<>();
        params.add(zoneId);
        params.add(pageSize);
        params.add(pageNum);
        request.setParams(params);
        LogUtil.d(GsonUtil.getInstance().toJson(request));
        MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<CommentBean>>() {
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(PageDTO<CommentBean> commentBeanPageDTO) {
                callback.onSuccess(commentBeanPageDTO);
            }

            public void onError(Exception e) {
                callback.onError(e);

            }
        });
    }

    /**
     * 获取政务圈的赞列表（分页）
     *
     * @param zoneId 政务圈ID
     */
    public void getZonePraiseListPaging(String zoneId, String pageSize, String pageNum, ResultCallback<PageDTO<PraiseUser>> callback) {

        Request request = new Request(SDKInit.getContext());
        // Parameter layout matches the paged comment call: zone id, page size, page number.
        request.setBusinessID("J_Z_0019");
        List<String> params = new ArrayList<>();
        params.add(zoneId);
        params.add(pageSize);
        params.add(pageNum);
        request.setParams(params);
        LogUtil.d(GsonUtil.getInstance().toJson(request));
        MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<PraiseUser>>() {
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(PageDTO<PraiseUser> praiseUserPageDTO) {
                callback.onSuccess(praiseUserPageDTO);
            }

            public void onError(Exception e) {
                callback.onError(e);

            }
        });
    }



    /**
     * 获取政务圈信息列表（阻塞等待结果）
     *
     * @param typeId 类型ID
     */
    public PageDTO<ZoneBean> getZoneListSync(String typeId, String targetDeptId, String pageSize, String pageNum, ResultCallback<PageDTO<ZoneBean>> callback) {

        // One-element arrays let the anonymous callback write values that this method reads after
        // waiting, because captured locals must be effectively final.
        final PageDTO<ZoneBean>[] pageDTOReturn = new PageDTO[1];
        // Completion flag, read and written only while holding the caller's callback monitor.
        final boolean[] finished = {false};
        Request request = new Request(SDKInit.getContext());
        request.setBusinessID("J_Z_0001");
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(targetDeptId);
        params.add(typeId);
        params.add(pageSize);
        params.add(pageNum);
        request.setParams(params);
        LogUtil.d(GsonUtil.getInstance().toJson(request));

        MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<ZoneBean>>() {
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(PageDTO<ZoneBean> zoneBeanPageDTO) {

                SharedPreferencesHelper helper =  PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(),SDKInit.getUser().getUid());

                helper.putStringValue("lastZoneTime", zoneBeanPageDTO.getLastTime());

                // The caller's callback is still notified asynchronously, and this happens before
                // the page is stored for the blocking return.
                callback.onSuccess(zoneBeanPageDTO);

                // Written before the synchronized block; releasing the monitor after this write,
                // and the waiter acquiring it, makes the value visible to the waiting thread.
                pageDTOReturn[0] = zoneBeanPageDTO;

                // The caller's callback object doubles as the monitor, so it must be non-null and
                // is the same object for waiter and notifier.
                synchronized (callback) {
                    finished[0] = true;
                    callback.notifyAll();
                }
            }

            public void onError(Exception e) {
                callback.onError(e);

                // On error the result slot is never filled, so the method returns null.
                synchronized (callback) {
                    finished[0] = true;
                    callback.notifyAll();
                }
            }
        });

        // Blocks the calling thread until onSuccess or onError sets the flag. Looping on the flag
        // covers both a spurious wakeup and a notify that arrived before wait began, when the flag
        // is already true.
        synchronized (callback) {
            try {
                while (!finished[0]) {
                    callback.wait();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status, then falls through and returns whatever was
                // stored so far, possibly null.
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }
        }

        return pageDTOReturn[0];
    }

    /**
     * 获取政务圈类型
     *
     * @param deptId 部门Id
     */
    public void getZoneTypeList(String deptId, ResultCallback<List<ZoneTypeBean>> callback) {
        // Built with mContext, so this depends on init having run.
        Request request = new Request(mContext);
        request.setBusinessID("J_Z_0002");
        List<String> params = new ArrayList<>();
        params.add(deptId);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<List<ZoneTypeBean>>() {
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<ZoneTypeBean> data) {

                callback.onSuccess(data);
            }

            public void onError(Exception e) {
                callback.onError(e);

            }
        });
    }

    /**
     * 获取政务圈用户有权限的部门
     */
    public void getZoneSendPermisstion( ResultCallback<List<ZoneSendPermisstionBean>> callback) {
        // Sends only the current uid.
        Request request = new Request(mContext);
        request.setBusinessID("J_Z_0010");
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        // The response is read as a list of maps, each map pairing department ids with names.
        MPHttpClient.getInstance().post(request, new HttpCallback<List<Map<String,String>>>() {
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<Map<String,String>> permissionList) {

                List<ZoneSendPermisstionBean> zoneSendPermisstionBeans = new ArrayList<>();

                // A null or empty response becomes an empty list passed to onSuccess, not an
                // error.
                if(permissionList!=null&&permissionList.size()>=1){

                    for(Map<String,String> permisstionMap:permissionList){
                        // Every key of every map becomes one bean. For example,
                        // [{"d1":"A","d2":"B"}] gives beans (d1, A) and (d2, B), in the map's key
                        // iteration order.
                        for(String key:permisstionMap.keySet()){
                            ZoneSendPermisstionBean bean = new ZoneSendPermisstionBean();
                            bean.setDeptName(permisstionMap.get(key));
                            bean.setDeptId(key);
                            zoneSendPermisstionBeans.add(bean);
                        }
                    }
                }
                callback.onSuccess(zoneSendPermisstionBeans);
            }

            public void onError(Exception e) {
                callback.onError(e);

            }
        });
    }

    /**
     * Serializes the whole bean to JSON as the single parameter. The caller's onStart is not fired
     * here, because sendZone already fired it.
     */
    private void doSendZone(ZoneBean zoneBean,final ProgressCallback<Boolean> callback){
        Request request = new Request(mContext);
        request.setBusinessID("J_Z_0004");
        List<String> params = new ArrayList<>();
        String zoneBeanJson = GsonUtil.getInstance().toJson(zoneBean);

        params.add(zoneBeanJson);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean result) {
                // Only success or error reaches the progress callback from this step; no progress
                // is reported for the post itself.
                callback.onSuccess(result);
            }

            public void onError(Exception e) {
                callback.onError(e);

            }
        });
    }

    /**
     * 添加评论
     *
     * @param zoneMsgId       政务圈消息ID
     * @param content         评论内容
     * @param targetCommentId 被评论的评论ID（为空或“”时为直接回复政务圈）
     */
    public void addZoneComment(String zoneMsgId, String content, String targetCommentId, final ResultCallback<String> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_Z_0013");
        List<String> params = new ArrayList<>();

        params.add(zoneMsgId);
        // Order is zone message id, commenting uid, content, target comment id.
        params.add(SDKInit.getUser().getUid());
        params.add(content);

        // Null becomes an empty string, so null and "" both produce a direct reply to the post.
        params.add(targetCommentId==null?"":targetCommentId);

        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<String>() {
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String commentId) {
                callback.onSuccess(commentId);
            }

            public void onError(Exception e) {
                callback.onError(e);

            }
        });
    }

    /**
     * 删除评论
     *
     * @param commentId 评论ID
     */
    public void deleteZoneComment(String commentId, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_Z_0014");
        List<String> params = new ArrayList<>();
        // Comment id comes first and the uid second.
        params.add(commentId);
        params.add(SDKInit.getUser().getUid());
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
     * 赞文章
     * @param zoneMsgId 文章ID
     */
    public void addZonePraise(String zoneMsgId, ResultCallback<Boolean> callback) {
        // Shares one request path with cancelZonePraise; only the flag differs.
        setPraiseStatus(zoneMsgId, true, callback);
    }

    /**
     * 取消赞
     * @param zoneMsgId 文章ID
     */
    public void cancelZonePraise(String zoneMsgId, ResultCallback<Boolean> callback) {
        setPraiseStatus(zoneMsgId, false, callback);
    }

    /**
     * 置顶文章
     * @param zoneMsgId 文章ID
     */
    public void addZoneTopStatus(String zoneMsgId, ResultCallback<Boolean> callback) {
        // Shares setTopStatus with cancelZoneTopStatus; the flag selects the business ID.
        setTopStatus(zoneMsgId, true, callback);
    }


    /**
     * 取消置顶文章
     * @param zoneMsgId 文章ID
     */
    public void cancelZoneTopStatus(String zoneMsgId, ResultCallback<Boolean> callback) {
        setTopStatus(zoneMsgId, false, callback);
    }


    /**
     * 赞模块
     * @param zoneMsgId 文章ID
     * @param praise  是则赞，否取消赞
     */
    private void setPraiseStatus(String zoneMsgId, boolean praise, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_Z_0012");
        List<String> params = new ArrayList<>();
        params.add(zoneMsgId);
        params.add(SDKInit.getUser().getUid());
        // The praise flag is encoded as the string "1" for true and "0" for false.
        params.add(praise ? "1" : "0");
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
     * 置顶模块
     * @param zoneMsgId 文章ID
     */
    private void setTopStatus(String zoneMsgId, boolean isTop, final ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);

        // Unlike setPraiseStatus, which sends a flag parameter, this picks the business ID: true
        // uses J_Z_0008 and false uses J_Z_0009. The parameters are identical for both.
        if(!isTop)
        {
            request.setBusinessID("J_Z_0009");
        }
        else
        {
            request.setBusinessID("J_Z_0008");
        }

        List<String> params = new ArrayList<>();
        // Uid comes before the message id here, which is the reverse of setPraiseStatus.
        params.add(SDKInit.getUser().getUid());
        params.add(zoneMsgId);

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
     * 文章搜索
     * @param searchKey 搜索的关键字
     */
    public void searchZone(String searchKey, String pageNum, String pageSize, ResultCallback<PageDTO<ZoneBean>> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_Z_0006");
        List<String> params = new ArrayList<>();
        // Positions differ from the signature: key, page size, page number, then uid, even though
        // pageNum precedes pageSize in the arguments.
        params.add(searchKey);
        params.add(pageSize);
        params.add(pageNum);
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);

        MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<ZoneBean>>() {
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(PageDTO<ZoneBean> pageDTO) {
                callback.onSuccess(pageDTO);
            }

            public void onError(Exception e) {
                callback.onError(e);

            }
        });
    }

    /**
     * 添加文章类型
     * @param name 文章类型名称
     */
    public void addZoneType(String name, String deptId, ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_Z_0005");
        List<String> params = new ArrayList<>();

        // The type is built client-side, stamped with the creator's name and uid from SDKInit, and
        // sent as one JSON parameter.
        ZoneTypeBean zoneTypeBean = new ZoneTypeBean();
        zoneTypeBean.setDeptID(deptId);
        zoneTypeBean.setTypeName(name);
        zoneTypeBean.setCreateUserName(SDKInit.getUser().getName());
        zoneTypeBean.setCreateUserID(SDKInit.getUser().getUid());
        params.add(GsonUtil.getInstance().toJson(zoneTypeBean));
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
     * 删除文章
     * @param zoneMsgId 文章ID
     */
    public void deleteZone(String zoneMsgId, ResultCallback<Boolean> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_Z_0007");
        List<String> params = new ArrayList<>();
        // Uid first, then the message id, as in setTopStatus.
        params.add(SDKInit.getUser().getUid());
        params.add(zoneMsgId);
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
     * 获取政务圈可查看的部门列表
     */
    public void getTargetDeptList(ResultCallback<List<OrganiseBean>> callback) {
        Request request = new Request(mContext);
        request.setBusinessID("J_Z_0011");
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<List<OrganiseBean>>() {
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(List<OrganiseBean> organiseBeans) {
                callback.onSuccess(organiseBeans);
            }

            public void onError(Exception e) {
                callback.onError(e);

            }
        });
    }

    /**
     * 发送政务圈文章
     * @param zoneBean 文章Bean
     */
    public void sendZone(final ZoneBean zoneBean, final ProgressCallback<Boolean> callback) {
        // onStart fires before validation, so a rejected post still delivers onStart and then
        // onError.
        callback.onStart();
        // Checks run in order and stop at the first failure: missing type, then empty content,
        // then length.
        if(TextUtils.isEmpty(zoneBean.getTypeID())){
            callback.onError(ExceptionEngine.getApiException(ZoneError.ZONE_SEND_NO_TYPE));
            return;
        }
        // An empty body is accepted only when isFileEdited reports at least one file not yet
        // uploaded. A bodiless post with no file list, an empty list, or only uploaded files is
        // rejected.
        if(TextUtils.isEmpty(zoneBean.getBody()) && ! isFileEdited(zoneBean)){

            callback.onError(ExceptionEngine.getApiException(ZoneError.ZONE_CONTENT_IS_EMPTY));
            return;
        }

        // A null body skips the length check.
        if(zoneBean.getBody()!=null&&zoneBean.getBody().length()>MAXIMUM_CONTENT_LENGTH)
        {
            callback.onError(ExceptionEngine.getApiException(ZoneError.ZONE_TEXT_LENGTH_OVER_500));
            return;
        }
        // 需要上传的文件
        final List<FileBean> zoneBeanFileList = zoneBean.getFileList();
        if(zoneBeanFileList!=null&&zoneBeanFileList.size()>0) {
            // fileBeanMap holds every file by id. editedFileBeansMap holds only those neither
            // UPLOADSUCCESS nor UPLOADING, which are the ones uploadFiles will send. Files sharing
            // an id collapse into one entry.
            final HashMap<String, FileBean> fileBeanMap = new HashMap<>(zoneBeanFileList.size());
            final HashMap<String, FileBean> editedFileBeansMap = new HashMap<>(zoneBeanFileList.size());
            for (FileBean fileBean : zoneBeanFileList) {
                fileBeanMap.put(fileBean.getFileID(), fileBean);
                if(fileBean.getFileStatus()!= FileStatus.UPLOADSUCCESS &&fileBean.getFileStatus()!= FileStatus.UPLOADING ){
                    editedFileBeansMap.put(fileBean.getFileID(),fileBean);
                }
            }
            uploadFiles(fileBeanMap,editedFileBeansMap, new ProgressCallback<Boolean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Boolean data) {
                    // Runs only after uploadFiles reports success; an upload error goes to the
                    // caller and the post is not sent.
                    doSendZone(zoneBean,callback);
                }

                @Override
                public void onError(Exception e) {
                    callback.onError(e);
                }

                @Override
                public void onProgress(long currentSize, long totalSize, float progress) {
                    // 上传进度
                    callback.onProgress(currentSize,totalSize,progress);
                }
            });

        }else {
            // 发表政务圈
            doSendZone(zoneBean,callback);
        }
    }

    /**
     * Uploads every pending file and calls onSuccess once the success count equals the number of
     * pending files. An empty pending map succeeds at once, so a post whose files are all uploaded
     * or uploading goes straight to doSendZone.
     */
    private void uploadFiles(final HashMap<String, FileBean> fileBeanMap,final HashMap<String, FileBean> editedFileBeansMap, final ProgressCallback<Boolean> callback) {
        Collection<FileBean> editFileBeans = editedFileBeansMap.values();
        if (editFileBeans.isEmpty()) {
            callback.onSuccess(true);
            return;
        }
        // 上传文件，全部上传成功后再发表政务圈
        long totalEditFileSize = 0;
        // Sum of pending file sizes, used as the denominator of the combined progress. Two files
        // of 200 and 300 give 500.
        for (FileBean fileBean: editFileBeans) {
            totalEditFileSize += fileBean.getFileSize();
        }
        // Counter held in an array so the upload callbacks can increment it.
        final int[] sendSuccessCount = {0};
        // Bytes sent so far for each pending file, keyed by file id.
        final HashMap<String,Float> currentProgressMap = new HashMap<>();
        for (FileBean fileBean: editFileBeans) {
            // 文件已经上传完成
            if(fileBean.getFileStatus()==FileStatus.UPLOADSUCCESS){
                // A file whose current status is already UPLOADSUCCESS counts as done without
                // being re-sent. If that brings the count to the pending total, success is
                // reported and the loop ends.
                sendSuccessCount[0] ++;
                if (sendSuccessCount[0] == editFileBeans.size()) {
                    callback.onSuccess(true);
                    return;
                }
            }
            File file = new File(fileBean.getFilePath());
            // A missing or zero-length file reports ZONE_FILE_NOT_EXSITS, then the loop moves on;
            // that file never increments the success count.
            if(file==null||!file.exists()||file.length()==0){
                callback.onError(ExceptionEngine.getApiException(ZoneError.ZONE_FILE_NOT_EXSITS));
                // 该错误需要马上抛给用户
                continue;
            }


            // Per-file flag read by the delayed status check in onStart.
            final boolean[] uploadSuccess = {false};
            final FileBean finalFileBean = fileBean;
            // Captured as the size total of every file in the upload set.
            final long tempTotalEditFileSize = totalEditFileSize;
            // Each upload starts without waiting for the previous one, so callbacks for different
            // files can interleave.
            uploadFile(mContext, file, fileBean,new ProgressCallback<String>() {
                @Override
                public void onStart() {

                    // 要处理指定时间后还未上传成功，则更改上传状态
                    Handler handler = new Handler();
                    // The no-argument Handler binds to the current thread's Looper, so onStart
                    // must run on a looper thread. After 31000 ms, a file not yet marked
                    // successful is set to UPLOADFAILED; the upload is not cancelled and the
                    // callback is not called.
                    handler.postDelayed(() -> {
                        if(!uploadSuccess[0]){
                            finalFileBean.setFileStatus(FileStatus.UPLOADFAILED);
                        }
                    }, 31000);
                }

                @Override
                public void onSuccess(String fileId) {
                    // 该文件上传成功
                    finalFileBean.setFileStatus(FileStatus.UPLOADSUCCESS);
                    // Flags the bean as uploaded in this send, in addition to its UPLOADSUCCESS
                    // status.
                    finalFileBean.setUploadedJustNow(true);
                    sendSuccessCount[0] ++;
                    uploadSuccess[0] = true;
                    // With two pending files, the first success makes the count 1 and the second
                    // makes it 2, equal to the size, so onSuccess fires once.
                    if (sendSuccessCount[0] == editFileBeans.size()) {
                        callback.onSuccess(true);
                    }

                }

                @Override
                public void onError(Exception e) {
                    // 文件上传失败
                    callback.onError(e);
                }

                @Override
                public void onProgress(long currentSize, long totalSize, float progress) {
                    // 更改文件进度 UI
                    fileBean.setProgress(progress);
                    // Puts the same bean back under its id after its progress is updated.
                    fileBeanMap.put(fileBean.getFileID(),fileBean);
                    // Keeps the latest byte count for this file, replacing any earlier report.
                    currentProgressMap.put(fileBean.getFileID(),currentSize+0.0f);
                    // Combined progress is emitted only after every pending file has reported at
                    // least once, so the sum covers all of them. With files of 200 and 300 bytes
                    // reporting 100 and 150, the result is 250 of 500, a fraction of 0.5.
                    if(currentProgressMap.size()==editedFileBeansMap.size()){
                        long currentTotalProgress = getCurrentTotalProgress();
                        callback.onProgress(currentTotalProgress ,tempTotalEditFileSize,currentTotalProgress*1.0f/tempTotalEditFileSize);
                    }
                }

                // Adds the per-file float byte counts into a long. The compound assignment
                // truncates the fraction on each step.
                private long getCurrentTotalProgress() {
                    Collection<Float> currentSizeList = currentProgressMap.values();
                    long currentTotalProgress = 0;
                    for (Float currentProgress: currentSizeList) {
                        currentTotalProgress += currentProgress;
                    }
                    return currentTotalProgress;
                }
            });
        }
    }

    /**
     * 获取政务圈未读数量
     */
    public void getZoneUnreadCount(ResultCallback<Integer> callback) {

        // Reads the time stored by getZoneList under the same company and user scope.
        SharedPreferencesHelper helper =  PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(),SDKInit.getUser().getUid());
        String lastZoneTime = helper.getStringValue("lastZoneTime");

        // With no stored time, one unread item is reported immediately, with no request and no
        // onStart.
        if(TextUtils.isEmpty(lastZoneTime)){

            callback.onSuccess(1);
            return ;
        }


        Request request = new Request(mContext);
        request.setBusinessID("J_Z_0016");
        List<String> params = new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        // Uid first, then the stored last time.
        params.add(lastZoneTime);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<String>() {
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String count) {
                try {
                    // A numeric reply such as "5" gives 5. A null or non-numeric reply throws and
                    // is reported as 0, not as an error.
                    int countNum = Integer.parseInt(count);
                    callback.onSuccess(countNum);
                } catch (Exception e) {
                    callback.onSuccess(0);
                    e.printStackTrace();
                }
            }

            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 文件上传
     * @param context  context
     * @param file 文件
     */
    private void uploadFile(Context context, File file, FileBean fileBean, ProgressCallback<String> callback ){

        // Uploads under the bean's file id, with width and height sent as decimal strings.
        MPHttpClient.getInstance().uploadFile(fileBean.getFileID(),file, fileBean.getWidth()+"", fileBean.getHeight()+"", new ProgressCallback<ApiResponse<String>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(ApiResponse<String> apiResponse) {
                // Success requires a non-null response, isSuccess, and a non-empty file id in the
                // data; anything else is reported as ZONE_SEND_FILE_FAILED.
                if(apiResponse!=null&&apiResponse.isSuccess()){
                    String fileId = apiResponse.getData();
                    if(!TextUtils.isEmpty(fileId)){
                        callback.onSuccess(fileId);
                    }else {
                        callback.onError(ExceptionEngine.getApiException(ZoneError.ZONE_SEND_FILE_FAILED));
                    }
                }else {
                    callback.onError(ExceptionEngine.getApiException(ZoneError.ZONE_SEND_FILE_FAILED));
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors are converted through ExceptionEngine.handleException before
                // they reach the caller.
                callback.onError(ExceptionEngine.handleException(e));
            }

            @Override
            public void onProgress(long currentSize, long totalSize, float progress) {
               callback.onProgress(currentSize,totalSize,progress);
            }
        });
    }

    /**
     * Returns true when at least one file is not UPLOADSUCCESS. A null list, an empty list, or a
     * list of only uploaded files gives false.
     */
    private boolean isFileEdited(ZoneBean zoneBean) {

        List<FileBean> fileList = zoneBean.getFileList();

        if (fileList == null) {
            return false;
        }

        int uploadSuccessFileCount = 0;

        for (FileBean fileBean :fileList){

            if (fileBean.getFileStatus()== FileStatus.UPLOADSUCCESS){
                uploadSuccessFileCount++;
            }
        }

        // Counts compared directly: with 3 files of which 2 are uploaded, 2 differs from 3 and the
        // result is true.
        if(uploadSuccessFileCount!=fileList.size()){

            return true;
        }else
        {
            return  false;
        }
    }
}
