/*
 * Robolectric tests of the screens behind the Mine tab. Each screen is opened with its real layout
 * through a shared helper that runs the full create, start and resume setup. Each test first
 * arranges its input, such as intent extras, a saved chat log or files in the download folder. It
 * then performs one click or reads one view and checks a local result: a started intent, a toast,
 * an image, a list count or a set of opened paths.
 */
package com.garnedor.mp.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnedor.commonkit.R;
import com.garnedor.mp.commonkit.ui.activity.ChangeInfoActivity;
import com.garnedor.mp.commonkit.ui.activity.DownloadAppActivity;
import com.garnedor.mp.commonkit.ui.activity.MineInfoActivity;
import com.garnedor.mp.commonkit.ui.activity.MyFileActivity;
import com.garnedor.mp.commonkit.ui.activity.PhotoActivity;
import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.VCardMsgBean;
import com.garnedor.mp.sdk.im.db.DBChatLogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * "我的"里的界面：各自用真实布局打开，执行一个本地动作.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The activity is built from the given intent, so the test controls its extras.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void myInfoOpensThePhoneEdit() {
        MineInfoActivity screen = open(MineInfoActivity.class, new Intent(app, MineInfoActivity.class));
        // A click on the phone row should start the edit screen, which the activity shadow
        // records.
        screen.findViewById(R.id.phone_ln).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The default of -1 makes a missing state extra fail the check instead of reading as 0.
        assertEquals(1, edit.getIntExtra("state", -1));
    }

    @Test
    public void editRejectsAMalformedEmail() {
        // The extras describe an email edit: its title, an empty include and state 3.
        Intent intent = new Intent(app, ChangeInfoActivity.class).putExtra("title", "邮箱").putExtra("include", "").putExtra("state", 3);
        ChangeInfoActivity screen = open(ChangeInfoActivity.class, intent);
        ((TextView) screen.findViewById(R.id.et_changed_info)).setText("not-an-email");
        // The toolbar's right text is the save action.
        screen.getRightText().performClick();
        assertEquals("您输入的邮箱有误,请重新核对后再输入!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoWithoutAnIdShowsTheNameAvatar() {
        // Only a name is passed, with no id. The test only requires that some drawable is shown.
        Intent intent = new Intent(app, PhotoActivity.class).putExtra("name", "张三");
        PhotoActivity screen = open(PhotoActivity.class, intent);
        assertNotNull(((ImageView) screen.findViewById(R.id.zoome_small_photoView)).getDrawable());
    }

    /** 名片的头像（名片无用户 id）：显示名片里带的图片 */
    @Test
    public void photoOfACardShowsTheCardImage() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2x2 PNG gives a width that is easy to recognise once the image is decoded again.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        VCardMsgBean card = new VCardMsgBean();
        card.setMsgID("card-1");
        card.setMsgType(BaseMsgBean.MsgType.VCARD);
        card.setSenderCode("1002");
        card.setReceiverCode("1001");
        // The image travels inside the card as a Base64 string.
        card.setImageData(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        // Saved in the chat log under the msgID card-1, which the bid extra below points at.
        DBChatLogs.saveChatLog(app, card);
        Intent intent = new Intent(app, PhotoActivity.class).putExtra("name", "张三").putExtra("bid", "card-1");
        PhotoActivity screen = open(PhotoActivity.class, intent);
        // A width of 2 shows that the drawable was decoded from the card's image.
        assertEquals(2, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.zoome_small_photoView)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void downloadScreenDrawsTheQrCode() {
        // The download URL is the only input; the check is just that the QR view got a background.
        Intent intent = new Intent(app, DownloadAppActivity.class).putExtra(DownloadAppActivity.DOWNLOAD_URL, "http://127.0.0.1:8080/app.apk");
        DownloadAppActivity screen = open(DownloadAppActivity.class, intent);
        assertNotNull(screen.findViewById(R.id.ima_download).getBackground());
    }

    @Test
    public void myFilesListsADownloadedDocument() throws Exception {
        // External storage is reported as mounted before the download path is requested and files
        // are written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(SDKInit.getDiskDownloadPath(app, "file"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "report.doc"))) {
            // One byte is enough, because the list counts files, not sizes.
            out.write(1);
        }
        MyFileActivity screen = open(MyFileActivity.class, new Intent(app, MyFileActivity.class));
        // One file on disk gives one row in the list.
        assertEquals(1, ((ListView) screen.findViewById(R.id.list_mydown)).getAdapter().getCount());
    }

    /** 两次下载的同名文件在各自的文件夹里：两行各打开自己的那个 */
    @Test
    public void myFilesOpensEachOfTwoSameNamedDocuments() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Set up before the screen opens, because each row click below must start an activity that
        // carries a data URI.
        SdkTestSupport.filesOpenThroughFileProvider();
        File dir = new File(SDKInit.getDiskDownloadPath(app, "file"));
        // Both subfolders hold a file named same.doc, so only the full paths tell the two files
        // apart.
        for (String folder : new String[]{"f1", "f2"}) {
            new File(dir, folder).mkdirs();
            // An empty file is enough, so the stream is closed right away.
            new FileOutputStream(new File(dir, folder + "/same.doc")).close();
        }
        MyFileActivity screen = open(MyFileActivity.class, new Intent(app, MyFileActivity.class));
        ListView list = screen.findViewById(R.id.list_mydown);
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (int row = 0; row < 2; row++) {
            // Position and id are both the row index; the view argument is not needed.
            list.performItemClick(null, row, row);
            // Each click must start an activity; the path of its data URI is collected.
            opened.add(shadowOf(screen).getNextStartedActivity().getData().getPath());
        }
        // A set of two shows that each row opened a different file; if one path were opened twice,
        // the size would be 1.
        assertEquals(2, opened.size());
    }
}
