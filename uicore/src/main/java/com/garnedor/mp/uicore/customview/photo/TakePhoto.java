/*
 * The contract for getting a photo from the camera or a picker and cropping it into a given file.
 * The request codes are the ones the implementation starts activities with and recognises in
 * onActivityResult. The host must forward its lifecycle calls so that a pending request survives
 * recreation.
 */
package com.garnedor.mp.uicore.customview.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garnedor.mp.uicore.customview.photo.model.CropOptions;
import com.garnedor.mp.uicore.customview.photo.model.TResult;

/**
 * 拍照或从相册选图并裁剪，结果写入 outPutUri 指向的文件.
 * 使用的界面须把 onCreate、onSaveInstanceState、onActivityResult（请求码大于 500）转给它.
 */
public interface TakePhoto {

    /**
     * 拍照的请求码
     */
    int PICK_FROM_CAPTURE = 1001;
    /**
     * 从相册选图的请求码
     */
    int PICK_FROM_DOCUMENTS = 1002;
    /**
     * 系统裁剪的请求码
     */
    int CROP = 1003;

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
