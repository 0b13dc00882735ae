/*
 * Opens the contact screens in Robolectric from their routes, with real layouts, does one action
 * on each, and checks the intent started, the toast shown or the result returned. Setup signs in a
 * fixed user and hands the route tables to ARouter by reflection. Teardown pumps the main looper
 * so that callbacks from background requests finish inside the test that started them. Fragments
 * are hosted through route. Activities are reached by navigating with the application context and
 * then building the recorded intent through open.
 */
package com.garnedor.mp.contactkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.garnedor.mp.imkit.fragment.GroupListFragment;
import com.garnedor.mp.contactkit.activity.AddContactActivity;
import com.garnedor.mp.contactkit.activity.AddSearchActivity;
import com.garnedor.mp.contactkit.activity.ContactInfoActivity;
import com.garnedor.mp.contactkit.activity.ContactSearchActivity;
import com.garnedor.mp.contactkit.fragment.ContactFragment;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.client.options.SDKOptions;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.userinfo.IUserInfoProvider;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.uicore.util.AppDialogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 通讯录各界面从路由打开（真实布局），做一个动作；请求到许可校验为止（无许可码被拒）.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    /**
     * Intents started with this context are recorded on its shadow, which next reads them from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() throws Exception {
        // All three SDK URLs point at a loopback address, so requests made by the screens never
        // leave the machine.
        SDKInit.INSTANCE.initSDK(app, new SDKOptions.Builder().setWebUrl("http://127.0.0.1:9/")
                .setTokenUrl("http://127.0.0.1:9/").setNoTokenUrl("http://127.0.0.1:9/").build());
        // The signed-in user has uid 1001 and compId 100001, and the provider returns this one
        // object on every call, so the display name is always "A".
        MobileUser user = GsonUtil.getInstance().fromJson("{\"uid\":\"1001\",\"compId\":\"100001\",\"name\":\"A\"}", MobileUser.class);
        SDKInit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public MobileUser getUserInfo() {
                return user;
            }

            @Override
            public String getUserDisplayName() {
                return user.getName();
            }
        });
        // 没有 dex 可扫描：把本组件的路由表交给 ARouter
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        // The table class names are the common prefix plus each entry. The contactkit and
        // arouterapi tables are registered as both root and provider tables, and imkit only as a
        // root table, which is enough for the group list tab to resolve.
        for (String table : new String[]{"Root$$contactkit", "Providers$$contactkit", "Root$$arouterapi", "Providers$$arouterapi", "Root$$imkit"}) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
        }
        // afterInit is invoked only after every table has been registered, so that it runs with
        // the routes already loaded.
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    /**
     * 请求在后台线程被许可校验拒绝，回调投到主线程：在本测试内处理完，不落到下一个测试
     */
    @After
    public void requestsAnswered() throws InterruptedException {
        // Twenty rounds of idle plus 50 ms give background threads about one second to post their
        // callbacks, and each idle runs what has been posted so far on the main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Returns a fragment whose view already exists: commitNow attaches it synchronously to the
     * content area of a fully set-up host activity, so callers can call getView right away.
     */
    private Fragment route(String path) {
        Fragment fragment = (Fragment) ARouter.getInstance().build(path).navigation();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component, because its class name decides which
        // activity is built and started with the intent itself.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent next() {
        // Each call takes one recorded start off the queue, so consecutive calls return the starts
        // in order, and it returns null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only the id and name are set, which is all these screens read in the tests.
     */
    private static RosterBean roster(String id, String name) {
        RosterBean bean = new RosterBean();
        bean.setUserID(id);
        bean.setUserName(name);
        return bean;
    }

    @Test
    public void contactListOpensTheContactInfo() {
        ContactFragment list = (ContactFragment) route("/contact/contactfragment");
        // One row, Bob with id 1002, so position 0 below is that contact.
        list.initView(new ArrayList<>(Collections.singletonList(roster("1002", "Bob"))));
        ListView rows = list.getView().findViewById(R.id.lv_linkman);
        // A null view and id 0 are enough here: the click listener is expected to pick the contact
        // by position alone.
        rows.performItemClick(null, 0, 0);
        Intent info = next();
        assertEquals(ContactInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1002", info.getStringExtra("userID"));
    }

    @Test
    public void contactInfoDialsThePhone() throws Exception {
        // Navigating with the application context records the start on the application shadow, and
        // open(next()) then builds that activity.
        ARouter.getInstance().build("/contact/contactInfoactivity").withString("userID", "1002").navigation(app);
        Activity info = open(next());
        // 联系人没到（许可校验拒绝）前不能聊天、加删
        assertEquals(View.GONE, info.findViewById(R.id.iv_chat_contact_info).getVisibility());
        ((TextView) info.findViewById(R.id.tv_phone_info)).setText("13800000000");
        // The phone text is set directly before the click, so the dial intent is built from
        // whatever the view shows, here tel:13800000000.
        info.findViewById(R.id.tv_phone_info).performClick();
        assertEquals("tel:13800000000", next().getData().toString());
    }

    @Test
    public void contactsHomeOpensTheCompanySearch() {
        Fragment home = route("/contact/contactmanagerfragment");
        home.getView().findViewById(R.id.tv_search).performClick();
        Intent search = next();
        assertEquals(ContactSearchActivity.class.getName(), search.getComponent().getClassName());
        // The company search is expected to receive keytype 101. The default of 0 makes a missing
        // extra fail the assertion.
        assertEquals(101, search.getIntExtra("keytype", 0));
    }

    @Test
    public void contactsHomeShowsTheGroupListTab() {
        Fragment home = route("/contact/contactmanagerfragment");
        TabLayout tabs = home.getView().findViewById(R.id.tl_contact);
        // Tab index 1 is the second tab. Pending child transactions are run before the check so
        // that the swap is already visible.
        tabs.getTabAt(1).select();
        home.getChildFragmentManager().executePendingTransactions();
        assertTrue(home.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GroupListFragment && f.isVisible()));
    }

    @Test
    public void organisationTreeStartsAtTheTop() {
        Fragment tree = route("/contact/organizefragment");
        RecyclerView names = tree.getView().findViewById(R.id.rvOrganizationInfo);
        // At the top of the tree the name trail holds exactly one entry.
        assertEquals(1, names.getAdapter().getItemCount());
        assertNotNull(tree.getView().findViewById(R.id.showList));
    }

    @Test
    public void addContactOpensTheSearch() throws Exception {
        ARouter.getInstance().build("/contact/addcontactfragment").navigation(app);
        Activity add = open(next());
        add.findViewById(R.id.searchArea).performClick();
        // startActivityForResult is recorded on the activity's own shadow, not on the application,
        // so next() would not see it.
        assertEquals(AddSearchActivity.class.getName(), shadowOf(add).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // a quick second back on the first list, before the page is gone, closes it once
        add.onBackPressed();
        // The second press follows at once, so the page is still open when it arrives.
        add.onBackPressed();
        assertTrue(add.isFinishing());
    }

    @Test
    public void addContactRefusedClosesItsProgress() throws Exception {
        ARouter.getInstance().build("/contact/addcontactfragment").navigation(app);
        AddContactActivity add = (AddContactActivity) open(next());
        // A contact must be in the list before confirm sends anything, otherwise no progress
        // dialog would appear.
        add.getAddadapter().addData(roster("1002", "Bob"));
        add.findViewById(R.id.confirm).performClick();
        assertTrue(AppDialogUtil.getInstance(add).isProgressShowing());
        // Polls for up to 100 rounds of 20 ms until the failure toast appears, running the main
        // looper each round so the posted callback can show it.
        for (int i = 0; i < 100 && !"添加联系人失败，请重试".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advancing the looper clock by one second also runs main-thread tasks posted with a
        // delay, before the dialog state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AppDialogUtil.getInstance(add).isProgressShowing());
    }

    @Test
    public void addContactTakesTheSearchSelectionWhileItsListIsNotLoaded() throws Exception {
        ARouter.getInstance().build("/contact/addcontactfragment").navigation(app);
        AddContactActivity add = (AddContactActivity) open(next());
        add.findViewById(R.id.searchArea).performClick();
        ArrayList<RosterBean> chosen = new ArrayList<>(Collections.singletonList(roster("1002", "Bob")));
        // The result comes back with code 0 and the chosen list under "addContainer", which is the
        // key the screen reads.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 0, new Intent().putExtra("addContainer", chosen));
        // The check uses a new bean with the same id and name, so it passes only if isAdded
        // compares content rather than the same object.
        assertTrue(add.getAddadapter().isAdded(roster("1002", "Bob")));
    }

    @Test
    public void searchOpenedWithoutAChosenListTakesMembers() throws Exception {
        // as the organisation browser (ContactFrameFragment) opens it
        AddSearchActivity search = (AddSearchActivity) open(new Intent(app, AddSearchActivity.class));
        search.getAddadapter().addData(roster("1002", "Bob"));
        assertTrue(search.getAddadapter().isAdded(roster("1002", "Bob")));
    }

    @Test
    public void searchesWithAnEmptyQueryAskForText() throws Exception {
        Activity add = open(new Intent(app, AddSearchActivity.class));
        add.findViewById(R.id.cancleButton).performClick();
        assertEquals("没有输入任何内容", ShadowToast.getTextOfLatestToast());
        Activity company = open(new Intent(app, ContactSearchActivity.class).putExtra("keytype", 101));
        // The toast record is cleared so that the second check cannot pass on the first screen's
        // toast.
        ShadowToast.reset();
        company.findViewById(R.id.confirm).performClick();
        assertEquals("没有输入任何内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerReturnsItsChoice() throws Exception {
        // The type extra "choosePeople" is also the key of the result extra read below.
        ARouter.getInstance().build("/contact/select_contact").withString("type", "choosePeople").navigation(app);
        Activity picker = open(next());
        picker.findViewById(R.id.searchArea).performClick();
        Intent search = shadowOf(picker).getNextStartedActivityForResult().intent;
        ArrayList<RosterBean> chosen = new ArrayList<>(Collections.singletonList(roster("1002", "Bob")));
        shadowOf(picker).receiveResult(search, 0, new Intent().putExtra("addContainer", chosen));
        // Confirm is expected both to finish the picker and to set the chosen list as its result.
        picker.findViewById(R.id.confirm).performClick();
        assertTrue(picker.isFinishing());
        ArrayList<?> result = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("choosePeople");
        assertEquals("1002", ((RosterBean) result.get(0)).getUserID());
    }
}
