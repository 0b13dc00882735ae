/*
 * Shows the library items of one category, whose ID and name arrive as the bid and title extras,
 * in a list fragment. The toolbar holds a search button and a sort-order toggle. getExras must
 * have run before onCreate reaches setTitle and initFragment, since both use typeName or typeId.
 * The category ID is passed to both the fragment and the search screen.
 */
package com.garnedor.mp.pluginkit.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.pluginkit.library.fragment.SchoolLibraryListFragment;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;

/**
 * 类型详情
 */
public class SchoolLibraryActivity extends PluginBaseActivity {

    private String typeId;
    private String typeName;
    /**
     * True means descending. The toggle asks the fragment for the opposite order, and the icon
     * follows this value only when initRightImageResource runs.
     */
    private boolean desc = true;

    private SchoolLibraryListFragment schoolLibraryListFragment;

    @Override
    protected int setupDataView() {
        return R.layout.plugin_activity_school_library;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);

        setTitle(typeName);
        initFragment();
        initTitle();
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
        // Either value is null when its extra is missing; LibraryMainActivity sets both from the
        // tapped category.
        typeId = getIntent().getStringExtra("bid");
        typeName = getIntent().getStringExtra("title");
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    private void initTitle() {
        getRightImage().setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = getRightImage().getLayoutParams();
        params.height = DensityUtil.dip2px(this, 30);
        params.width = DensityUtil.dip2px(this, 67);
        getRightImage().setLayoutParams(params);

        //搜索标题
        getRightText().setBackground(null);
        getRightText().setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.plugin_library_search), null, null, null);
        getRightText().setVisibility(View.VISIBLE);

        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入搜索页面
                Intent intent = new Intent(SchoolLibraryActivity.this, LibrarySearchActivity.class);
                intent.putExtra("keytype", LibrarySearchActivity.SEARCH_TYPE_LIBRARY);
                // The library main screen sends an empty bid, but this search carries the current
                // category ID.
                intent.putExtra("bid",typeId);
                startActivity(intent);
            }
        });

        //顺序
        getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(schoolLibraryListFragment != null){
                    // Reloads with "1", an empty string and the flipped order without changing
                    // desc. Calling setDesc and then initRightImageResource updates the icon.
                    schoolLibraryListFragment.getData("1","",!desc);
                }

            }
        });

        initRightImageResource();
    }

    /**
     * Blue icons are used only for blueTheme; orangeTheme, any other theme and an empty theme all
     * use orange. desc picks the descending or ascending icon.
     */
    public void initRightImageResource() {
        if (TextUtils.isEmpty(getThemType())) {
            //默认顺序
            getRightImage().setImageResource(desc ? R.mipmap.plugin_library_desc_orange : R.mipmap.plugin_library_asc_orange);
        } else {
            switch (getThemType()) {
                case "blueTheme":
                    getRightImage().setImageResource(desc ? R.mipmap.plugin_library_desc_blue : R.mipmap.plugin_library_asc_blue);
                    break;
                case "orangeTheme":
                    getRightImage().setImageResource(desc ? R.mipmap.plugin_library_desc_orange : R.mipmap.plugin_library_asc_orange);
                    break;
                default:
                    getRightImage().setImageResource(desc ? R.mipmap.plugin_library_desc_orange : R.mipmap.plugin_library_asc_orange);
                    break;
            }
        }

    }

    @Override
    protected void initDataView() {

    }

    private void initFragment() {
        schoolLibraryListFragment = new SchoolLibraryListFragment();
        Bundle bundle = new Bundle();
        // typeId is null here if the intent had no bid extra.
        bundle.putString("bid", typeId);
        schoolLibraryListFragment.setArguments(bundle);
        toogleFragment(schoolLibraryListFragment, R.id.content_frame);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
