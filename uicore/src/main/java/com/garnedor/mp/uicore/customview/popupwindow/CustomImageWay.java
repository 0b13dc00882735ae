/*
 * Base class for image sources. Subclasses supply album(), while camera() launches the system
 * capture activity to write into a fresh cache file and remembers that file's path. The host
 * activity must route the cameraRequestCode result here and then call getCameraImage(). That
 * method returns the path only if the camera actually wrote data.
 */
package com.garnedor.mp.uicore.customview.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.uicore.R;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.File;

/**
 * 取图方式：album() 打开相册（由使用者实现），camera() 调相机拍照，
 * 拍照返回（cameraRequestCode）后用 getCameraImage() 取得照片路径.
 * 照片通过 FileProvider（authority 为 包名 + ".mp_uicore.fileprovider"）交给相机.
 */
public abstract class CustomImageWay {

    protected final Activity activity;
    protected int albumRequestCode;
    protected int cameraRequestCode;
    private String cameraImagePath;

    public CustomImageWay(Activity activity, int albumRequestCode, int cameraRequestCode) {
        this.activity = activity;
        this.albumRequestCode = albumRequestCode;
        this.cameraRequestCode = cameraRequestCode;
    }

    /**
     * 打开相册，结果用 albumRequestCode 返回
     */
    public abstract void album();

    /**
     * 调相机拍照，结果用 cameraRequestCode 返回
     */
    public void camera() {
        // Prefers the external cache directory and falls back to the internal one when
        // getExternalCacheDir returns null.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // A timestamped name gives each capture its own file, so a previous photo's file is not
        // reused.
        File file = new File(dir, "mp_uicore_camera_" + System.currentTimeMillis() + ".jpg");
        cameraImagePath = file.getAbsolutePath();
        Uri uri = FileUtil.getProviderUri(activity, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the receiving camera app write the photo to the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Without an app that handles capture, the path is still recorded, but getCameraImage
        // returns null because no file gets written.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.showShortToast(activity, activity.getString(R.string.mp_uicore_no_camera));
            return;
        }
        activity.startActivityForResult(intent, cameraRequestCode);
    }

    /**
     * @return 最近一次拍照得到的照片路径，没有拍到时为 null
     */
    public String getCameraImage() {
        if (cameraImagePath == null) {
            return null;
        }
        File file = new File(cameraImagePath);
        // A cancelled capture can leave the file absent or empty, and both cases return null.
        return file.exists() && file.length() > 0 ? cameraImagePath : null;
    }
}
