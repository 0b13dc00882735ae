/*
 * Robolectric tests that open each library and registered-product screen with its real layout,
 * answer its network calls from a local MockWebServer with the canned JSON in data, perform one
 * user action, and check the Intent started or the request sent. start fills data and starts the
 * server before every test, and stop shuts it down after, so each test gets a fresh server.
 * Screens are entered with route for ARouter paths or open for explicit Intents. next reads the
 * Intent a tap started, and await polls while idling the main looper, since answers arrive
 * asynchronously.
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

import android.Manifest;
import android.os.Bundle;
import android.view.ViewGroup;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garnedor.mp.pluginkit.library.activity.FileDownActivity;
import com.garnedor.mp.pluginkit.library.activity.LibraryDetailActivity;
import com.garnedor.mp.pluginkit.library.activity.LibraryImgActivity;
import com.garnedor.mp.pluginkit.library.activity.LibraryMainActivity;
import com.garnedor.mp.pluginkit.library.activity.LibrarySearchActivity;
import com.garnedor.mp.pluginkit.library.activity.ProductActivity;
import com.garnedor.mp.pluginkit.library.activity.ProductDetailActivity;
import com.garnedor.mp.pluginkit.library.activity.SchoolLibraryActivity;
import com.garnedor.mp.pluginkit.library.bean.LibraryFileBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * 资料库与注册产品：各界面从入口打开（真实布局），用本机服务答的数据做一个动作.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    /**
     * One article, msgID m1 with title 安全制度 and empty file, comment and praise lists. It serves
     * both as a list row and as a detail answer, so a tapped row and the screen it opens carry the
     * same id and title.
     */
    private static final String ITEM = "{\"msgID\":\"m1\",\"msgTitle\":\"安全制度\",\"senderName\":\"A\",\"msgTime\":\"2026-12-01 09:00:00\","
            + "\"fileList\":[],\"comments\":[],\"praiseUser\":[],\"allowPraise\":true,\"allowComment\":true}";
    /**
     * Business ID mapped to the JSON placed under data in the reply; the server's dispatcher reads
     * this map on each request.
     */
    private final Map<String, String> data = new HashMap<>();
    private MockWebServer server;

    @Before
    public void start() throws Exception {
        // Exactly one type, t1, which libraryMainOpensTheTypeTapped waits for and then expects as
        // the bid of the started Intent.
        data.put("J_W_0002", "[{\"typeID\":\"t1\",\"typeName\":\"制度\",\"totalNum\":\"1\"}]");
        // The list answers wrap ITEM, so row 0 of any article list is m1.
        data.put("J_W_0008", "{\"list\":[" + ITEM + "]}");
        data.put("J_C_0001", "{\"list\":[" + ITEM + "]}");
        data.put("J_W_0003", ITEM);
        data.put("J_C_0002", ITEM);
        // The praise call is answered with true.
        data.put("J_W_0004", "true");
        server = PluginTestSupport.server(data);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Waits until the adapter has a row at position, then builds that row's view with getView and
     * clicks it. This fires only a listener set on the row view itself, not the ListView's
     * OnItemClickListener.
     */
    private static void clickRow(ListView list, int position) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void libraryMainOpensTheTypeTapped() throws Exception {
        LibraryMainActivity main = route("/plugin/librarymainactivity", new Intent().putExtra("title", "资料库"));
        RecyclerView types = main.findViewById(R.id.recycler_library_home);
        await(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 1);
        // RecyclerView makes view holders only during layout, so it is measured and laid out at
        // 480x800 first; otherwise findViewHolderForAdapterPosition(0) would return null.
        types.measure(0, 0);
        types.layout(0, 0, 480, 800);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent school = next();
        assertEquals(SchoolLibraryActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("t1", school.getStringExtra("bid"));
    }

    @Test
    public void schoolLibraryOpensTheArticleTapped() throws Exception {
        // The package "x" has no effect, because open only reads the class name from the
        // component.
        SchoolLibraryActivity school = open(new Intent().setClassName("x", SchoolLibraryActivity.class.getName()).putExtra("bid", "t1"));
        clickRow(school.findViewById(R.id.lv_zone_list), 0);
        Intent detail = next();
        assertEquals(LibraryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("bid"));
    }

    @Test
    public void detailShowsTheArticleAndSendsAPraise() throws Exception {
        LibraryDetailActivity detail = open(new Intent().setClassName("x", LibraryDetailActivity.class.getName()).putExtra("bid", "m1"));
        TextView title = detail.findViewById(R.id.text_library_detail_title);
        await(() -> "安全制度".equals(title.getText().toString()));
        detail.findViewById(R.id.ima_library_detail_praise).performClick();
        // Two requests are expected, the detail load and then the praise. takeRequest returns them
        // in that order, so the first is discarded.
        await(() -> server.getRequestCount() == 2);
        server.takeRequest();
        String praise = PluginTestSupport.body(server.takeRequest());
        // The praise carries the article id m1, then u1 (the user logged in by the test support),
        // then "1".
        assertTrue(praise, praise.contains("\"businessID\":\"J_W_0004\"") && praise.contains("\"params\":[\"m1\",\"u1\",\"1\"]"));
    }

    @Test
    public void imagesOpenAtThePositionGiven() {
        // Three image beans, f0 to f2, one for each name in imgList.
        ArrayList<LibraryFileBean> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LibraryFileBean image = new LibraryFileBean();
            image.setFileID("f" + i);
            image.setFileType(LibraryFileBean.FileType.IMAGE);
            images.add(image);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imgList", new ArrayList<>(Arrays.asList("a", "b", "c")));
        LibraryImgActivity viewer = open(new Intent().setClassName("x", LibraryImgActivity.class.getName())
                .putExtra("position", 2).putExtra("imgIds", images).putExtra("bundle", bundle));
        ViewPager pager = viewer.findViewById(R.id.vp_zone_img);
        ViewGroup dots = viewer.findViewById(R.id.guideGroup);
        // Position 2, the last of three, selects both the page and dot 2. Moving to page 0 must
        // move the selection rather than add a second selected dot.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(dots.getChildAt(2).isSelected());
        pager.setCurrentItem(0);
        assertTrue(dots.getChildAt(0).isSelected());
        assertFalse(dots.getChildAt(2).isSelected());
    }

    @Test
    public void fileDownloadShowsTheFileName() {
        FileDownActivity down = open(new Intent().setClassName("x", FileDownActivity.class.getName())
                .putExtra("fileType", LibraryFileBean.FileType.PDF.ordinal()).putExtra("fileName", "a.pdf")
                .putExtra("fileID", "f1").putExtra("fileSize", 1024f).putExtra("isLibrary", true).putExtra("bid", "m1"));
        assertEquals("a.pdf", ((TextView) down.findViewById(R.id.text_filename_fileLoad)).getText().toString());
        // No check follows; the test fails only if the click throws.
        down.findViewById(R.id.text_toDownLoad_fileload).performClick();
    }

    @Test
    public void searchListsTheArticlesFound() throws Exception {
        LibrarySearchActivity search = open(new Intent().setClassName("x", LibrarySearchActivity.class.getName())
                .putExtra("keytype", 103).putExtra("bid", ""));
        ((TextView) search.findViewById(R.id.searchBarEdit)).setText("安全");
        // With text entered, this button runs the search, and the results list is filled from the
        // canned list answers, whose row 0 is m1.
        search.findViewById(R.id.cancleButton).performClick();
        ListView found = search.findViewById(R.id.workcircle_list);
        clickRow(found, 0);
        assertEquals(LibraryDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void productsListOpensTheDetailWhichShowsTheProduct() throws Exception {
        ProductActivity products = route("/plugin/registedproducts", new Intent());
        clickRow(products.findViewById(R.id.lv_zone_list), 0);
        Intent intent = next();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The started Intent is opened unchanged, so the detail screen is tested with the extras
        // the list put in it.
        ProductDetailActivity detail = open(intent);
        TextView title = detail.findViewById(R.id.text_library_detail_title);
        await(() -> "安全制度".equals(title.getText().toString()));
    }
}
