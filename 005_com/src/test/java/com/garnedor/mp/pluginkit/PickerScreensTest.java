/*
 * Robolectric tests for the person and contact pickers. Each screen is opened with its real
 * layout, given one action, and checked by the Intent it starts, the result it sets or what its
 * list shows. Phone is a fake ContentProvider registered per test under the contacts authority or
 * under "files", so phone-book and shared-file lookups read fixed rows. start serves three
 * business IDs from a MockWebServer. It also resets the static
 * PluginChoosePersonActivity.paramBean to select type "0" with at most 5 people, because a static
 * field would otherwise carry one test's settings into the next.
 */
package com.garnedor.mp.pluginkit;

import static com.garnedor.mp.pluginkit.PluginTestSupport.await;
import static com.garnedor.mp.pluginkit.PluginTestSupport.next;
import static com.garnedor.mp.pluginkit.PluginTestSupport.open;
import static com.garnedor.mp.pluginkit.PluginTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnedor.mp.pluginkit.contactselect.adapter.PluginChooseListAdapter;
import com.garnedor.mp.pluginkit.contactselect.util.Pinyin4jUtil;
import com.garnedor.mp.pluginkit.user.activity.PluginAddSearchActivity;
import com.garnedor.mp.pluginkit.user.activity.PluginChoosePersonActivity;
import com.garnedor.mp.pluginkit.user.activity.PluginGroupListActivity;
import com.garnedor.mp.pluginkit.user.fragment.ContactFrameFragment;
import com.garnedor.mp.sdk.basebusiness.bean.UserParamBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.plugins.contactselect.bean.ContactBean;
import org.plugins.contactselect.bean.ContactParamBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * 选人插件：通讯录、人员/群组、组织、群列表、搜索，各从入口打开（真实布局）做一个动作.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerScreensTest {

    /** 手机通讯录与分享来的文件：按 uri 答行 */
    public static class Phone extends ContentProvider {
        /**
         * Chooses rows by URI prefix and ignores projection, selection and sort. Phone URIs get
         * numbers for contacts 1 and 2, Data URIs get the names 张三 and Bob under the name
         * mimetype, and any other URI gets one _data row with a file path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c;
            // The phone URI is tested first because the Phone.CONTENT_URI path extends
            // Data.CONTENT_URI, so testing Data first would answer phone queries with name rows.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                c = new MatrixCursor(new String[]{"contact_id", "data1", "data2"});
                // Numbers keep their spaces here, while phoneBookPickerReturnsTheContactChosen
                // expects 13800000001, so the picker has to strip them.
                c.addRow(new Object[]{"1", "138 0000 0001", "2"});
                c.addRow(new Object[]{"2", "139 0000 0002", "1"});
            } else if (uri.toString().startsWith(ContactsContract.Data.CONTENT_URI.toString())) {
                c = new MatrixCursor(new String[]{"contact_id", "mimetype", "data1", "data4"});
                c.addRow(new Object[]{"1", "vnd.android.cursor.item/name", "张三", null});
                c.addRow(new Object[]{"2", "vnd.android.cursor.item/name", "Bob", null});
            } else {
                c = new MatrixCursor(new String[]{"_data"});
                c.addRow(new Object[]{"/sdcard/a.txt"});
            }
            return c;
        }

        /**
         * Returns true so the provider counts as loaded; the write methods below do nothing, since
         * only queries are made.
         */
        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private MockWebServer server;

    @Before
    public void start() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("J_T_0007", "[{\"roomID\":\"r1\",\"roomName\":\"项目群\",\"adminID\":\"u1\"}]");
        data.put("J_U_0009", "[{\"userID\":\"1002\",\"userName\":\"李四\"}]");
        data.put("J_T_0012", "{\"list\":[]}");
        server = PluginTestSupport.server(data);
        PluginChoosePersonActivity.paramBean = new UserParamBean();
        PluginChoosePersonActivity.paramBean.setSelectType("0");
        PluginChoosePersonActivity.paramBean.setMaxCount(5);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void pinyinFirstLetterIsALetterOrAHanCharacter() {
        // True when the first character is a Latin letter or a Han character; a leading digit or
        // an empty string gives false.
        assertTrue(Pinyin4jUtil.isFirstLetterPinYin("zhangsan"));
        assertTrue(Pinyin4jUtil.isFirstLetterPinYin("张"));
        assertFalse(Pinyin4jUtil.isFirstLetterPinYin("3d"));
        assertFalse(Pinyin4jUtil.isFirstLetterPinYin(""));
    }

    @Test
    public void phoneBookPickerReturnsTheContactChosen() throws Exception {
        // Registered under the contacts authority so the picker's phone-book queries reach Phone.
        Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
        Activity picker = route("/cordova/select_contact", new Intent().putExtra("selectedpeopleparambean", new ContactParamBean()));
        ListView list = picker.findViewById(R.id.list_listdatafragment);
        await(() -> list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Bob, first letter B, is listed before 张三, first letter Z, so index 1 is 张三.
        assertEquals("Bob", ((PluginChooseListAdapter) list.getAdapter()).getUsers().get(0).getName());
        // Position 1 is 张三; performItemClick hands the null view and id 1 to the list's item
        // listener.
        list.performItemClick(null, 1, 1);
        picker.findViewById(R.id.confirm).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        List<ContactBean> chosen = ((ContactParamBean) result.getSerializableExtra("selectedpeopleparambean")).getSelectContacts();
        assertEquals("张三", chosen.get(0).getName());
        // The 138 0000 0001 from Phone comes back with its spaces removed.
        assertEquals("13800000001", chosen.get(0).getPhone().get(0).getNumber());
        assertEquals("Z", chosen.get(0).getFirstLetter());
    }

    @Test
    public void userPickerOpensTheSearch() {
        UserParamBean param = new UserParamBean();
        param.setSelectType("0");
        param.setMaxCount(5);
        Activity picker = route("/cordova/select_user", new Intent().putExtra("selectedpeopleparambean", param));
        picker.findViewById(R.id.searchArea).performClick();
        Intent search = next();
        assertEquals(PluginAddSearchActivity.class.getName(), search.getComponent().getClassName());
        // max_select_count carries the maxCount of 5 from the parameter bean.
        assertEquals(5, search.getIntExtra("max_select_count", 0));
    }

    @Test
    public void sharedFileGoesToTheSearchAsAShare() throws Exception {
        Robolectric.setupContentProvider(Phone.class, "files");
        // Default shared preferences (package name plus _preferences, mode 0, which is
        // MODE_PRIVATE) get the login fields with user u1. commit writes synchronously, so the
        // fields are in place before the picker opens.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0)
                .edit().putString("usercode", "a").putString("USERID", "u1").putString("password", "p").putString("compId", "c").commit();
        // An ACTION_SEND share of the content URI, aimed directly at PluginChoosePersonActivity.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://files/1"))
                .setClassName("x", PluginChoosePersonActivity.class.getName());
        Activity picker = open(send);
        picker.findViewById(R.id.searchArea).performClick();
        Intent search = next();
        assertTrue(search.getBooleanExtra("isShare", false));
        // filePath is the _data value that Phone returned for the shared URI.
        assertEquals("/sdcard/a.txt", search.getStringExtra("filePath"));
        // an address list with no departments and no people hides the list
        ListView people = picker.findViewById(R.id.contact_list);
        await(() -> people.getAdapter() != null);
        people.getAdapter().getView(0, null, people).findViewById(R.id.text_addressList).performClick();
        await(() -> picker.findViewById(R.id.refreshLoadmoreLayout) != null
                && picker.findViewById(R.id.refreshLoadmoreLayout).getVisibility() == View.GONE);
    }

    @Test
    public void orgBrowserOpensTheSearch() {
        // A bare AppCompatActivity hosts the fragment. commitNow attaches it synchronously, so
        // getView is not null on the next line.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContactFrameFragment frame = new ContactFrameFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frame).commitNow();
        frame.getView().findViewById(R.id.searchArea).performClick();
        assertEquals(PluginAddSearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void groupListPicksTheGroupTapped() throws Exception {
        // Opened as a non-share with an empty addContainer list.
        PluginGroupListActivity groups = open(new Intent().setClassName("x", PluginGroupListActivity.class.getName())
                .putExtra("isShare", false).putExtra("addContainer", new java.util.ArrayList<>()));
        ListView created = groups.findViewById(R.id.list_grroupList_create);
        TextView header = groups.findViewById(R.id.tv_grouplist_create);
        // The single room answered for J_T_0007 has adminID u1, the logged-in user, and the
        // created-groups header counts it as 1.
        await(() -> "我创建的群聊（1）".equals(header.getText().toString()));
        created.performItemClick(null, 0, 0);
        String confirm = ((TextView) groups.findViewById(R.id.confirm)).getText().toString();
        // One tapped group makes the confirm label start with 确定(1; only that prefix is checked.
        assertTrue(confirm, confirm.startsWith("确定(1"));
    }

    @Test
    public void addSearchListsThePeopleFound() throws Exception {
        PluginAddSearchActivity search = open(new Intent().setClassName("x", PluginAddSearchActivity.class.getName()));
        ((TextView) search.findViewById(R.id.searchBarEdit)).setText("李");
        ListView found = search.findViewById(R.id.searchChatList);
        // Setting the text alone starts the search. One row is expected, matching the single user
        // in the J_U_0009 answer.
        await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, found.getVisibility());
    }
}
