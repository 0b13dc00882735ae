/*
 * Robolectric tests open the imkit media screens from intents built the way callers build them,
 * perform one action, and check the screen's state, its result or the activity it starts. Other
 * tests open ChatActivity, feed picker results back through receiveResult, and inspect the last
 * entry in the chat adapter. Before each test, ImkitScreensTest signs a user in and SdkTestSupport
 * routes file opening through FileProvider. Every screen opened through open is recorded in one
 * list and torn down after the test. Nested shadows replace MediaRecorder.prepare and Geocoder
 * lookups in the tests that name them in @Config, and a nested ContentProvider serves a shared
 * file path.
 */
package com.garnedor.mp.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garnedor.mp.imkit.activity.ChatActivity;
import com.garnedor.mp.imkit.activity.ChatFileSortActivity;
import com.garnedor.mp.imkit.activity.ChatFileDownloadActivity;
import com.garnedor.mp.imkit.activity.ChatLocationChooseActivity;
import com.garnedor.mp.imkit.activity.ChatPhoneContactActivity;
import com.garnedor.mp.imkit.activity.ChatPhoneContactInfoActivity;
import com.garnedor.mp.imkit.activity.ChatShowImgActivity;
import com.garnedor.mp.imkit.activity.ChatShowLocationActivity;
import com.garnedor.mp.imkit.activity.ChatShowPhotoActivity;
import com.garnedor.mp.imkit.activity.GuideActivity;
import com.garnedor.mp.imkit.activity.ShareFilesActivity;
import com.garnedor.mp.imkit.adapter.ChatMsgAdapter;
import com.garnedor.mp.imkit.customview.Recorder.AudioRecorder;
import com.garnedor.mp.imkit.fragment.FileSortFragment;
import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.im.bean.FileMsgBean;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;
import com.garnedor.mp.sdk.im.bean.LocationMsgBean;
import com.garnedor.mp.sdk.im.bean.VCardMsgBean;
import com.garnedor.mp.sdk.im.bean.VoiceMsgBean;
import com.garnedor.mp.uicore.customview.imageselector.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * 图片查看、文件选择、位置、名片、分享、语音、视频通话外部链接：各界面从调用方给的入口打开，做一个动作；
 * 聊天界面把选回的图片、文件、位置和名片做成消息.
 */
@RunWith(RobolectricTestRunner.class)
public class ImkitMediaScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers for every screen opened through open, kept so closeScreens can tear each one
     * down after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * One helper instance is reused so each test signs in the same way as ImkitScreensTest.
     */
    private final ImkitScreensTest signIn = new ImkitScreensTest();

    @Before
    public void signedIn() throws Exception {
        signIn.signedIn();
        SdkTestSupport.filesOpenThroughFileProvider();
    }

    /**
     * Tears down each screen in the order it was opened; screens built directly with
     * Robolectric.buildActivity are not in the list.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * setClass overrides any component the intent already names, so an intent taken from
     * getNextStartedActivityForResult can be opened as is.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Message id and file id are set to the same value, which is enough for the viewer to page
     * through the images.
     */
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
        // bid "m2" names the second image, so the pager must start at index 1 of 2.
        ChatShowImgActivity viewer = open(ChatShowImgActivity.class, new Intent().putExtra("chatStytle", "chatmessage")
                .putExtra("id", "1002").putExtra("bid", "m2").putParcelableArrayListExtra("imagMsgBean", images));
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void filePickConfirmNeedsOneFileAndCountsEarlierPicks() {
        // With nothing picked and no totalCount, confirm leaves the screen open.
        ChatFileSortActivity none = open(ChatFileSortActivity.class, new Intent());
        none.findViewById(R.id.confirm).performClick();
        assertFalse(none.isFinishing());
        // totalCount 2 counts as two earlier picks, shown against a limit of 5, and is enough for
        // confirm to finish with RESULT_OK.
        ChatFileSortActivity two = open(ChatFileSortActivity.class, new Intent().putExtra("totalCount", 2));
        TextView confirm = two.findViewById(R.id.confirm);
        assertEquals("确定(2/5)", confirm.getText().toString());
        confirm.performClick();
        assertTrue(two.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(two).getResultCode());
    }

    /** 文件选择“加载中”时转屏：旧界面的查找线程接着查，应用不崩 */
    @Test
    public void fileSearchGoingOnAfterThePickerIsGoneDoesNotCrash() {
        // Built directly rather than through open, because the test destroys it itself.
        ActivityController<ChatFileSortActivity> picker = Robolectric.buildActivity(ChatFileSortActivity.class, new Intent(app, ChatFileSortActivity.class)).setup();
        FileSortFragment files = (FileSortFragment) picker.get().getFragment(FileSortFragment.class);
        picker.pause().stop().destroy();
        // Runs the fragment's search after its activity is destroyed; the test passes as long as
        // no exception escapes.
        files.searchFile(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA, null);
    }

    /** 没有图片的分类藏起了列表，再点“全部”：文件夹的内容又显示出来 */
    @Test
    public void browseAllAfterAnEmptyCategoryShowsTheFolder() throws Exception {
        // An empty file in the external storage root gives the folder view something to list.
        new FileOutputStream(new File(android.os.Environment.getExternalStorageDirectory(), "a.txt")).close();
        ChatFileSortActivity screen = open(ChatFileSortActivity.class, new Intent());
        View files = screen.getFragment(FileSortFragment.class).getView();
        com.google.android.material.tabs.TabLayout tabs = files.findViewById(R.id.tab_Classify);
        ListView list = files.findViewById(R.id.list_fileClassifyList);
        // Tab 1 is a category with no matching files, which hides the list; tab 4 must bring it
        // back.
        tabs.getTabAt(1).select();
        assertEquals(View.GONE, list.getVisibility());
        tabs.getTabAt(4).select();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** 下载目录里两个同名文件在各自的文件夹中：两行各打开自己的那个 */
    @Test
    public void downloadedFilesWithTheSameNameOpenEachTheirOwn() throws Exception {
        // External storage is marked mounted before the DCIM path is built; two folders each
        // receive an empty same.doc.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        for (String folder : new String[]{"/file/f1", "/file/f2"}) {
            File dir = new File(FileUtil.getSDCardDCIM(app, SDKInit.getUser()) + folder);
            dir.mkdirs();
            new FileOutputStream(new File(dir, "same.doc")).close();
        }
        ChatFileSortActivity screen = open(ChatFileSortActivity.class, new Intent());
        com.garnedor.mp.imkit.fragment.MyDownSortFragment downloads = new com.garnedor.mp.imkit.fragment.MyDownSortFragment();
        // Swaps in the downloads fragment; idling the main looper lets the transaction commit and
        // the list fill.
        screen.toogleFragment(downloads, R.id.content_frame);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = downloads.getView().findViewById(R.id.list_fileClassifyList);
        // This local set hides the opened field; it gathers the path each row opens, so a size of
        // 2 proves the rows open different files.
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (int row = 0; row < 2; row++) {
            list.performItemClick(null, row, row);
            opened.add(shadowOf(screen).getNextStartedActivity().getData().getPath());
        }
        assertEquals(2, opened.size());
    }

    @Test
    public void videoLinkWithoutSavedLoginCloses() {
        // A deep link carrying chat parties but with no saved login must close the screen at once.
        GuideActivity guide = open(GuideActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mp://guide?type=single&sender=1001&senderName=A&recipient=1002&recipientName=B")));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void photoWithoutUserShowsANameAvatarAndClosesOnTap() {
        // Only a name is passed and no user, so the image must be one built from that name.
        ChatShowPhotoActivity photo = open(ChatShowPhotoActivity.class, new Intent().putExtra("name", "Bob"));
        ImageView view = photo.findViewById(R.id.ima_photoview);
        assertTrue(view.getDrawable() != null);
        view.performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void locationShownWithNavigationNamesThePlace() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The location is a "latitude,longitude" string; navigation true makes the
        // phone_searchbyname_item view visible.
        ChatShowLocationActivity show = open(ChatShowLocationActivity.class, new Intent().putExtra("location", "39.9,116.4")
                .putExtra("locationDescribe", "Office").putExtra("detail", "Road 1").putExtra("navigation", true));
        assertEquals("Office", ((TextView) show.findViewById(R.id.name_searchbyname_item)).getText().toString());
        assertEquals(View.VISIBLE, show.findViewById(R.id.phone_searchbyname_item).getVisibility());
        // The back control on this screen does not finish the activity.
        show.findViewById(R.id.iv_back_location).performClick();
        assertFalse(show.isFinishing());
    }

    @Test
    public void phoneContactSearchIsClearedByItsButton() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ChatPhoneContactActivity contacts = open(ChatPhoneContactActivity.class, new Intent());
        TextView search = contacts.findViewById(R.id.edit_searchByNameActivity);
        // Typing text is what makes the clear button appear.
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
        // The right title text acts as send; with no point picked, the screen shows a toast and
        // stays open.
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
            // Every URI reports text/plain, matching the type set on the share intent; insert,
            // delete and update change nothing.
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
        // The authority matches the host of the EXTRA_STREAM URI, so the share screen's query
        // reaches this provider.
        Robolectric.setupContentProvider(SharedFiles.class, "shared.files");
        ShareFilesActivity share = open(ShareFilesActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://shared.files/1")));
        // Idling runs the posted work; with no conversations, the empty notice shows and the
        // screen stays open.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, share.findViewById(R.id.ll_nomsg).getVisibility());
        assertFalse(share.isFinishing());
    }

    /** 聊天中录下的语音放在收语音时查找的同一个目录（用户 DCIM 下的 voice），发出后点它播放，播完停下 */
    @Test
    public void voiceRecordedInTheChatIsSentAndPlaysOnTap() throws Exception {
        ChatActivity chat = chatWith1002();
        ModeFrameBean frame = (ModeFrameBean) chat.getIntent().getSerializableExtra("modeFrameBean");
        // The recorder is built from the chat's own frame, so the finished recording becomes a
        // message in this chat.
        AudioRecorder recorder = new AudioRecorder(frame, chat);
        assertTrue(recorder.ready());
        recorder.start();
        recorder.stop();
        String path = recorder.getFilePath();
        assertTrue(path.startsWith(FileUtil.getSDCardDCIM(app, SDKInit.getUser()) + "/voice/"));
        // 麦克风录下的内容
        java.nio.file.Files.write(new File(path).toPath(), new byte[]{1, 2, 3});
        // Registers 1000 ms of media with no preparation delay for that path, so ShadowMediaPlayer
        // can play the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Turns the recorded file into a voice message appended to the chat adapter.
        recorder.recordSuccess();
        assertEquals(path, ((VoiceMsgBean) lastMessage(chat)).getFilePath());

        View row = lastRow(chat);
        row.findViewById(R.id.ll_chat_record_layout).performClick();
        // The row's record icon animates while the file plays.
        AnimationDrawable playing = (AnimationDrawable) row.findViewById(R.id.iv_chat_msg_record).getBackground();
        assertTrue(playing.isRunning());
        // Advancing one second covers the 1000 ms registered above, so playback completes and the
        // animation stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(playing.isRunning());
    }

    /** 麦克风一时被占用：那一段作废，下一段照常可发 */
    @Test
    @Config(shadows = MicBusyOnce.class)
    public void voiceRecordedAfterAFailedStartCanBeSent() {
        ChatActivity chat = chatWith1002();
        AudioRecorder recorder = new AudioRecorder((ModeFrameBean) chat.getIntent().getSerializableExtra("modeFrameBean"), chat);
        // Makes only the next prepare throw, which spoils the first recording.
        MicBusyOnce.busy = true;
        assertTrue(recorder.ready());
        recorder.start();
        recorder.stop();
        // The failed start marks the recorder unable to record, but ready still succeeds and the
        // next take records normally.
        assertFalse(recorder.isCanRecord());
        assertTrue(recorder.ready());
        recorder.start();
        recorder.stop();
        assertTrue(recorder.isCanRecord());
    }

    /** 录音机：busy 时 prepare 失败一次 */
    @Implements(MediaRecorder.class)
    public static class MicBusyOnce extends ShadowMediaRecorder {
        /**
         * Static so the test can set it before the recorder exists; it resets on the first throw,
         * so exactly one prepare fails.
         */
        static boolean busy;

        @Implementation
        protected void prepare() {
            if (busy) {
                busy = false;
                throw new IllegalStateException("microphone busy");
            }
            super.prepare();
        }
    }

    @Test
    public void ownSentFileFoundLocallyIsOpenedNotDownloaded() throws Exception {
        // A file that already exists, sent by 1001, so its local path can be found.
        java.io.File sent = new java.io.File(app.getFilesDir(), "a.txt");
        assertTrue(sent.createNewFile());
        FileMsgBean file = new FileMsgBean();
        file.setSenderCode("1001");
        file.setFileID("f1");
        file.setFileName("a.txt");
        file.setFilePath(sent.getAbsolutePath());
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatFileDownloadActivity download = open(ChatFileDownloadActivity.class, new Intent().putExtra("data", file));
        // Because the file is found locally, the button offers to open it rather than download it.
        assertEquals("打开文件", ((TextView) download.findViewById(R.id.text_toDownLoad_fileload)).getText().toString());
    }

    @Test
    public void downloadedFileIsOpenedFromWhereTheScreenLooksForIt() throws Exception {
        // A MockWebServer on loopback port 0 answers one request with "hello"; fileServerUrl
        // points at its root.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("hello"));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            SDKInit.getSDKOptions().fileServerUrl = server.url("/").toString();
            FileMsgBean file = new FileMsgBean();
            file.setSenderCode("1002");
            file.setFileID("f2");
            file.setFileName("b.txt");
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            ChatFileDownloadActivity download = open(ChatFileDownloadActivity.class, new Intent().putExtra("data", file));
            download.findViewById(R.id.text_toDownLoad_fileload).performClick();
            // Waits for the completion toast, because the download runs off the test thread.
            ImkitScreensTest.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));

            // The file id is appended to the server root, giving the request path /f2.
            assertEquals("/f2", server.takeRequest().getPath());
            Intent opened = shadowOf(download).getNextStartedActivity();
            assertEquals("content", opened.getData().getScheme()); // 文件经 FileProvider 交给别的应用
            String path = opened.getData().getPath(); // /mp_uicore_external/外部存储里的路径
            // indexOf('/', 1) finds the second slash, so the first path segment is dropped; for
            // example "/mp_uicore_external/x/b.txt" becomes "/x/b.txt", resolved under external
            // storage.
            File saved = new File(android.os.Environment.getExternalStorageDirectory(), path.substring(path.indexOf('/', 1)));
            assertEquals("hello", new String(java.nio.file.Files.readAllBytes(saved.toPath())));
        }
    }

    /** 与 1002 的单聊界面 */
    private ChatActivity chatWith1002() {
        return open(ChatActivity.class, new Intent().putExtra("modeFrameBean", ImkitScreensTest.chatFrame("1002", "B")));
    }

    private static Object lastMessage(ChatActivity chat) {
        // Reads the adapter's list directly and takes its last element; the chat must already hold
        // at least one message.
        List<?> messages = ((ChatMsgAdapter) ((RecyclerView) chat.findViewById(R.id.rv_chat_content)).getAdapter()).getList();
        return messages.get(messages.size() - 1);
    }

    /** 聊天界面排好版后的最后一行 */
    private static View lastRow(ChatActivity chat) {
        RecyclerView rows = chat.findViewById(R.id.rv_chat_content);
        // An explicit measure and layout binds the rows, so the last position has a view holder.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView;
    }

    @Test
    public void pickedImageAndFileBecomeMessages() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(app.getFilesDir(), "p.png");
        // A 40x30 PNG gives the image message a known width to check.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatActivity chat = chatWith1002();

        chat.findViewById(R.id.ll_chat_image).performClick();
        // The album picker started for result; its result list carries an Image for the PNG.
        Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(picture.getAbsolutePath(), 0, "p.png"));
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", images));
        ImgMsgBean image = (ImgMsgBean) lastMessage(chat);
        assertEquals(picture.getAbsolutePath(), image.getFilePath());
        assertEquals(40, image.getWidth());
        assertEquals("1002", image.getReceiverCode());

        chat.findViewById(R.id.ll_chat_important).performClick();
        Intent files = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ChatFileSortActivity.class.getName(), files.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // The file picker returns its paths under "list"; the message's file name comes from the
        // last path segment.
        shadowOf(chat).receiveResult(files, Activity.RESULT_OK, new Intent().putExtra("list", picked));
        FileMsgBean file = (FileMsgBean) lastMessage(chat);
        assertEquals("p.png", file.getFileName());
        // The expected type is looked up the same way, as an index from FileUtil.getFileType into
        // FileType.values().
        assertEquals(FileMsgBean.FileType.values()[FileUtil.getFileType(picture.getAbsolutePath())], file.getFileType());
    }

    /** 手机的地址服务：点所在处叫 Office */
    @Implements(Geocoder.class)
    public static class PlaceAtPoint {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.CHINA);
            place.setFeatureName("Office");
            place.setAddressLine(0, "Road 1");
            place.setLatitude(latitude);
            place.setLongitude(longitude);
            return Collections.singletonList(place);
        }
    }

    @Test
    @Config(shadows = PlaceAtPoint.class)
    public void pointPickedNearTheOwnLocationBecomesALocationMessage() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A last known GPS fix at 39.9, 116.4 gives the chooser an own location to list places
        // near.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ChatActivity chat = chatWith1002();
        chat.findViewById(R.id.ll_chat_location).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;

        // The chat's pick intent is opened as the chooser screen; open points it at the chooser
        // class.
        ChatLocationChooseActivity choose = open(ChatLocationChooseActivity.class, pick);
        ListView places = choose.findViewById(R.id.list_searchbyNameActivity);
        places.performItemClick(null, 1, 1);
        choose.getRightText().performClick();
        // Half a second of idling lets posted work run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(choose.isFinishing());

        // The chooser's result code and intent are passed back to the chat by hand, as the
        // platform would.
        shadowOf(chat).receiveResult(pick, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        LocationMsgBean location = (LocationMsgBean) lastMessage(chat);
        assertEquals("Office", location.getLocationName());
        assertEquals("Road 1", location.getLocationInfo());
        // The latitude is stored as the string "39.9", and the thumbnail file must have content.
        assertEquals("39.9", location.getLatitude());
        assertTrue(new File(location.getThumbnailPath()).length() > 0);
    }

    @Test
    public void phoneCardSentFromTheChatOpensTheCardScreen() {
        ChatActivity chat = chatWith1002();
        chat.findViewById(R.id.ll_chat_vcard).performClick();
        // Item 1 of the card dialog opens the phone contact picker.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.mp_uicore_dialog_list);
        choices.performItemClick(null, 1, 1);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ChatPhoneContactActivity.class.getName(), pick.getComponent().getClassName());
        VCardMsgBean card = new VCardMsgBean();
        card.setRecommendType(1);
        card.setUserName("Carol");
        card.setPhoneNum("13800000000");
        // The chat builds the card message even though the result code is RESULT_CANCELED, which
        // the row lookup below relies on.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().putExtra("choosePeople", (java.io.Serializable) card));

        lastRow(chat).findViewById(R.id.ll_chat_vcard_layout).performClick();
        // Tapping the card row starts the card screen for result; that intent is then opened to
        // check the name and number shown.
        Intent cardScreen = shadowOf(chat).getNextStartedActivityForResult().intent;
        ChatPhoneContactInfoActivity info = open(ChatPhoneContactInfoActivity.class, cardScreen);
        assertEquals("13800000000", ((TextView) info.findViewById(R.id.tv_phone_info)).getText().toString());
        assertEquals("Carol", ((TextView) info.findViewById(R.id.tv_name_info)).getText().toString());
    }
}
