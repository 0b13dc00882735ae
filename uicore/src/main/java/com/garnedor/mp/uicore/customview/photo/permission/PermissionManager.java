/*
 * Maps the capture-with-crop and documents-with-crop method names to the runtime permissions they
 * need, and requests any missing ones from the activity. Later it turns the activity's permission
 * callback into GRANTED or DENIED. The expected order is: checkPermission from the invocation
 * hook, which returns WAIT after a request; then the activity forwards its permission result to
 * onRequestPermissionsResult here; then handlePermissionsResult, given the InvokeParam of the held
 * call, replays that call or reports failure.
 */
package com.garnedor.mp.uicore.customview.photo.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garnedor.mp.uicore.customview.photo.TakePhoto;
import com.garnedor.mp.uicore.customview.photo.model.InvokeParam;
import com.garnedor.mp.uicore.customview.photo.model.TContextWrap;
import com.garnedor.mp.uicore.customview.photo.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 取图前的权限：拍照需要相机和存储权限，选图需要存储权限.
 */
public class PermissionManager {

    public enum TPermissionType {
        /**
         * 已授权
         */
        GRANTED,
        /**
         * 被拒绝
         */
        DENIED,
        /**
         * 已发起申请，等待结果
         */
        WAIT,
        /**
         * 该方法不需要权限
         */
        NOT_NEED
    }

    public static final int PERMISSION_REQUEST_TAKE_PHOTO = 2000;

    /**
     * Matching is by exact method name only. For example, onPickFromDocumentsWithCrop yields one
     * permission, and every other name yields an empty array.
     */
    private static String[] permissionsOf(String methodName) {
        if ("onPickFromCaptureWithCrop".equals(methodName)) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        if ("onPickFromDocumentsWithCrop".equals(methodName)) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[0];
    }

    /**
     * 检查方法所需权限，缺少时发起申请并返回 WAIT
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, java.lang.reflect.Method method) {
        String[] permissions = permissionsOf(method.getName());
        if (permissions.length == 0) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        // Collects only the permissions not yet granted, so the system dialog asks just for those.
        // For example, if camera is granted but storage is not, the request holds one element.
        List<String> lacking = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lacking.add(permission);
            }
        }
        if (lacking.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        // The request is asynchronous and its result arrives later in the activity's permission
        // callback with this request code, so the caller has to hold the call instead of running
        // it now.
        ActivityCompat.requestPermissions(activity, lacking.toArray(new String[0]), PERMISSION_REQUEST_TAKE_PHOTO);
        return TPermissionType.WAIT;
    }

    /**
     * @return 不是本类发起的申请时为 NOT_NEED
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with other request codes come back as NOT_NEED, so the caller can tell they
        // belong elsewhere.
        if (requestCode != PERMISSION_REQUEST_TAKE_PHOTO) {
            return TPermissionType.NOT_NEED;
        }
        // An empty result array counts as a denial.
        if (grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int i = 0; i < permissions.length; i++) {
            // Every requested permission must be granted: a missing entry in grantResults or any
            // single refusal makes the whole result DENIED.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /**
     * 授权后重新执行被拦截的调用，拒绝时通知失败
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED) {
            if (invokeParam == null) {
                return;
            }
            try {
                // Invokes the method on the proxy, not on the real object, so the replayed call
                // passes through the proxy's handler and its permission check again.
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Reflection failures, including an exception thrown by the replayed method, are
                // reported as a failed take with a null path.
                listener.takeFail(TResult.of(null), e.getMessage());
            }
        } else if (type == TPermissionType.DENIED) {
            // NOT_NEED and WAIT fall through here without any callback.
            listener.takeFail(TResult.of(null), activity.getString(com.garnedor.mp.uicore.R.string.tip_permission_storage));
        }
    }
}
