/*
 * Shows a conversation's images in a full-screen pager and can save the image on the current page.
 * getExras reads the chat style, the conversation id, the message id to open on and an optional
 * ready-made image list. The pager is built only after storage write permission is granted. It
 * then loads images from the matching log table if none were passed in, picks the start page and
 * installs the adapter. currentPosition is shared by the page listener, the adapter and the
 * download handler, which fetches that image through MPHttpClient and shows progress on the
 * progress bar.
 */
package com.garnedor.mp.imkit.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.garnedor.mp.imkit.adapter.ChatShowImgAdapter;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.http.mode.DownProgress;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.sdk.im.db.DBPubPlatLogs;
import com.garnedor.mp.uicore.R;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.callback.AfterPermissiom;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.List;

public class ChatShowImgActivity extends ChatBaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    //下载按钮
    private ImageView download;
    //当前position
    private int currentPosition , totalNum;
    private ChatShowImgAdapter adapter;
    //发起聊天对象的id  id_2
    private String id_2;
    //消息对应的id  msgid
    private String currentMsgId;
    //聊天类型
    private String chatStyle;
    /**
     * Comes from the intent extras or from a database query; its order defines the page order.
     */
    private List<ImgMsgBean> imgMsgBeen ;
    /**
     * Made visible when a download starts; it receives the percent as a whole number from 0 to
     * 100.
     */
    private ProgressBar loading ;

    @Override
    protected void onCreate(Bundle bundle) {
        // The no-toolbar style and the fullscreen window flag are applied before super.onCreate.
        setToolbarStyle(ToolbarStyle.NONE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN,
                WindowManager.LayoutParams. FLAG_FULLSCREEN);
        super.onCreate(bundle);
        /**
         * 运行时权限
         * 1、储存空间读写权限
         */
        requestRuntimePermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new AfterPermissiom() {
            @Override
            public void afterPermission() {
                initViewPager();
            }

            @Override
            public void denied(List<String> permissions) {
                ToastUtil.showShortToast(ChatShowImgActivity.this, getString(R.string.tip_permission_storage));
                finish();
            }
        });
    }

    /**
     * 沉浸式管理器
     */
    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected int setupDataView() {
        return com.garnedor.mp.imkit.R.layout.mp_im_activity_img;
    }

    @Override
    protected void initDataView() {
        viewPager = (ViewPager) findViewById(com.garnedor.mp.imkit.R.id.viewPager);
        download = (ImageView) findViewById(com.garnedor.mp.imkit.R.id.img_download);
        loading = (ProgressBar) findViewById(com.garnedor.mp.imkit.R.id.progress_loading);
        download.setOnClickListener(this);
    }

    private void initViewPager() {
        // The database is queried only when no list came with the intent. "chatmessage" looks up
        // by the current uid and id_2; the group and public-platform styles look up by id_2 alone.
        // Any other style leaves the list unset, which leads to the finish below.
        if (null==imgMsgBeen||(null!=imgMsgBeen&&0>=imgMsgBeen.size())){
            if(chatStyle.equals("chatmessage")){
                imgMsgBeen = DBChatLogs.getChatImg(this, SDKInit.getUser().getUid(), id_2);
            }else if(chatStyle.equals("groupchatmessage")){
                imgMsgBeen = DBGroupChatLogs.getChatImg(this, id_2);
            }else if(chatStyle.equals("pubPlatmessage")){
                imgMsgBeen = DBPubPlatLogs.getChatImg(this, id_2);
            }
        }
        if (null!= imgMsgBeen && 0< imgMsgBeen.size()){
            // The start page is the first image whose message id equals currentMsgId, or 0 if none
            // does. Example: ids [a, b, c] with bid "b" open on page 1.
            currentPosition = 0;
            for (int i = 0; i < imgMsgBeen.size(); i++) {
                if(imgMsgBeen.get(i).getMsgID().equals(currentMsgId)){
                    currentPosition = i ;
                    break;
                }
            }
        }else {
            ToastUtil.showShortToast(getApplicationContext(), "没有找到图片数据");
            finish();
            return;
        }
        totalNum = imgMsgBeen.size();
        adapter = new ChatShowImgAdapter(imgMsgBeen);
        // Tapping an image closes the viewer.
        adapter.setOnClickItemListener(view->{
            finish();
        });
        viewPager.setAdapter(adapter);
        // The pager and the adapter are both given the start page, and the listener below keeps
        // them in step as the user swipes.
        viewPager.setCurrentItem(currentPosition);
        adapter.setCurrentPosition(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                adapter.setCurrentPosition(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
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
        Bundle bundle = getIntent().getExtras();
        // The key is spelled "chatStytle". "id" is the conversation target and "bid" is the
        // message to open on.
        chatStyle = bundle.getString("chatStytle");
        id_2 = bundle.getString("id");
        currentMsgId = bundle.getString("bid");
        // If this extra is absent or empty, initViewPager loads the list from the database
        // instead.
        imgMsgBeen = bundle.getParcelableArrayList("imagMsgBean");
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == com.garnedor.mp.imkit.R.id.img_download) {
            // A true result from PublicTool.getSDFreeSize is treated as too little free space, and
            // the download is aborted.
            if (PublicTool.getSDFreeSize()) {
                Toast.makeText(ChatShowImgActivity.this, "您的设备存储空间不足，请清理后再试", Toast.LENGTH_LONG).show();
                return;
            }
            loading.setVisibility(View.VISIBLE);
            // The image saved is the one on the current page.
            ImgMsgBean imgMsgBean = imgMsgBeen.get(currentPosition);
            if (null==imgMsgBean){
                return;
            }
            // The file name comes from the file id; for example "abc" becomes "IMG_abc.jpg", so
            // the same file id always gives the same name.
            String fileName = "IMG_" + imgMsgBean.getFileID() + ".jpg";
            MPHttpClient.getInstance().downloadImage(SDKInit.getSDKOptions().fileServerUrl, imgMsgBean.getFileID(), fileName, new HttpCallback<DownProgress>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(DownProgress t) {
                    // num is 100 when no progress object arrives. Otherwise the last character of
                    // the percent string is dropped and the rest is truncated: "42.7%" gives 42,
                    // and an empty string gives 0.
                    int num = 100 ;
                    if (null!=t){
                        num = TextUtils.isEmpty(t.getPercent())?0:(int)Float.parseFloat(t.getPercent().substring(0, t.getPercent().length()-1));
                    }
                    loading.setProgress(num);
                    if (null==t||t.isDownComplete()) {
                        loading.setVisibility(View.GONE);
                        try {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + MPHttpClient.getInstance().getImagePath(fileName))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ToastUtil.showShortToast(ChatShowImgActivity.this, "图片已保存到相册");
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A failed download hides the progress bar and tells the user.
                    loading.setVisibility(View.GONE);
                    ToastUtil.showShortToast(ChatShowImgActivity.this, "图片下载失败");
                }
            });
        }
    }


}
