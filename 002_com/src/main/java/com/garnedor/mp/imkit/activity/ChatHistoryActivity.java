/*
 * Shows a read-only, paged history of one chat and loads older pages as the user pulls down. The
 * chat target arrives as a serialized ModeFrameBean in the intent extras (getExras). initDataView
 * finds the views, initView wires the list and adapter, and getDate asks IMClient for a page and
 * inserts the result at the top. The page field counts pages loaded so far and is the only state
 * shared between the first load and each pull-to-refresh. Voice playback is stopped and audio
 * focus released when the screen stops.
 */
package com.garnedor.mp.imkit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.adapter.ChatMsgAdapter;
import com.garnedor.mp.imkit.callback.OnLoadError;
import com.garnedor.mp.imkit.callback.OnLoadSuccess;
import com.garnedor.mp.imkit.msgview.AudioMsgView;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.BeanFactory;
import com.garnedor.mp.sdk.im.bean.FileMsgBean;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;
import com.garnedor.mp.sdk.im.bean.VoiceMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.callback.AfterPermissiom;
import com.garnedor.mp.uicore.crossmodule.IGetPubPlatInfoService;
import com.garnedor.mp.uicore.customview.watermark.WaterMarkTextUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.List;
import java.util.Map;

@Route(path = "/im/chatHistoryActivity")
public class ChatHistoryActivity extends ChatBaseActivity {
    /**
     * Identifies the chat (receiver code and mode) whose history is shown; getDate and the adapter
     * both read it, so the launching intent must carry it under "modeFrameBean".
     */
    private ModeFrameBean modeFrameBean;
    private RecyclerView list;
    private LinearLayoutManager linearLayoutManager;
    private ChatMsgAdapter chatMsgAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Number of pages already loaded. Requests always ask for page + 1, so the first request is
     * page 1, and only a non-empty result advances it.
     */
    private int page = 0;
    private int pageSize = 20;
    private AfterPermissiom afterPermissiom;//权限回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        // swipeRefreshLayout and list are assigned only in initDataView, so they must already be
        // set when super.onCreate returns; the spinner stays until the first page answers.
        swipeRefreshLayout.setRefreshing(true);
        setTitle("历史消息");
        initView();
        // Starting from 0 makes getDate fetch page 1 first, and lets onSuccess tell an empty chat
        // apart from one whose older pages have run out.
        page = 0;
        getDate(page + 1);
    }

    private void getDate(int pageNum) {
        IMClient.chatManager().getHistoryMessageByChatMode(
                modeFrameBean.getReceiverCode(),
                modeFrameBean.getMode(),
                pageNum,
                pageSize,
                new ResultCallback<PageDTO<BaseMsgBean>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(PageDTO<BaseMsgBean> data) {
                        swipeRefreshLayout.setRefreshing(false);
                        // This local list shadows the RecyclerView field of the same name inside
                        // the callback.
                        List<BaseMsgBean> list = data.getList();
                        // An empty result at page 0 means nothing was ever loaded, so the chat has
                        // no history; at page > 0 the older pages are used up. page stays
                        // unchanged either way, so another pull asks for the same page again.
                        if (null == list || list.size() < 1) {
                            if (page > 0) {
                                ToastUtil.showShortToast(ChatHistoryActivity.this, "没有更多聊天记录了");
                                return;
                            }
                            ToastUtil.showShortToast(ChatHistoryActivity.this, "没有相关聊天记录");
                            return;
                        }
                        // Each page is inserted above what is already shown. Example: with 20
                        // messages listed and 20 older ones returned, the new ones take positions
                        // 0–19, and the view scrolls to position 19 with a 30px offset. This keeps
                        // the boundary between the two pages on screen instead of jumping to the
                        // top.
                        page++;
                        chatMsgAdapter.addDateFromTop(list);
                        linearLayoutManager.scrollToPositionWithOffset(list.size() - 1, 30);
                    }

                    @Override
                    public void onError(Exception e) {
                        // page is not advanced on failure, so the next pull retries the same page.
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showShortToast(ChatHistoryActivity.this, "获取历史消息失败，请稍候重试");
                    }
                });
    }

    private void initView() {
        WaterMarkTextUtil waterMarkTextUtil = new WaterMarkTextUtil();
        // Draws the current user's name as a watermark behind the message list.
        waterMarkTextUtil.setWaterMarkTextBg(list, getApplicationContext(), SDKInit.getUser().getName());
        //解决闪烁
        ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
        list.getItemAnimator().setChangeDuration(0);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);
        //初始化聊天列表，设置为非编辑模式
        chatMsgAdapter = new ChatMsgAdapter(mContext, modeFrameBean, false);
        list.setAdapter(chatMsgAdapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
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
        // A missing intent or missing extras leave modeFrameBean null without any message here.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        modeFrameBean = (ModeFrameBean) extras.getSerializable("modeFrameBean");
    }

    @Override
    protected void onStop() {
        // Stopping the screen releases audio focus and stops any voice message AudioMsgView is
        // playing.
        PublicTool.muteAudioFocus(ChatHistoryActivity.this, false);
        AudioMsgView.stopPlay();
        super.onStop();
    }

    /**
     * Builds a message bean from a key/value map by serializing it to JSON and letting BeanFactory
     * pick the class for MsgType; it returns null when the factory does. A built bean is marked as
     * receiving, and image, voice and file beans are marked as uploaded. Voice beans also get
     * setPlay(true).
     */
    private BaseMsgBean toMsgBean(Map<String, String> info, int MsgType) {
        BaseMsgBean msgBean = BeanFactory.getMsgBeanByType(MsgType, GsonUtil.getInstance().toJson(info));
        if (msgBean != null) {
            msgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
            if (msgBean instanceof ImgMsgBean) {
                ((ImgMsgBean) msgBean).setFileStatus(FileStatus.UPLOADSUCCESS);
            } else if (msgBean instanceof VoiceMsgBean) {
                ((VoiceMsgBean) msgBean).setFileStatus(FileStatus.UPLOADSUCCESS);
                ((VoiceMsgBean) msgBean).setPlay(true);
            } else if (msgBean instanceof FileMsgBean) {
                ((FileMsgBean) msgBean).setFileStatus(FileStatus.UPLOADSUCCESS);
            }
        }
        return msgBean;
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_chat_history;
    }

    @Override
    protected void initDataView() {
        list = findViewById(R.id.lv_chat_content);
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        // Each pull loads the next older page; getDate's callbacks clear the refresh indicator on
        // success or failure.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDate(page + 1);
            }
        });
    }

    /**
     * 获得公众号的信息
     */
    public void getPubPlatBean(String pubId, boolean checkId, final OnLoadSuccess onLoadSuccess, final OnLoadError onLoadError) {
        // With checkId set, an empty id stops here with a toast and neither callback runs.
        if (checkId && TextUtils.isEmpty(pubId)) {
            ToastUtil.showShortToast(ChatHistoryActivity.this, "菜单配置有误，请联系管理员");
            return;
        }
        // The service is looked up through ARouter. If no implementation is found, the method
        // returns without calling either callback.
        final IGetPubPlatInfoService getPubPlatInfoService = (IGetPubPlatInfoService) ARouter.getInstance().navigation(IGetPubPlatInfoService.class);
        if (getPubPlatInfoService != null) {
            getPubPlatInfoService.getPubPlatInfo(pubId, new ResultCallback<PubPlatBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(PubPlatBean pubPlatBean) {
                    // Both listeners are optional; when one is null, that outcome is dropped.
                    if (onLoadSuccess != null) {
                        onLoadSuccess.onLoadSuccess(pubPlatBean);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (onLoadError != null) {
                        onLoadError.onLoadError(e);
                    }
                }
            });
        }
    }
}
