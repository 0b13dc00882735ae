/*
 * Shows a full-screen, swipeable gallery of library images with indicator dots and a download
 * button that saves the current image. On Android 6.0 and later, storage write permission is
 * checked first. The pager is built only once that permission is granted, either at once in
 * onCreate or later in onRequestPermissionsResult, and a refusal closes the screen. The pages come
 * from the imgIds extra, while the number of dots comes from the imgList list in the bundle extra.
 * The page listener updates mCurrentPosition, and the download handler reads it to pick the file
 * to fetch.
 */
package com.garnedor.mp.pluginkit.library.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.pluginkit.library.adapter.LibraryImgAdapter;
import com.garnedor.mp.pluginkit.library.bean.LibraryFileBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.http.mode.DownProgress;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示图集详情
 */
public class LibraryImgActivity extends PluginBaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ImageView download;
    private ProgressBar loading;
    private LinearLayout mGuideGroup;//引导点容器
    /**
     * Files shown by the pager, in page order; the download button indexes this list with
     * mCurrentPosition.
     */
    ArrayList<LibraryFileBean> imgIds;
    private ArrayList<String> mImgUrl;
    private int mCurrentPosition;//当前页码数
    private List<View> guideViewList = new ArrayList<>();//引导点View列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setToolbarStyle(ToolbarStyle.NONE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Runtime permission checks exist only from API 23; on older versions the permission is
        // granted at install, so the pager is built at once. Request code 1 must match the case
        // handled in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }else{
                initViewPager();
            }
        }else{
            initViewPager();
        }

    }

    @Override
    protected int setupDataView() {
        return R.layout.plugin_activity_library_img;
    }

    /**
     * Relies on viewPager and mGuideGroup having been found by initDataView. It also needs the
     * "bundle" extra to be present, because bundle is dereferenced without a check.
     */
    private void initViewPager() {
        mCurrentPosition = this.getIntent().getIntExtra("position", 0);
        imgIds = ( ArrayList<LibraryFileBean> ) this.getIntent().getSerializableExtra( "imgIds" );
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mImgUrl = (ArrayList<String>) bundle.getSerializable("imgList");
        LibraryImgAdapter zoneImgAdapter = new LibraryImgAdapter(this, imgIds);
        viewPager.setAdapter(zoneImgAdapter);
        // The start page is selected before the listener is added, so onPageSelected does not fire
        // for it; addGuideView marks the start dot itself.
        viewPager.setCurrentItem(mCurrentPosition);
        //页卡切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the page for the download button, then selects only the matching dot. For
                // example, moving to page 2 of 4 selects dot 2 and clears dots 0, 1 and 3.
                mCurrentPosition = position;
                // 更新引导图标的状态
                for (int i = 0; i < guideViewList.size(); i++) {
                    guideViewList.get(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 初始化状态小圆点
        addGuideView(mGuideGroup, mCurrentPosition, mImgUrl);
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
        viewPager = findViewById(R.id.vp_zone_img);
        download = findViewById(R.id.iv_download);
        loading = findViewById(R.id.pb_loading);
        mGuideGroup = (LinearLayout) findViewById(R.id.guideGroup);
        setListener();

    }

    @Override
    protected void setListener() {
        download.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //下载图片
        if (v.getId() == R.id.iv_download) {

            //1.判断手机内存是否充足
            if(PublicTool.getSDFreeSize()){
                Toast.makeText(LibraryImgActivity.this,"您的设备存储空间不足，请清理后再试",Toast.LENGTH_LONG).show();
                return;
            }

            //2.下载图片
            loading.setVisibility(View.VISIBLE);
            //根据位置获取图片ID
            LibraryFileBean fileBean = imgIds.get(mCurrentPosition);

            if( fileBean == null) return;
            // The file ID builds the saved name, e.g. ID 8812 gives IMG_8812.jpg. The same name
            // later finds the saved path for the media scan.
            final String fileName =  "IMG_"+fileBean.getFileID()+".jpg";

            MPHttpClient.getInstance().downloadImage(SDKInit.getSDKOptions().fileServerUrl, fileBean.getFileID(), fileName,new HttpCallback<DownProgress>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(DownProgress downProgress) {
                    int percent;
                    if (null != downProgress) {
                        // The last character is dropped before parsing, so "45.5%" becomes 45.5
                        // and is cut to 45; an empty string counts as 0.
                        percent = TextUtils.isEmpty(downProgress.getPercent()) ? 0 : (int) Float.parseFloat(downProgress.getPercent().substring(0, downProgress.getPercent().length() - 1));
                    } else {
                        percent = 100;
                    }
                    loading.setProgress(percent);

                    //保存完成发送通知到相册
                    if (null == downProgress || downProgress.isDownComplete()) {
                        loading.setVisibility(View.GONE);
                        try {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + MPHttpClient.getInstance().getImagePath(fileName))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ToastUtil.showShortToast(LibraryImgActivity.this,"图片已保存到相册");
                    }
                }

                @Override
                public void onError(Exception e) {
                    loading.setVisibility(View.GONE);
                    ToastUtil.showShortToast(LibraryImgActivity.this,"图片下载失败");
                }
            });
        }


    }


    /**
     * Adds one square dot per URL, sized by the bottom_navigation_elevation dimension with a 10
     * pixel left margin, and selects the dot at startPos. A null or empty list adds nothing. The
     * dots are kept in guideViewList so the page listener can toggle them.
     */
    private void addGuideView(LinearLayout guideGroup, int startPos, ArrayList<String> imgUrls) {
        if (imgUrls != null && imgUrls.size() > 0) {
            guideViewList.clear();
            for (int i = 0; i < imgUrls.size(); i++) {
                View view = new View(this);
                view.setBackgroundResource(R.drawable.plugin_selector_guide_bg);
                view.setSelected(i == startPos);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.bottom_navigation_elevation),
                        getResources().getDimensionPixelSize(R.dimen.bottom_navigation_elevation));
                layoutParams.setMargins(10, 0, 0, 0);
                guideGroup.addView(view, layoutParams);
                guideViewList.add(view);
            }
        }
    }

    //权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grant array, as from a cancelled request, is handled like a refusal: a
                // toast asks for storage permission and the screen finishes.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViewPager();;
                } else {
                    ToastUtil.showShortToast(this,getString(com.garnedor.mp.uicore.R.string.tip_permission_storage));
                    finish();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
