/*
 * Acts as a process-wide singleton client for the news backend. Each request method builds a path
 * and either fills a string map or serializes a bean with GsonUtil, then passes both to the shared
 * MPHttpClient with an anonymous HttpCallback. Each of those HttpCallbacks forwards onStart,
 * onError and onSuccess to the caller's ResultCallback with the value unchanged, so each method's
 * generic parameter fixes the result type. getNewsOptions returns null until init has run, and
 * none of the request methods read the options. Every call passes true as the last argument to
 * MPHttpClient.
 */
package com.garnedor.mp.sdk.news.client;

import android.content.Context;

import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.BaseClient;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.news.bean.FromResource;
import com.garnedor.mp.sdk.news.bean.NewsBean;
import com.garnedor.mp.sdk.news.bean.NewsCommentBean;
import com.garnedor.mp.sdk.news.bean.NewsTypeBean;
import com.garnedor.mp.sdk.news.client.options.NewsOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseClient typed on NewsOptions, which is why init takes a NewsOptions and is marked as
 * an override.
 */
public class NewsClient extends BaseClient<NewsOptions> {
    /**
     * Created on the first getInstance call and never replaced or cleared afterwards.
     */
    private static NewsClient instance;
    /**
     * Static, so all callers share it, and every init call overwrites it with whatever
     * SDKInit.getContext returns at that moment.
     */
    private static Context mContext;
    /**
     * Private monitor used only to guard the first creation of instance.
     */
    private static final Object LOCK = new Object();
    /**
     * An instance field on the singleton, so every caller of getInstance sees the same options.
     */
    protected NewsOptions newsOptions;

    public static NewsClient getInstance() {
        // The unlocked check lets later calls skip the monitor, and the second check inside the
        // lock stops a thread that waited on LOCK from building another client after the first one
        // was stored.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NewsClient();
                }
            }
        }
        return instance;
    }

    /**
     * A null argument is replaced by options built from a fresh Builder with nothing changed. The
     * return value is always the SDK_INIT_SUCCESS code, because nothing here can report a failure.
     */
    @Override
    public int init(NewsOptions options) {
        // Read on every call, so calling init again picks up the context that SDKInit holds at
        // that time.
        mContext = SDKInit.getContext();
        if (options == null) {
            newsOptions = new NewsOptions.Builder().build();
        } else {
            newsOptions = options;
        }

        return MPError.SDK_INIT_SUCCESS.getCode();
    }

    /**
     * Returns null if init has never been called on the singleton.
     */
    public NewsOptions getNewsOptions() {
        return newsOptions;
    }

    /**
     * 描述 获取新闻类型列表
     *
     * @param callback
     */
    public void getNewsTypeList(final ResultCallback<List<NewsTypeBean>> callback) {
        // callback is not checked for null, so a null one throws NullPointerException as soon as
        // any event is forwarded. The map is sent empty because this call takes no parameters.
        String url = "/news/v1/type";
        Map<String, String> header = new HashMap<String, String>();
        MPHttpClient.getInstance().restfulGet(url,
                header,
                new HttpCallback<List<NewsTypeBean>>() {
                    // The exception is passed on as it is and is not wrapped in a NewsError.
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(List<NewsTypeBean> newsTypeBeanList) {
                        callback.onSuccess(newsTypeBeanList);
                    }
                }, true);
    }

    /**
     * 描述 查询新闻列表
     *
     * @param typeId   新闻分类id
     * @param callback 回调
     */
    public void getNewsList(String typeId, String searchKey, String lastTime, String pageSize, String pageNum, final ResultCallback<PageDTO<NewsBean>> callback) {
        String url = "/news/v1";
        Map<String, String> header = new HashMap<String, String>();
        // Each argument is stored unchecked under the key shown. HashMap accepts null values, so a
        // null argument still adds an entry with a null value, and MPHttpClient decides what
        // happens to it. Paging values are strings, so a page size of 20 is passed as "20".
        header.put("typeID", typeId);
        header.put("searchKey", searchKey);
        header.put("lastTime", lastTime);
        header.put("pageSize", pageSize);
        header.put("pageNum", pageNum);
        MPHttpClient.getInstance().restfulGet(url,
                header,
                new HttpCallback<PageDTO<NewsBean>>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(PageDTO<NewsBean> newsBeanPageDTO) {
                        callback.onSuccess(newsBeanPageDTO);
                    }
                }, true);
    }

    /**
     * 描述 查询新闻详情
     *
     * @param id       新闻id
     * @param callback 回调
     */
    public void getNewsDetail(String id, final ResultCallback<NewsBean> callback) {
        // The id is joined into the path as plain text: a null id gives /news/v1/null, and an id
        // that contains a slash adds a path segment.
        String url = "/news/v1/" + id;
        Map<String, String> header = new HashMap<String, String>();
        MPHttpClient.getInstance().restfulGet(url,
                header,
                new HttpCallback<NewsBean>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(NewsBean newsBean) {
                        callback.onSuccess(newsBean);
                    }
                }, true);
    }

    /**
     * 描述 查询来源详情
     *
     * @param id       来源id
     * @param callback 回调
     */
    public void getFromResourceDetail(String id, final ResultCallback<FromResource> callback) {
        // Uses the same id handling as getNewsDetail under the fromResource segment; the list call
        // below uses this path without the id.
        String url = "/news/v1/fromResource/" + id;
        Map<String, String> header = new HashMap<String, String>();
        MPHttpClient.getInstance().restfulGet(url,
                header,
                new HttpCallback<FromResource>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(FromResource fromResource) {
                        callback.onSuccess(fromResource);
                    }
                }, true);
    }

    /**
     * 描述 来源列表
     *
     * @param callback 回调
     */
    public void getFromResourceList(String searchKey, String pageSize, String pageNum, final ResultCallback<PageDTO<FromResource>> callback) {
        // Pages by pageNum and pageSize only; unlike getNewsList, this call sends no lastTime key.
        String url = "/news/v1/fromResource";
        Map<String, String> header = new HashMap<String, String>();
        header.put("searchKey", searchKey);
        header.put("pageSize", pageSize);
        header.put("pageNum", pageNum);
        MPHttpClient.getInstance().restfulGet(url,
                header,
                new HttpCallback<PageDTO<FromResource>>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(PageDTO<FromResource> fromResourcePageDTO) {
                        callback.onSuccess(fromResourcePageDTO);
                    }
                }, true);
    }

    /**
     * 描述 关注
     *
     * @param fromResourceID 来源id
     * @param callback       回调
     */
    public void focusFromResource(String fromResourceID, final ResultCallback<Boolean> callback) {
        // Follow and unfollow share the attention path: this method POSTs the source id as a map
        // entry, while unfocusFromResource DELETEs it as a path segment.
        String url = "/news/v1/attention";
        Map<String, String> header = new HashMap<>();
        header.put("fromResourceID", fromResourceID);
        MPHttpClient.getInstance().restfulPost(url,
                header,
                new HttpCallback<Boolean>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        callback.onSuccess(result);
                    }
                }, true);
    }

    /**
     * 描述 取消 关注
     *
     * @param fromResourceID 来源id
     * @param callback       回调
     */
    public void unfocusFromResource(String fromResourceID, final ResultCallback<Boolean> callback) {
        // The map stays empty because the id is already in the path.
        String url = "/news/v1/attention/" + fromResourceID;
        Map<String, String> header = new HashMap<>();
        MPHttpClient.getInstance().restfulDelete(url,
                header,
                new HttpCallback<Boolean>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        callback.onSuccess(result);
                    }
                }, true);
    }

    /**
     * 描述 点赞
     *
     * @param businessID
     * @param isPraise
     * @param callback   回调
     */
    public void changePraiseStatus(String businessID, boolean isPraise, final ResultCallback<Boolean> callback) {
        // getPraiseCount reads the same path with GET; this call POSTs to it to change the state.
        String url = "/news/v1/" + businessID + "/praise";
        Map<String, String> header = new HashMap<String, String>();
        // Appending an empty string turns the flag into the text true or false, so passing false
        // still sends an entry with the value "false".
        header.put("isPraise", isPraise + "");
        MPHttpClient.getInstance().restfulPost(url,
                header,
                new HttpCallback<Boolean>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        callback.onSuccess(result);
                    }
                }, true);
    }

    /**
     * 描述 评论
     *
     * @param newsCommentBean
     * @param callback        回调
     */
    public void commentNews(NewsCommentBean newsCommentBean, final ResultCallback<NewsCommentBean> callback) {
        // The body is the whole bean as GsonUtil JSON instead of a string map. getNewsCommentList
        // reads this same path with GET.
        String url = "/news/v1/comment";
        MPHttpClient.getInstance().restfulPost(url,
                GsonUtil.getInstance().toJson(newsCommentBean),
                new HttpCallback<NewsCommentBean>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(NewsCommentBean comment) {
                        callback.onSuccess(comment);
                    }
                }, true);
    }

    /**
     * 描述 删除评论
     *
     * @param commentId
     * @param callback 回调
     */
    public void deleteNewsComment(String commentId, final ResultCallback<Boolean> callback) {
        // The comment id is joined into the path as text, with the same null and slash behaviour
        // as getNewsDetail, and the map stays empty.
        String url = "/news/v1/comment/" + commentId;
        Map<String, String> header = new HashMap<String, String>();
        MPHttpClient.getInstance().restfulDelete(url,
                header,
                new HttpCallback<Boolean>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        callback.onSuccess(result);
                    }
                }, true);
    }

    /**
     * 描述 查询点赞数量
     *
     * @param newsId   新闻id
     * @param callback 回调
     */
    public void getPraiseCount(String newsId, final ResultCallback<Integer> callback) {
        // The count arrives as a boxed Integer, and a caller that unboxes a null into an int gets
        // a NullPointerException.
        String url = "/news/v1/" + newsId + "/praise";
        Map<String, String> header = new HashMap<String, String>();
        MPHttpClient.getInstance().restfulGet(url,
                header,
                new HttpCallback<Integer>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(Integer praiseCount) {
                        callback.onSuccess(praiseCount);
                    }
                }, true);
    }

    /**
     * Fetches a page of comments for one news item with the news id in the path, while commentID,
     * lastTime, pageSize and pageNum go in as map entries. This is the reverse of
     * getNewsCommentList, which sends newsID as a map entry.
     */
    public void getNewsSecondCommentList(String commentID, String newsID, String pageSize, String lastTime, String pageNum,  final ResultCallback<PageDTO<NewsCommentBean>> callback) {
        String url = "/news/v1/" + newsID + "/comment";
        Map<String, String> header = new HashMap<String, String>();
        header.put("commentID", commentID);
        header.put("lastTime", lastTime);
        header.put("pageSize", pageSize);
        header.put("pageNum", pageNum);
        MPHttpClient.getInstance().restfulGet(url,
                header,
                new HttpCallback<PageDTO<NewsCommentBean>>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(PageDTO<NewsCommentBean> newsCommentBeanPageDTO) {
                        callback.onSuccess(newsCommentBeanPageDTO);
                    }
                }, true);
    }

    /**
     * Issues a GET on the path that commentNews POSTs to, with newsID and the three paging values
     * all sent as map entries.
     */
    public void getNewsCommentList(String newsID, String pageSize, String lastTime, String pageNum,  final ResultCallback<PageDTO<NewsCommentBean>> callback) {
        String url = "/news/v1/comment";
        Map<String, String> header = new HashMap<String, String>();
        header.put("newsID", newsID);
        header.put("lastTime", lastTime);
        header.put("pageSize", pageSize);
        header.put("pageNum", pageNum);
        MPHttpClient.getInstance().restfulGet(url,
                header,
                new HttpCallback<PageDTO<NewsCommentBean>>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(PageDTO<NewsCommentBean> newsCommentBeanPageDTO) {
                        callback.onSuccess(newsCommentBeanPageDTO);
                    }
                }, true);
    }

    /**
     * 描述 搜索
     *
     * @param searchKey 搜索关键字
     * @param callback  回调
     */
    public void searchNewsTypeList(String searchKey, final ResultCallback<List<NewsTypeBean>> callback) {
        // Returns a plain list, not a PageDTO, so no paging keys are sent and searchKey is the
        // only entry.
        String url = "/news/v1/type/search";
        Map<String, String> header = new HashMap<String, String>();
        header.put("searchKey", searchKey);
        MPHttpClient.getInstance().restfulGet(url,
                header,
                new HttpCallback<List<NewsTypeBean>>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(List<NewsTypeBean> newsTypeBeanList) {
                        callback.onSuccess(newsTypeBeanList);
                    }
                }, true);
    }

    /**
     * 描述 收藏
     *
     * @param newsBean
     * @param callback
     */
    public void collectNews(NewsBean newsBean, final ResultCallback<Boolean> callback) {
        // Unlike every other path here, this one has no /news prefix. The whole NewsBean is
        // serialized as the body, and the reply is only a Boolean.
        String url = "/v1/collection";
        MPHttpClient.getInstance().restfulPost(url,
                GsonUtil.getInstance().toJson(newsBean),
                new HttpCallback<Boolean>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(Boolean newsBeanBoolean) {
                        callback.onSuccess(newsBeanBoolean);
                    }
                }, true);
    }

    /**
     * 描述 取消收藏
     *
     * @param objIDS
     * @param callback
     */
    public void unCollect(String objIDS, final ResultCallback<Boolean> callback) {
        // Sends a DELETE to the same path that collectNews POSTs to, and objIDS is passed as a
        // single string with no splitting here.
        String url = "/v1/collection";
        Map<String, String> header = new HashMap<String, String>();
        header.put("objIDS", objIDS);
        MPHttpClient.getInstance().restfulDelete(url,
                header,
                new HttpCallback<Boolean>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(Boolean newsBeanBoolean) {
                        callback.onSuccess(newsBeanBoolean);
                    }
                }, true);
    }

    /**
     * 描述 当前用户角色未读数量
     *
     * @param lastTime
     * @param callback
     */
    public void getNewsUnreadNum(String lastTime, final ResultCallback<Integer> callback) {
        // lastTime is the only entry, and the count comes back as a boxed Integer, the same as in
        // getPraiseCount.
        String url = "/news/v1/unread";
        Map<String, String> header = new HashMap<String, String>();
        header.put("lastTime", lastTime);
        MPHttpClient.getInstance().restfulGet(url,
                header,
                new HttpCallback<Integer>() {
                    public void onError(Exception e) {
                        callback.onError(e);
                    }

                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(Integer unreadNum) {
                        callback.onSuccess(unreadNum);
                    }
                }, true);
    }
}
