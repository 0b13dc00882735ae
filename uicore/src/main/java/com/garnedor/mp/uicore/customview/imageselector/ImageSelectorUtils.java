package com.garnedor.mp.uicore.customview.imageselector;

import android.app.Activity;
import android.content.Intent;

import com.garnedor.mp.uicore.customview.album.NewAlbumActivity;

import java.util.ArrayList;

/**
 * 打开相册选图，结果在 onActivityResult 的 extra "select_result"（ArrayList&lt;Image&gt;）和 "isArtWork"（是否原图）中.
 */
public class ImageSelectorUtils {

    /**
     * @param requestCode    请求码
     * @param isSingle       是否单选
     * @param maxSelectCount 最多选几张（多选时）
     * @param quality        保留参数，相册界面不使用
     * @param selected       已选图片路径，可为 null
     */
    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount,
                                 int quality, ArrayList<String> selected) {
        Intent intent = new Intent(activity, NewAlbumActivity.class);
        intent.putExtra(NewAlbumActivity.LIMIT_COUNT, isSingle ? 1 : maxSelectCount);
        if (selected != null) {
            intent.putStringArrayListExtra(NewAlbumActivity.SELECTED, selected);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
