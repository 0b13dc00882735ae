package com.garnedor.mp.imkit.activity;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.http.mode.DownProgress;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.core.utils.system.NetworkUtil;
import com.garnedor.mp.sdk.im.bean.FileMsgBean;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;

/**
 * 文件下载页面
 */

public class ChatFileDownloadActivity extends ChatBaseActivity {

    private TextView name;
    private ProgressBar loading;
    private TextView downLoad;
    private ImageView type;
    /**
     * Becomes true once a finished copy is known, either found on disk or just downloaded. From
     * then on the button opens the file instead of downloading it, and onBackPressed keeps the
     * file.
     */
    private boolean isDownload = false;
    private FileMsgBean fileMsgBean;
    /**
     * Path handed to FileUtil.openFile; it is only set together with isDownload.
     */
    private String filePath = "";
    private TextView progress;
    /**
     * Set by onBackPressed so that late download callbacks return without touching the views;
     * cleared at the start of each new download.
     */
    private boolean intercept = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        // The label falls back to the message body when the file name is empty, and to "文件" when
        // there is no bean.
        setTitle(fileMsgBean == null ? "文件" : TextUtils.isEmpty(fileMsgBean.getFileName()) ? fileMsgBean.getBody() : fileMsgBean.getFileName());
        name.setText(fileMsgBean == null ? "文件" : TextUtils.isEmpty(fileMsgBean.getFileName()) ? fileMsgBean.getBody() : fileMsgBean.getFileName());
        initData();
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    private void initData() {
        // Maps the file type's enum position to an icon, so reordering the enum constants changes
        // which icon shows. A null type gives -1 and the generic file icon.
        switch (fileMsgBean.getFileType() == null ? -1 : fileMsgBean.getFileType().ordinal()) {
            case 0:
                type.setImageResource(R.mipmap.mp_uicore_file_word_90x90);
                break;
            case 1:
                type.setImageResource(R.mipmap.mp_uicore_file_zip_90x90);
                break;
            case 2:
                type.setImageResource(R.mipmap.mp_uicore_file_video_90x90);
                break;
            case 3:
                type.setImageResource(R.mipmap.mp_uicore_file_text_90x90);
                break;
            case 4:
                type.setImageResource(R.mipmap.mp_uicore_file_ppt_90x90);
                break;
            case 5:
                type.setImageResource(R.mipmap.mp_uicore_file_pdf_90x90);
                break;
            case 6:
                type.setImageResource(R.mipmap.mp_uicore_file_image_90x90);
                break;
            case 7:
                type.setImageResource(R.mipmap.mp_uicore_file_excel_90x90);
                break;
            case 8:
                type.setImageResource(R.mipmap.mp_uicore_file_audio_90x90);
                break;
            default:
                type.setImageResource(R.mipmap.mp_uicore_file_file_90x90);
                break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //sdkd大于23---需要动态申请权限
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(ChatFileDownloadActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 224 must match the case in onRequestPermissionsResult, which calls
                // afterPermission on grant or finishes the screen on denial.
                ActivityCompat.requestPermissions(ChatFileDownloadActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 224);
            } else {
                //有权限
                afterPermission();
            }
        } else {
            // Below API 23 there is no runtime grant to ask for, so the existing copy is checked
            // straight away.
            afterPermission();
        }
    }

    /**
     * Looks for an existing copy before downloading. For a file the current user sent, the
     * original path in the message is tried first, then the download folder; for a received file
     * only the download folder is checked. A found copy sets filePath, marks isDownload and is
     * opened at once.
     */
    private void afterPermission() {
        //直接打开本地文件
        if (fileMsgBean.getSenderCode().equals(SDKInit.getUser().getUid())) {
            // A null path becomes an empty File, whose exists() is false, so the download folder
            // is tried next.
            File file = new File(fileMsgBean.getFilePath() == null ? "" : fileMsgBean.getFilePath());
            if (file.exists()) {
                filePath = fileMsgBean.getFilePath() == null ? "" : fileMsgBean.getFilePath();
                downLoad.setText("打开文件");
                isDownload = true;
                openFile();
            } else {
                //判断是否已经下载过
                File fileDown = new File(getFileDownloadPath());
                if (fileDown.exists()) {
                    filePath = fileDown.getAbsolutePath();
                    downLoad.setText("打开文件");
                    isDownload = true;
                    openFile();
                }
            }
        } else {
            File downFile = new File(getFileDownloadPath());
            if (downFile.exists()) {
                filePath = downFile.getAbsolutePath();
                downLoad.setText("打开文件");
                isDownload = true;
                openFile();
            }
        }
        //自动下载
        if (!isDownload) {
            //只有wifi里面才自动下载
            if (NetworkUtil.hasWifiConnection(this)) {
                toDownLoad(null);
            }
        }
    }

    private String getFileDownloadPath() {
        String mCacheDir = SDKInit.getDiskDownloadPath(this, "file");
        return mCacheDir + File.separator + fileNamePart(fileMsgBean.getFileID()) + File.separator + fileNamePart(TextUtils.isEmpty(fileMsgBean.getFileName()) ? fileMsgBean.getBody() : fileMsgBean.getFileName());
    }

    /**
     * Keeps only the last path component so a name cannot add folders, and turns "." or ".." into
     * "_". For example, "a/../b.txt" gives "b.txt" and ".." gives "_"; null stays null.
     */
    private static String fileNamePart(String name) {
        if (name == null) {
            return null;
        }
        String part = new File(name).getName();
        return ".".equals(part) || "..".equals(part) ? "_" : part;
    }

    /**
     * Open failures are logged, but only an ApiException's message is shown to the user; other
     * exceptions stay silent.
     */
    private void openFile() {
        try {
            FileUtil.openFile(filePath, ChatFileDownloadActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ApiException) {
                ToastUtil.showShortToast(ChatFileDownloadActivity.this, "" + e.getMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 224: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    afterPermission();
                } else {
                    // Permission Denied
                    ToastUtil.showLongToast(SDKInit.getContext(), getString(com.garnedor.mp.uicore.R.string.tip_permission_storage));
                    // Without read access no file can be opened, so the screen closes.
                    finish();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }


    @Override
    protected void getExras() {
        // Every later step dereferences fileMsgBean, so the intent must carry it under the "data"
        // extra.
        fileMsgBean = getIntent().getExtras().getParcelable("data");
    }


    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_file_down_load;
    }

    @Override
    protected void initDataView() {
        name = (TextView) findViewById(R.id.text_filename_fileLoad);
        loading = (ProgressBar) findViewById(R.id.progress_fileload);
        downLoad = (TextView) findViewById(R.id.text_toDownLoad_fileload);
        type = (ImageView) findViewById(R.id.ima_filetype_fileLoad);
        progress = (TextView) findViewById(R.id.text_progress);
    }


    /**
     * Opens the file if a copy is ready, or else starts the download. A non-null view means a user
     * tap, which first requires an available network; null comes from afterPermission's Wi‑Fi
     * auto-download.
     */
    public void toDownLoad(View view) {
        if (view != null) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.showShortToast(this, getString(com.garnedor.mp.uicore.R.string.network_no_connect));
                return;
            }
        }
        if (isDownload) {
            openFile();
        } else {
            // Resets the cancel flag and shows a 0% progress bar in place of the button before the
            // request starts.
            intercept = false;
            loading.setProgress(0);
            progress.setText("已完成  " + 0 + "%");
            loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            downLoad.setVisibility(View.GONE);
            // Downloads by file id from the configured file server. The callback handles partial
            // progress as well as the final result, so onSuccess can run several times per
            // download.
            MPHttpClient.getInstance().downloadFileUrl(SDKInit.getSDKOptions().fileServerUrl, fileMsgBean.getFileID(), fileNamePart(fileMsgBean.getFileName()), "file", new HttpCallback<DownProgress>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(DownProgress downProgress) {
                    if (intercept) {
                        return;
                    }
                    // A null progress counts as finished at 100%. Otherwise the last character of
                    // the percent string is dropped and the rest truncated, so "42.7%" gives 42;
                    // an empty string gives 0.
                    int i = 100;
                    if (downProgress != null) {
                        i = TextUtils.isEmpty(downProgress.getPercent()) ? 0 : (int) Float.parseFloat(downProgress.getPercent().substring(0, downProgress.getPercent().length() - 1));
                    }
                    loading.setProgress(i);
                    progress.setText("已完成  " + i + "%");
                    // On completion the path is rebuilt from getFileDownloadPath, the bar is
                    // swapped back for an "打开文件" button and the file opens straight away.
                    if (downProgress == null || downProgress.isDownComplete()) {
                        isDownload = true;
                        filePath = getFileDownloadPath();
                        loading.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        progress.setText("");
                        ToastUtil.showShortToast(ChatFileDownloadActivity.this.getApplicationContext(), "下载完成");
                        downLoad.setText("打开文件");
                        downLoad.setVisibility(View.VISIBLE);
                        openFile();
                    } else {
                        isDownload = false;
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (intercept) {
                        return;
                    }
                    // Restores the button so another tap retries the download.
                    isDownload = false;
                    Log.d("jkljlk", "---------------------" + e.toString());
                    AppDialogUtil.getInstance(ChatFileDownloadActivity.this).showTextDialog("下载出错！");
                    loading.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    downLoad.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Setting intercept first turns any later download callback into a no-op, so the views are
        // not updated while the screen closes.
        intercept = true;
        //删除已经下载的文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //sdkd大于23---需要动态申请权限
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(ChatFileDownloadActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // On API 23 and above the cleanup below runs only when read permission is held.
            if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                //有权限
                if (!isDownload) {
                    // An unfinished download leaves a partial file here. afterPermission treats
                    // any existing file at this path as a finished copy, so the file is removed to
                    // stop a later visit from opening it.
                    String path = getFileDownloadPath();
                    if (!TextUtils.isEmpty(path)) {
                        File f = new File(path);
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }
            }
        } else {
            // Same cleanup below API 23, where no runtime check is made.
            if (!isDownload) {
                String path = getFileDownloadPath();
                if (!TextUtils.isEmpty(path)) {
                    File f = new File(path);
                    if (f.exists()) {
                        f.delete();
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
