/*
 * Lists the library categories fetched from the server and opens a category's detail screen when
 * one is tapped. getExras takes the title, the public-platform bean and its ID from the launching
 * intent. onCreate then requests the category list, sets the title and adds a search button. On
 * success, each category's modify time is saved in shared preferences under its type ID before the
 * list adapter is set. The options menu item opens a chat with the public platform named by the
 * same extras.
 */
package com.garnedor.mp.pluginkit.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.pluginkit.library.adapter.LibrarySortAdapter;
import com.garnedor.mp.pluginkit.library.bean.LibraryTypeBean;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.util.AppDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书馆
 */
@Route(path = "/plugin/librarymainactivity")
public class LibraryMainActivity extends PluginBaseActivity {

    //图书馆RecyclerView
    private RecyclerView recyclerView;
    //适配器
    private LibrarySortAdapter librarySortAdapter;
    //标题title
    private String titleString;

    /**
     * Receiver code for the chat opened from the options menu; it stays null if the launching
     * intent has no extras.
     */
    private String pubID;

    private PubPlatBean pubPlatBean;

    @Override
    protected int setupDataView() {
        return R.layout.plugin_activity_library_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        //初始化数据
        initData();
        // titleString must already have been set by getExras; it is null if the intent carried no
        // extras.
        setTitle(titleString);
        getRightImage().setVisibility(View.VISIBLE);
        //搜索按钮
        getRightImage().setImageResource(R.mipmap.plugin_library_search);
        getRightImage().setOnClickListener(
                v->{
                    //进入搜索页面
                    Intent intent = new Intent(LibraryMainActivity.this, LibrarySearchActivity.class);
                    // An empty bid is sent here, whereas SchoolLibraryActivity sends its category
                    // ID to the same search screen.
                    intent.putExtra("keytype", LibrarySearchActivity.SEARCH_TYPE_LIBRARY);
                    intent.putExtra("bid", "");
                    startActivity(intent);
                });
    }

    /**
     * init data.
     */
    private void initData() {
        // Posts business request J_W_0002 with the current user's ID and department ID as
        // positional parameters. The progress dialog shown in onStart is closed on both success
        // and error.
        Request request=new Request(this);
        request.setBusinessID("J_W_0002");
        List<String> params=new ArrayList<>();
        params.add(SDKInit.getUser().getUid());
        params.add(SDKInit.getUser().getDeptId());

        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<List<LibraryTypeBean>>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(LibraryMainActivity.this).showProgressDialog("加载中");
            }

            @Override
            public void onSuccess(List<LibraryTypeBean> libraryTypeBeanList) {
                if (null != libraryTypeBeanList) {
                    //存入最后修改时间
                    SharedPreferencesHelper sp = PublicTool.getSharedPreferences(LibraryMainActivity.this, "", UICoreConst.HANDERSPNAME);
                    for (LibraryTypeBean libraryTypeBean : libraryTypeBeanList) {
                        // Entries are keyed by type ID, so a repeated type ID keeps only the last
                        // modify time.
                        sp.putStringValue(libraryTypeBean.getTypeID(), libraryTypeBean.getModifyTime());
                    }
                }
                // A new adapter and click listener are created on every successful response.
                librarySortAdapter = new LibrarySortAdapter(LibraryMainActivity.this);
                librarySortAdapter.setDatas(libraryTypeBeanList);
                recyclerView.setAdapter(librarySortAdapter);

                librarySortAdapter.setOnClickItemListener(position -> {
                    Intent intent = new Intent(LibraryMainActivity.this, SchoolLibraryActivity.class);
                    // The tapped category's ID and name become the bid and title extras that
                    // SchoolLibraryActivity reads in getExras.
                    intent.putExtra("bid", librarySortAdapter.getDatas().get(position).getTypeID());
                    intent.putExtra("title", librarySortAdapter.getDatas().get(position).getTypeName());
                    startActivity(intent);
                });
                AppDialogUtil.getInstance(LibraryMainActivity.this).cancelProgressDialogImmediately();
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(LibraryMainActivity.this).cancelProgressDialogImmediately();
                // Errors are only logged; the list stays empty because no adapter is set.
                e.printStackTrace();
            }
        });

    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void getExras() {
        Intent intent = getIntent();
        if(intent == null){
            return;
        }

        Bundle bundle = intent.getExtras();

        if(bundle == null){
            return;
        }
        titleString = bundle.getString("title");
        pubPlatBean = (PubPlatBean) bundle.getSerializable("pubPlateBean");
        pubID = bundle.getString("pubId");
    }

    @Override
    protected void initDataView() {
        recyclerView = findViewById(R.id.recycler_library_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.plugin_to_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.navigation_home){
            // Builds the chat header with the current user as sender and this platform as
            // receiver, using titleString and pubID from getExras. It then routes to the chat
            // screen along with pubPlatBean. super is still called, so other items get the default
            // handling.
            ModeFrameBean modeFrameBean = new ModeFrameBean();
            modeFrameBean.setSenderName(SDKInit.getUser().getName());
            modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
            modeFrameBean.setReceiverName(titleString);
            modeFrameBean.setReceiverCode(pubID);
            modeFrameBean.setMode(ChatMode.PUBPLAT);

            ARouter.getInstance()
                    .build("/im/chatActivity")
                    .withSerializable("modeFrameBean",modeFrameBean)
                    .withSerializable("pubPlateBean",pubPlatBean)
                    .navigation();
        }

        return super.onOptionsItemSelected(item);
    }

}
