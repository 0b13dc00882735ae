/*
 * Builds the SDK's storage paths, maps file names to type numbers and opens files in other apps.
 * Downloads go under mp/<company id> in the app's external files folder, or in its internal files
 * folder when external storage is unavailable. The hybrid app paths sit below that folder and take
 * the company id from the cached user. Files leave the app as content URIs from the uicore
 * FileProvider, with read permission granted to the receiving app.
 */
package com.garnedor.mp.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.garnedor.mp.sdk.core.net.model.MobileUser;

import java.io.File;
import java.util.Locale;

/**
 * 文件路径与文件类型
 */
public class FileUtil {

    private static final String SDK_DIR = "mp";
    private static final String HYBRID_APP_DIR = "hybridapp";

    /**
     * SDK 下载目录：应用外部文件目录/mp/公司ID
     */
    public static String getSDKDownloadPath(Context context, String compId) {
        return getSDKDownloadPath(context, compId, true);
    }

    /**
     * @param mkdirs 是否同时建好目录
     */
    public static String getSDKDownloadPath(Context context, String compId, boolean mkdirs) {
        // getExternalFilesDir returns null when shared storage is not mounted, hence the fallback
        // to internal storage.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(new File(root, SDK_DIR), compId == null ? "" : compId);
        if (mkdirs) {
            // The path is returned whether or not mkdirs succeeded.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 用户的图片目录：公共 DCIM/公司ID/用户ID
     */
    public static String getSDCardDCIM(Context context, MobileUser user) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                user == null ? "" : user.getCompId() + File.separator + user.getUid());
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getHybridAppDirName() {
        return HYBRID_APP_DIR;
    }

    /**
     * 微应用目录：SDK 下载目录/hybridapp
     */
    public static String getHybridAppPath(Context context) {
        // Passes mkdirs as false, so no folder is created here.
        return getSDKDownloadPath(context, currentCompId(), false) + File.separator + HYBRID_APP_DIR;
    }

    /**
     * 微应用解压后的代码目录：微应用目录/微应用ID
     */
    public static String getHybridCodeDir(Context context, String pubId) {
        // An empty pubId yields an empty string rather than the bare hybridapp folder.
        if (TextUtils.isEmpty(pubId)) {
            return "";
        }
        return getHybridAppPath(context) + File.separator + pubId;
    }

    private static String currentCompId() {
        MobileUser user = com.garnedor.mp.sdk.core.user.CacheUtil.getUser();
        return user == null ? "" : user.getCompId();
    }

    /**
     * 字节数换成 KB（保留一位小数）
     */
    public static float getFileSizeKB(long size) {
        // 1100 bytes is 1.074 KB; times 10 that is 10.74, which rounds to 11 and divides back to
        // 1.1.
        return Math.round(size / 1024f * 10) / 10f;
    }

    public static float showFileSizeKB(long size) {
        return getFileSizeKB(size);
    }

    /**
     * 文件类型序号（FileMsgBean.FileType 的次序）：0 WORD 1 ZIP 2 VIDEO 3 TEXTFILE 4 PPT 5 PDF
     * 6 IMAGEFILE 7 EXCEL 8 AUDIOFILE 9 OTHERFILE
     */
    public static int getFileType(String fileName) {
        // Matches on the lower-cased extension, so Report.DOCX gives 0, while a null name, a name
        // without a dot or an unlisted extension gives 9.
        switch (extension(fileName)) {
            case "doc": case "docx":
                return 0;
            case "zip": case "rar": case "7z": case "tar": case "gz":
                return 1;
            case "mp4": case "3gp": case "avi": case "mkv": case "mov":
                return 2;
            case "txt": case "log": case "xml": case "json":
                return 3;
            case "ppt": case "pptx":
                return 4;
            case "pdf":
                return 5;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                return 6;
            case "xls": case "xlsx":
                return 7;
            case "mp3": case "amr": case "wav": case "aac": case "m4a":
                return 8;
            default:
                return 9;
        }
    }

    private static String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // Only the last dot counts, so a.tar.gz gives gz; Locale.US keeps lower-casing the same
        // whatever the device language.
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * 交给别的应用（相机、查看器）的文件 URI：经 uicore 的 FileProvider（包名 + ".mp_uicore.fileprovider"）
     */
    public static Uri getProviderUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".mp_uicore.fileprovider", file);
    }

    /**
     * 用系统中能打开该类型的应用打开文件（getProviderUri 交出）
     */
    public static void openFile(String path, Context context) throws Exception {
        File file = new File(path);
        if (!file.exists()) {
            throw new java.io.FileNotFoundException(path);
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getProviderUri(context, file), mime == null ? "*/*" : mime);
        // When no app handles the type, ActivityNotFoundException reaches the caller.
        context.startActivity(intent);
    }
}
