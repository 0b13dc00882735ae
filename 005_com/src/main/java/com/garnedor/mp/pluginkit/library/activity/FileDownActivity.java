package com.garnedor.mp.pluginkit.library.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.R2;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.sdk.basebusiness.bean.FileBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.http.mode.DownProgress;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;
import com.garnedor.mp.sdk.core.utils.system.NetworkUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：下载文件页面</p>
 *
 */

public class FileDownActivity extends PluginBaseActivity {

    @BindView(R2.id.ima_filetype_fileLoad)
    ImageView        ivFileType;
    @BindView(R2.id.text_filename_fileLoad)
    TextView         tvFileName;
    @BindView(R2.id.text_toDownLoad_fileload)
    TextView         tvDownloadBtn;
    @BindView(R2.id.progress_fileload)
    ProgressBar      pbLoading;
    @BindView(R2.id.text_progress)
    TextView         tvProgress;
    /**
     * Compared with FileBean.FileType ordinals to choose the icon; it is 0 when the extra is
     * missing.
     */
    private int      fileType;
    /**
     * Set once a complete local copy is known; it turns the button from downloading into opening
     * and stops onBackPressed from deleting the file.
     */
    private boolean isDownload = false;// 是否已下载
    /**
     * The path handed to FileUtil.openFile: either the sender's own filePath or the resolved
     * download location.
     */
    private String savedFilePath  = "";//下载文件的保存路径
    private String filePath; // MessageBean绑定的FileBean中有的文件地址
    private String fileName;
    private String fileID;
    private String fileLoadUrl;
    private String fileSize;
    private String senderCode;
    /**
     * Filled from the isLibrary extra; when true, a finished download is reported through
     * addDownloadCount.
     */
    private boolean isAddDownloadCount = false;
    private String msgID;
    private boolean intercept = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setupDataView() {
        return R.layout.plugin_zone_activity_file_down_load;
    }

    /**
     * Maps fileType to an icon. IMAGE and IMAGEFILE share one icon, as do VIDEO and VIDEOFILE, and
     * unknown values fall back to the generic file icon. It then gates afterPermission on storage
     * read permission.
     */
    private void initData() {
        if (FileBean.FileType.WORD.ordinal() == fileType) {//WORD
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_word_90x90);
        } else if (FileBean.FileType.ZIP.ordinal() == fileType) {//ZIP
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_zip_90x90);
        } else if (FileBean.FileType.VIDEO.ordinal() == fileType) {//VIDEO
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_video_90x90);
        } else if (FileBean.FileType.TEXTFILE.ordinal() == fileType) {//TEXTFILE
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_text_90x90);
        } else if (FileBean.FileType.PPT.ordinal() == fileType) {//PPT
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_ppt_90x90);
        } else if (FileBean.FileType.PDF.ordinal() == fileType) {//PDF
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_pdf_90x90);
        } else if (FileBean.FileType.IMAGEFILE.ordinal() == fileType) {//IMAGEFILE
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_image_90x90);
        } else if (FileBean.FileType.EXCEL.ordinal() == fileType) {//EXCEL
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_excel_90x90);
        } else if (FileBean.FileType.AUDIOFILE.ordinal() == fileType) {//AUDIOFILE
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_audio_90x90);
        } else if (FileBean.FileType.OTHERFILE.ordinal() == fileType) {//OTHERFILE
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_file_90x90);
        } else if (FileBean.FileType.IMAGE.ordinal() == fileType) {//IMAGE
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_image_90x90);
        } else if (FileBean.FileType.VIDEOFILE.ordinal() == fileType) {//VIDEOFILE
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_video_90x90);
        } else {
            ivFileType.setImageResource(R.mipmap.mp_uicore_file_file_90x90);
        }
        // Below Android 6.0, permissions are granted at install, so afterPermission runs at once.
        // On newer versions a missing grant triggers a request, whose result arrives in
        // onRequestPermissionsResult under the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0权限问题
            int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        224);
            } else {
                afterPermission();
            }
        } else {
            afterPermission();
        }
    }

    /**
     * 权限申请之后
     */
    private void afterPermission() {
        // A file the current user sent may still be at its original filePath, so that path is
        // tried before the download folder; files from others are only looked up in the download
        // folder.
        if (SDKInit.getUser().getUid().equals(senderCode)) {
            //我发送的
            File f = new File(filePath == null ? "" : filePath);
            if (f.exists()) {
                savedFilePath = filePath == null ? "" : filePath;
                tvDownloadBtn.setText("查看");
                isDownload = true;
                openFile();
            } else {
                // downloadFilePath returns null when fileID or fileName would place the file
                // outside the download base; in that case no local copy is assumed.
                String downloadPath = downloadFilePath();//文件临时位置
                if (downloadPath != null) {
                    savedFilePath = downloadPath;
                    f = new File(savedFilePath);
                    if (f.exists()) {
                        savedFilePath = f.getAbsolutePath();
                        tvDownloadBtn.setText("查看");
                        isDownload = true;
                        openFile();
                    }
                }
            }

        } else {
            //别人发送的
            String downloadPath = downloadFilePath();//下载文件的保存路径
            if (downloadPath != null) {
                savedFilePath = downloadPath;
                File f = new File(savedFilePath);
                if (f.exists()) {
                    savedFilePath = f.getAbsolutePath();
                    tvDownloadBtn.setText("查看");
                    isDownload = true;
                    openFile();
                }
            }
        }
        // 如果文件没有下载，自动在wifi的网络下载文件
        if (!isDownload && NetworkUtil.hasWifiConnection(this)) {
            toDownLoad(null);
        }
    }

    /**
     * 下载文件的保存路径，不在下载目录内时返回null
     */
    private String downloadFilePath() {
        // Builds base/fileID/fileName and compares canonical forms: the canonical path must start
        // with the base plus a separator, so names with '..' segments that climb out of the base
        // are rejected. For example, with base /d/file, fileID 7 and fileName ../../x, the
        // canonical path /d/x lacks the /d/file/ prefix and null is returned.
        String base = SDKInit.getDiskDownloadPath(this, "file");
        String path = base + File.separator + fileID + File.separator + fileName;
        try {
            String basePath = new File(base).getCanonicalPath();
            String canonical = new File(path).getCanonicalPath();
            // Adding the separator keeps a sibling such as /d/file2 from matching the base
            // /d/file.
            if (!canonical.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    /**
     *
     * 打开文件
     */
    private void openFile(){
        // Failures in FileUtil.openFile are logged; only ApiException messages are shown to the
        // user, and other errors leave the screen as it is.
        try {
            LogUtil.e("下载的文件的保存路径2:" + savedFilePath);
            FileUtil.openFile(savedFilePath, this);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ApiException) {//抛出的异常
                ToastUtil.showLongToast(this, e.getMessage());
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The case value matches the request code passed in initData; a denial shows a toast and
        // finishes the activity.
        switch (requestCode) {
            case 224:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    afterPermission();
                } else {
                    ToastUtil.showLongToast(this, getString(com.garnedor.mp.uicore.R.string.tip_permission_storage));
                    this.finish();
                    return;
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
        fileType = getIntent().getIntExtra("fileType", 0);//文件类型
        filePath = getIntent().getStringExtra("filePath");//文件保存的路径，在本地曾经下载过，或者这个文件发送者就是当前用户
        fileName = getIntent().getStringExtra("fileName");
        fileID = getIntent().getStringExtra("fileID");
        fileLoadUrl = getIntent().getStringExtra("fileLoadUrl");
        // The float size extra is kept in its string form, for example 0.0 when the extra is
        // absent.
        fileSize = getIntent().getFloatExtra("fileSize",0) + "";
        senderCode  = getIntent().getStringExtra("zoneSendercode");
        // The isLibrary extra decides whether a completed download is counted.
        isAddDownloadCount = getIntent().getBooleanExtra("isLibrary", false);
        msgID = getIntent().getStringExtra("bid");
    }

    @Override
    protected void initDataView() {
        // A missing name falls back to a generic title for both the toolbar and the label.
        setTitle(fileName == null ? "文件" : fileName);
        tvFileName.setText(fileName == null ? "文件" : fileName);
        initData();
    }


    /**
     * Acts as the button handler and as the automatic Wi-Fi trigger: a non-null view means a user
     * tap, which first checks for any network, while null skips that check.
     */
    public void toDownLoad(View v) {
        if (v != null && !NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showShortToast(this, getString(com.garnedor.mp.uicore.R.string.network_no_connect));
            return;
        }
        // When a copy is already present, a tap only reopens it.
        if (isDownload) {
            //文件已下载，打开文件
            openFile();
        } else {
            // The same path check used for saving; an unsafe path stops the download before any
            // request is sent or any UI changes.
            if (downloadFilePath() == null) {
                AppDialogUtil.getInstance(FileDownActivity.this).showTextDialog("下载出错！");
                return;
            }
            intercept = false;
            Log.e("op", "----------------------->url" + fileLoadUrl);
            // The progress UI is reset and shown, and the button is hidden until onSuccess or
            // onError brings it back.
            pbLoading.setProgress(0);
            tvProgress.setText("0%");
            pbLoading.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
            tvDownloadBtn.setVisibility(View.GONE);
            // The request passes the file server URL, fileID, fileName and the same "file" key
            // that downloadFilePath gives to getDiskDownloadPath.
            MPHttpClient.getInstance().downloadFileUrl(SDKInit.getSDKOptions().fileServerUrl, fileID, fileName, "file", new HttpCallback<DownProgress>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(DownProgress downProgress) {
                    // onSuccess also reports progress: the percent string loses its final
                    // character and is truncated to an int, so 42.7% becomes 42. An empty percent
                    // gives 0, and a null progress object counts as finished at 100.
                    int progress = 0;
                    if (downProgress != null) {
                        progress = TextUtils.isEmpty(downProgress.getPercent()) ? 0 : (int) Float.parseFloat(downProgress.getPercent().substring(0, downProgress.getPercent().length() - 1));
                    } else {
                        progress = 100;
                    }
                    pbLoading.setProgress(progress);
                    tvProgress.setText(progress + "%");
                    // Only a non-null, incomplete progress keeps isDownload false. Otherwise the
                    // file counts as finished: its path is recorded, the button is switched to
                    // viewing and the file is opened.
                    if (downProgress != null && !downProgress.isDownComplete()) {
                        isDownload = false;
                    } else {
                        isDownload = true;
                        savedFilePath = downloadFilePath();//下载文件的保存路径
                        pbLoading.setVisibility(View.GONE);
                        tvProgress.setVisibility(View.GONE);
                        tvProgress.setText("");
                        ToastUtil.showShortToast(getApplicationContext(), "下载完成");
                        tvDownloadBtn.setText("查看");
                        tvDownloadBtn.setVisibility(View.VISIBLE);
                        openFile();
                        // Library files also report the download to the server when it completes.
                        if (isAddDownloadCount) {
                            addDownloadCount(fileID, msgID);
                        }

                    }
                }

                @Override
                public void onError(Exception e) {
                    // On failure the button comes back so the user can retry, and isDownload stays
                    // false so backing out deletes any partial file.
                    isDownload = false;
                    AppDialogUtil.getInstance(FileDownActivity.this).showTextDialog("下载出错！");
                    pbLoading.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                    tvDownloadBtn.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     *
     * 知识库下载成功时需要添加下载计数
     */
    private void addDownloadCount(String fileID, String msgID) {
        // A POST with business ID J_W_0009 and params [fileID, msgID]; the callbacks ignore both
        // result and error.
        Request request = new Request(this);
        request.setBusinessID("J_W_0009");
        List<String> params = new ArrayList<>();
        params.add(fileID);
        params.add(msgID);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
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

    @Override
    public void onBackPressed() {
        intercept = true;
        //如果文件下载失败，删除创建的文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0权限问题
            int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                if (!isDownload) {
                    //文件未下载,删除
                    String savedFilePath = downloadFilePath();//下载文件的保存路径
                    if (!TextUtils.isEmpty(savedFilePath)) {
                        File file = new File(savedFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                }
            }
        } else {
            if (!isDownload) {
                //文件未下载,删除
                String savedFilePath = downloadFilePath();//下载文件的保存路径
                if (!TextUtils.isEmpty(savedFilePath)) {
                    File file = new File(savedFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }

            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
