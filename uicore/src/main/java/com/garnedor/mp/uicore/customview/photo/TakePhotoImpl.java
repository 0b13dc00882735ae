/*
 * Runs the pick-then-crop flow for one Activity. Each pick method stores the target uri and crop
 * options, then launches the camera or a content picker. onActivityResult passes the returned
 * image to crop, which either starts the platform crop activity or crops in-process and writes a
 * JPEG itself. outPutUri, tempFile and cropOptions carry state from launch to result, and
 * onSaveInstanceState and onCreate persist them across activity recreation. Each handled request
 * ends in one listener call: takeSuccess, takeFail or takeCancel.
 */
package com.garnedor.mp.uicore.customview.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.uicore.customview.photo.model.CropOptions;
import com.garnedor.mp.uicore.customview.photo.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * TakePhoto 的实现：拍照（相机写入临时文件）或系统选图，然后按 CropOptions 裁剪到 outPutUri.
 * 拍照的临时文件通过 FileProvider（authority 为 包名 + ".mp_uicore.fileprovider"）交给相机.
 */
public class TakePhotoImpl implements TakePhoto {

    /**
     * These Bundle keys must match between onSaveInstanceState and onCreate.
     */
    private static final String KEY_OUT_PUT_URI = "mp_uicore_outPutUri";
    private static final String KEY_TEMP_FILE = "mp_uicore_tempFile";
    private static final String KEY_CROP_OPTIONS = "mp_uicore_cropOptions";

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private File tempFile;
    private CropOptions cropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUT_PUT_URI);
            String temp = savedInstanceState.getString(KEY_TEMP_FILE);
            tempFile = temp == null ? null : new File(temp);
            cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP_OPTIONS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_PUT_URI, outPutUri);
        outState.putString(KEY_TEMP_FILE, tempFile == null ? null : tempFile.getAbsolutePath());
        outState.putSerializable(KEY_CROP_OPTIONS, cropOptions);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        // Uses the external cache when it is available and the internal cache otherwise; the
        // millisecond timestamp gives each capture its own file name.
        tempFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "mp_uicore_capture_" + System.currentTimeMillis() + ".jpg");
        Uri captureUri = FileUtil.getProviderUri(activity, tempFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        // The camera app writes into the provider uri, so it needs write permission as well as
        // read permission on it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, PICK_FROM_CAPTURE);
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, PICK_FROM_DOCUMENTS);
    }

    private void start(Intent intent, int requestCode) {
        // When no app can handle the intent, the failure is reported at once instead of letting
        // startActivityForResult throw.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.takeFail(TResult.of(null), "没有可用的应用");
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so the host can forward every result here.
        if (requestCode != PICK_FROM_CAPTURE && requestCode != PICK_FROM_DOCUMENTS && requestCode != CROP) {
            return;
        }
        // Any non-OK result, whether from the camera, the picker or the cropper, counts as a
        // cancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (requestCode == CROP) {
            // The platform cropper wrote directly to outPutUri through EXTRA_OUTPUT, and the path
            // component of that uri is what gets reported, so outPutUri is expected to be a file
            // uri.
            listener.takeSuccess(TResult.of(outPutUri.getPath()));
            return;
        }
        // A capture is read back from the temp file through the same provider uri that was given
        // to the camera; a picked image comes from the result intent's data.
        Uri source = requestCode == PICK_FROM_CAPTURE
                ? FileUtil.getProviderUri(activity, tempFile)
                : (data == null ? null : data.getData());
        if (source == null) {
            listener.takeFail(TResult.of(null), "没有获取到图片");
            return;
        }
        crop(source);
    }

    /**
     * withOwnCrop 为 false 且有系统裁剪界面时交给系统裁剪，否则自己裁剪
     */
    private void crop(Uri source) {
        // With withOwnCrop false and a crop activity available, this launches it and returns, and
        // the result later arrives as CROP. Otherwise, the in-process crop runs synchronously and
        // reports at once.
        if (!cropOptions.isWithOwnCrop()) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(source, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", cropOptions.getAspectX());
            intent.putExtra("aspectY", cropOptions.getAspectY());
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, CROP);
                return;
            }
        }
        try {
            ownCrop(source);
            listener.takeSuccess(TResult.of(outPutUri.getPath()));
        } catch (IOException e) {
            listener.takeFail(TResult.of(null), e.getMessage());
        }
    }

    /**
     * 居中截取 aspectX:aspectY 的区域，缩放到 outputX x outputY，写成 JPEG
     */
    private void ownCrop(Uri source) throws IOException {
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("图片无法读取");
        }
        // Cuts the largest centred region with the requested ratio. For example, a 4000x3000
        // bitmap at 1:1 gives height 4000, which is more than 3000, so the region becomes
        // 3000x3000 at offset (500, 0). A zero or negative value falls back to the bitmap's own
        // size.
        int aspectX = cropOptions.getAspectX() > 0 ? cropOptions.getAspectX() : bitmap.getWidth();
        int aspectY = cropOptions.getAspectY() > 0 ? cropOptions.getAspectY() : bitmap.getHeight();
        int width = bitmap.getWidth();
        int height = width * aspectY / aspectX;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        int outX = cropOptions.getOutputX() > 0 ? cropOptions.getOutputX() : width;
        int outY = cropOptions.getOutputY() > 0 ? cropOptions.getOutputY() : height;
        // Scales to exactly outX by outY, so an output size whose ratio differs from the aspect
        // ratio stretches the image.
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, outX, outY, true);
        try (OutputStream out = new FileOutputStream(outPutUri.getPath())) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
