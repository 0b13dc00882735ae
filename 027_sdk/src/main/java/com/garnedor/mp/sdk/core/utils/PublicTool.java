/*
 * Collects SDK helpers: random ids, preference stores and sandboxes named by company and user,
 * placeholder filling from the cached user, a free-space check, file MD5 and audio focus. The
 * per-user stores differ only in the name passed on, so the same compId and uid reach the same
 * store.
 */
package com.garnedor.mp.sdk.core.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.user.CacheUtil;
import com.garnedor.mp.sdk.core.utils.encrpty.MD5Util;
import com.garnedor.mp.sdk.core.utils.sandbox.SandboxUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 常用工具
 */
public class PublicTool {

    /**
     * 存储空间低于此值（字节）视为不足
     */
    private static final long MIN_FREE_SIZE = 50L * 1024 * 1024;

    public static String generateGUID() {
        // Removing the hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 应用级（不分用户）的设置
     */
    public static SharedPreferencesHelper getDefaultSharedPreferences(Context context) {
        // This is the same file name SandboxUtil.getSaver uses for an empty name, so both share
        // one store.
        return new SharedPreferencesHelper(context, context.getPackageName() + "_preferences");
    }

    /**
     * 按公司与用户分开的设置
     */
    public static SharedPreferencesHelper getSharedPreferences(Context context, String compId, String uid) {
        // A null id is joined as the text null, for example sp_null_u1.
        return new SharedPreferencesHelper(context, "sp_" + compId + "_" + uid);
    }

    /**
     * 按公司与用户分开的沙箱
     */
    public static SandboxUtil.Saver getSaver(String compId, String uid) {
        return SandboxUtil.getSaver(compId + "_" + uid);
    }

    /**
     * 在业务ID中填入当前用户：{uid}、{compId}
     */
    public static String replaceBid(Context context, String bid) {
        if (TextUtils.isEmpty(bid)) {
            return bid;
        }
        MobileUser user = CacheUtil.getUser();
        if (user == null) {
            return bid;
        }
        // For compId c1 and uid 42, "{compId}/{uid}/x" becomes "c1/42/x"; other placeholders stay
        // as they are.
        return bid.replace("{uid}", String.valueOf(user.getUid()))
                .replace("{compId}", String.valueOf(user.getCompId()));
    }

    /**
     * @return true 表示存储空间不足
     */
    public static boolean getSDFreeSize() {
        // Falls back to the data partition when external storage is missing; the threshold is
        // 52,428,800 bytes.
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !dir.exists()) {
            dir = Environment.getDataDirectory();
        }
        StatFs statFs = new StatFs(dir.getPath());
        return statFs.getAvailableBytes() < MIN_FREE_SIZE;
    }

    public static String getFileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            // Reads the file in 8 KB chunks so a large file is never loaded whole; any failure,
            // such as a missing file, returns an empty string.
            return MD5Util.toHex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 取得或放弃音频焦点（播放语音时让别的播放暂停）
     */
    public static boolean muteAudioFocus(Context context, boolean mute) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        if (mute) {
            // A transient gain asks other players to pause for a short time; the null listener
            // means focus changes are not reported back.
            return audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        // Abandoning with the same null listener releases the request made above.
        return audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
