/*
 * Feeds a ListView with ProductBean rows. Each row is inflated once from plugin_item_library_list
 * and then reused, filled with title, sender name and time, and given a click listener that opens
 * ProductDetailActivity with the item's msgID in the "bid" extra. The list is kept as passed in,
 * so later changes to it appear after notifyDataSetChanged.
 */
package com.garnedor.mp.pluginkit.library.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.library.activity.ProductDetailActivity;
import com.garnedor.mp.pluginkit.library.bean.ProductBean;
import com.garnedor.mp.uicore.callback.OnRefreshData;

import java.util.List;

/**
 * <p>注册产品列表适配器：标题、发布人与时间，点击打开详情（bid 为条目 id）</p>
 */
public class ProductListAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start the detail screen, so it is expected to be an
     * Activity context.
     */
    private Context mContext;
    private List<ProductBean> datas;
    private OnRefreshData onRefreshData;

    public ProductListAdapter(Context context, List<ProductBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    /**
     * 列表需要重新加载时的回调
     */
    public void setOnRefreshData(OnRefreshData onRefreshData) {
        this.onRefreshData = onRefreshData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row keeps layout params suited
            // to the list; recycled rows skip this.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_item_library_list, parent, false);
        }
        final ProductBean bean = datas.get(position);
        ((TextView) convertView.findViewById(R.id.text_library_item_title)).setText(bean.getMsgTitle());
        ((TextView) convertView.findViewById(R.id.text_library_item_sender)).setText(bean.getSenderName());
        ((TextView) convertView.findViewById(R.id.text_library_item_time)).setText(bean.getMsgTime());
        // The listener is replaced on every bind, so a recycled row opens the item it now shows,
        // not the one it showed before.
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ProductDetailActivity.class);
            intent.putExtra("bid", bean.getMsgID());
            mContext.startActivity(intent);
        });
        return convertView;
    }
}
