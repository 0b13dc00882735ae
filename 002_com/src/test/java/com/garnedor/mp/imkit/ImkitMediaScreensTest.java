package com.garnedor.mp.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garnedor.mp.imkit.activity.ChatFileSortActivity;
import com.garnedor.mp.imkit.activity.ChatFileDownloadActivity;
import com.garnedor.mp.imkit.activity.ChatLocationChooseActivity;
import com.garnedor.mp.imkit.activity.ChatPhoneContactActivity;
import com.garnedor.mp.imkit.activity.ChatShowImgActivity;
import com.garnedor.mp.imkit.activity.ChatShowLocationActivity;
import com.garnedor.mp.imkit.activity.ChatShowPhotoActivity;
import com.garnedor.mp.imkit.activity.GuideActivity;
import com.garnedor.mp.imkit.activity.ShareFilesActivity;
import com.garnedor.mp.imkit.customview.Recorder.AudioRecorder;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.im.bean.FileMsgBean;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看、文件选择、视频通话外部链接：各界面从调用方给的入口打开，做一个动作.
 */
@RunWith(RobolectricTestRunner.class)
public class ImkitMediaScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private final ImkitScreensTest signIn = new ImkitScreensTest();

    @Before
    public void signedIn() throws Exception {
        signIn.signedIn();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup();
        opened.add(controller);
        return controller.get();
    }

    private static ImgMsgBean image(String msgId) {
        ImgMsgBean bean = new ImgMsgBean();
        bean.setMsgID(msgId);
        bean.setFileID(msgId);
        return bean;
    }

    @Test
    public void imageViewerStartsOnTheTappedImage() {
        ArrayList<ImgMsgBean> images = new ArrayList<>();
        images.add(image("m1"));
        images.add(image("m2"));
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatShowImgActivity viewer = open(ChatShowImgActivity.class, new Intent().putExtra("chatStytle", "chatmessage")
                .putExtra("id", "1002").putExtra("bid", "m2").putParcelableArrayListExtra("imagMsgBean", images));
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void filePickConfirmNeedsOneFileAndCountsEarlierPicks() {
        ChatFileSortActivity none = open(ChatFileSortActivity.class, new Intent());
        none.findViewById(R.id.confirm).performClick();
        assertFalse(none.isFinishing());
        ChatFileSortActivity two = open(ChatFileSortActivity.class, new Intent().putExtra("totalCount", 2));
        TextView confirm = two.findViewById(R.id.confirm);
        assertEquals("确定(2/5)", confirm.getText().toString());
        confirm.performClick();
        assertTrue(two.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(two).getResultCode());
    }

    @Test
    public void videoLinkWithoutSavedLoginCloses() {
        GuideActivity guide = open(GuideActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mp://guide?type=single&sender=1001&senderName=A&recipient=1002&recipientName=B")));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void photoWithoutUserShowsANameAvatarAndClosesOnTap() {
        ChatShowPhotoActivity photo = open(ChatShowPhotoActivity.class, new Intent().putExtra("name", "Bob"));
        ImageView view = photo.findViewById(R.id.ima_photoview);
        assertTrue(view.getDrawable() != null);
        view.performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void locationShownWithNavigationNamesThePlace() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ChatShowLocationActivity show = open(ChatShowLocationActivity.class, new Intent().putExtra("location", "39.9,116.4")
                .putExtra("locationDescribe", "Office").putExtra("detail", "Road 1").putExtra("navigation", true));
        assertEquals("Office", ((TextView) show.findViewById(R.id.name_searchbyname_item)).getText().toString());
        assertEquals(View.VISIBLE, show.findViewById(R.id.phone_searchbyname_item).getVisibility());
        show.findViewById(R.id.iv_back_location).performClick();
        assertFalse(show.isFinishing());
    }

    @Test
    public void phoneContactSearchIsClearedByItsButton() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ChatPhoneContactActivity contacts = open(ChatPhoneContactActivity.class, new Intent());
        TextView search = contacts.findViewById(R.id.edit_searchByNameActivity);
        search.setText("zz");
        View clear = contacts.findViewById(R.id.ima_delete_searchbyname);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void locationSendWithoutAPickedPointIsRefused() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatLocationChooseActivity choose = open(ChatLocationChooseActivity.class, new Intent());
        choose.getRightText().performClick();
        assertEquals("位置数据有误请重新选择", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
    }

    /** 分享来源：按 _data 列给出文件路径 */
    public static class SharedFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/a.txt"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void shareIntoChatWithNoConversationsSaysSo() {
        Robolectric.setupContentProvider(SharedFiles.class, "shared.files");
        ShareFilesActivity share = open(ShareFilesActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://shared.files/1")));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, share.findViewById(R.id.ll_nomsg).getVisibility());
        assertFalse(share.isFinishing());
    }

    /** 录下的语音放在聊天收语音时查找的同一个目录：用户 DCIM 下的 voice */
    @Test
    public void voiceIsRecordedIntoTheFolderPlaybackLooksIn() {
        AudioRecorder recorder = new AudioRecorder(new ModeFrameBean(), app);
        assertTrue(recorder.ready());
        recorder.start();
        recorder.stop();
        assertTrue(recorder.getFilePath().startsWith(FileUtil.getSDCardDCIM(app, SDKInit.getUser()) + "/voice/"));
    }

    @Test
    public void ownSentFileFoundLocallyIsOpenedNotDownloaded() throws Exception {
        java.io.File sent = new java.io.File(app.getFilesDir(), "a.txt");
        assertTrue(sent.createNewFile());
        FileMsgBean file = new FileMsgBean();
        file.setSenderCode("1001");
        file.setFileID("f1");
        file.setFileName("a.txt");
        file.setFilePath(sent.getAbsolutePath());
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatFileDownloadActivity download = open(ChatFileDownloadActivity.class, new Intent().putExtra("data", file));
        assertEquals("打开文件", ((TextView) download.findViewById(R.id.text_toDownLoad_fileload)).getText().toString());
    }
}
