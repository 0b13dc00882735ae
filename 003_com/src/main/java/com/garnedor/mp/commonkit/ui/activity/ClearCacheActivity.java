/*
 * Settings screen with four rows, each showing how much space one store uses and clearing it after
 * a confirm dialog. The stores are the "file" download folder, the Glide image cache, the hybrid
 * app folder and the chat database. Sizes are read when the view is set up and read again by done
 * after each clear. Folders are emptied in place by clear, the image cache through GlideCachUtil,
 * and chat records through the IIMService found by ARouter.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.im.db.DataBaseHelper;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.crossmodule.IIMService;
import com.garnedor.mp.uicore.customview.dialog.BaseButtonDialog;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ComputationFileSize;
import com.garnedor.mp.uicore.util.Glide.GlideCachUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;

/**
 * Clears, each after a confirmation, the downloaded files, the image cache, the micro-app files
 * and the current user's chat records, and shows the size each one takes.
 */
public class ClearCacheActivity extends CommomBaseActivity {

    @BindView(R2.id.rl_clear_file_cache)
    RelativeLayout rlClearFileCache;

    @BindView(R2.id.rl_clear_image_cache)
    RelativeLayout rlClearImageCache;

    @BindView(R2.id.rl_pubplat_file_cache)
    RelativeLayout rlClearPubPlatFileCache;

    @BindView(R2.id.rl_chatdata_file_cache)
    RelativeLayout rlClearChatDataCache;

    @BindView(R2.id.tv_file_cache_size)
    TextView tvFileCacheSize;

    @BindView(R2.id.tv_image_cache_size)
    TextView tvImageCacheSize;

    @BindView(R2.id.tv_pubplat_cache_size)
    TextView tvPubPlatCacheSize;

    @BindView(R2.id.tv_chatdata_cache_size)
    TextView tvChatDataCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setupDataView() {
        return R.layout.settings_activity_clear_cache;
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
        setTitle("清除缓存");
        showSizes();
    }

    private void showSizes() {
        // sizeOf's result is cast to float for showFileSzie to format; the image size comes back
        // already formatted as text from GlideCachUtil.
        tvFileCacheSize.setText(ComputationFileSize.showFileSzie((float) ComputationFileSize.sizeOf(fileCacheDir())));
        tvImageCacheSize.setText(GlideCachUtil.getInstance().getCacheSize(this));
        tvPubPlatCacheSize.setText(ComputationFileSize.showFileSzie((float) ComputationFileSize.sizeOf(pubPlatCacheDir())));
        // The chat figure is the size of the database file itself, not of a folder.
        tvChatDataCacheSize.setText(ComputationFileSize.showFileSzie((float) ComputationFileSize.sizeOf(chatDataFile())));
    }

    private File fileCacheDir() {
        return new File(SDKInit.getDiskDownloadPath(this, "file"));
    }

    private File pubPlatCacheDir() {
        return new File(FileUtil.getHybridAppPath(this));
    }

    private File chatDataFile() {
        // getDatabasePath resolves the helper's database name inside the app's database directory;
        // the file does not have to exist.
        return getDatabasePath(DataBaseHelper.getInstance(this).getDatabaseName());
    }

    void clearFileCache() {
        confirm("确定清除文件缓存吗?", () -> {
            clear(fileCacheDir());
            done();
        });
    }

    void clearImageCache() {
        confirm("确定清除图片缓存吗?", () -> {
            // Only the disk clear reports back, through its callback; the progress dialog stays up
            // until that callback closes it and refreshes the sizes. The memory cache is cleared
            // first, directly on this thread.
            AppDialogUtil.getInstance(this).showProgressDialog("正在清除...");
            GlideCachUtil.getInstance().clearImageMemoryCache(this);
            GlideCachUtil.getInstance().clearImageDiskCache(this, () -> {
                AppDialogUtil.getInstance(this).cancelProgressDialogImmediately();
                done();
            });
        });
    }

    void clearPubplatFileCache() {
        confirm("确定清除应用文件缓存吗?", () -> {
            clear(pubPlatCacheDir());
            done();
        });
    }

    void clearChatDataCache() {
        confirm("确定清除聊天记录吗?", () -> {
            // If no IIMService implementation is registered, navigation returns null and no
            // records are cleared, but done still refreshes the sizes and shows the toast.
            IIMService imService = ARouter.getInstance().navigation(IIMService.class);
            if (imService != null) {
                imService.clearChatMessageData(this);
            }
            done();
        });
    }

    /**
     * The left button only dismisses the dialog. The right one dismisses it and then runs the
     * action, so each clear happens only after an explicit confirm.
     */
    private void confirm(String text, Runnable action) {
        BaseButtonDialog dialog = new BaseButtonDialog(this);
        dialog.setText(text);
        dialog.setButtonListener(new BaseButtonDialog.OnButtonListener() {
            @Override
            public void onLeftButtonClick(BaseButtonDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(BaseButtonDialog dialog) {
                dialog.dismiss();
                action.run();
            }
        });
        dialog.show();
    }

    /**
     * Sizes are read again so each row shows what is left after the clear.
     */
    private void done() {
        showSizes();
        ToastUtil.showShortToast(this, "缓存已清除");
    }

    /**
     * Deletes everything inside dir; the folder itself stays.
     */
    private static void clear(File dir) {
        // listFiles returns null for a missing folder or a plain file, so both end the recursion
        // without deleting. Children are emptied before delete because File.delete fails on a
        // non-empty folder; for dir/a/b.txt, clear(a) removes b.txt, then a itself is deleted.
        // Results of delete are not checked.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child);
                child.delete();
            }
        }
    }
}
