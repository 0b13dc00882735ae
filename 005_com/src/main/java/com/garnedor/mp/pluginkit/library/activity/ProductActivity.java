/*
 * Hosts the registered-product list fragment under a titled toolbar with a search button and a
 * sort-order toggle. onCreate attaches the fragment before initTitle, so the toggle's click
 * handler has a fragment to call. The desc flag decides which sort icon is shown and which order
 * the toggle asks for. It changes only through setDesc, and the icon is refreshed only when
 * initRightImageResource runs.
 */
package com.garnedor.mp.pluginkit.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.pluginkit.library.fragment.ProductListFragment;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;

/**
 * 备案产品主页面
 */
@Route(path = "/plugin/registedproducts")
public class ProductActivity extends PluginBaseActivity {

    /**
     * True means descending; the toggle asks for the opposite of the current value.
     */
    private boolean desc = true;

    private ProductListFragment recordProductListFragment;

    @Override
    protected int setupDataView() {
        return R.layout.plugin_activity_record_product;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("备案产品");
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

    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    private void initTitle() {

        getRightImage().setVisibility(View.VISIBLE);
        // The right image is resized to 30 by 67 dp, converted to pixels for the screen's density.
        ViewGroup.LayoutParams params = getRightImage().getLayoutParams();
        params.height = DensityUtil.dip2px(this, 30);
        params.width = DensityUtil.dip2px(this, 67);
        getRightImage().setLayoutParams(params);

        //搜索标题
        getRightText().setVisibility(View.VISIBLE);
        getRightText().setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.plugin_library_search), null, null, null);
        getRightText().setBackground(null);
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入搜索页面
                Intent intent = new Intent(ProductActivity.this, LibrarySearchActivity.class);
                intent.putExtra("keytype",LibrarySearchActivity.SEARCH_TYPE_PRODUCT);
                startActivity(intent);
            }
        });

        //顺序
        getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recordProductListFragment != null){
                    // Asks the fragment to reload with "1", an empty string and the flipped order.
                    // desc itself is not changed here, so the icon stays the same until setDesc
                    // and initRightImageResource are called.
                    recordProductListFragment.getData("1","",!desc);
                }

            }
        });
        initRightImageResource();
    }

    /**
     * Chooses the descending or ascending icon from desc. Icons are blue for blueTheme and orange
     * for orangeTheme, any other theme, or no theme.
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

    private void initFragment(){
        recordProductListFragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        // An empty bid is given to the fragment, whereas SchoolLibraryActivity passes its category
        // ID.
        bundle.putString("bid","");
        recordProductListFragment.setArguments(bundle);
        toogleFragment(recordProductListFragment,R.id.content_frame);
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
