package com.garnedor.mp.uicore.base;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.uicore.R;
import com.garnedor.mp.uicore.customview.album.NewAlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * MPBaseActivity 的创建顺序，经由一个真实子类（相册选图）.
 */
@RunWith(RobolectricTestRunner.class)
public class MPBaseActivityTest {

    @Before
    public void initRouter() {
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onCreateBuildsToolbarAndContentThenExtrasBeforeInitDataView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAlbumActivity.class);
        intent.putExtra(NewAlbumActivity.LIMIT_COUNT, 3);
        NewAlbumActivity activity = Robolectric.buildActivity(NewAlbumActivity.class, intent).setup().get();

        // 子类在 super.onCreate 之前设的样式生效：标题栏显示，标题居中
        assertEquals(View.VISIBLE, activity.getToolbar().getVisibility());
        assertEquals("相册", ((TextView) activity.findViewById(R.id.mp_uicore_toolbar_title)).getText().toString());
        // setupDataView() 的布局放在标题栏下的内容区
        ViewGroup content = activity.findViewById(R.id.mp_uicore_content);
        assertSame(content, activity.findViewById(R.id.mp_uicore_album_grid).getParent().getParent());
        // initDataView 用到 getExras 读出的上限
        assertEquals("确定(0/3)", ((TextView) activity.findViewById(R.id.mp_uicore_album_confirm)).getText().toString());
    }
}
