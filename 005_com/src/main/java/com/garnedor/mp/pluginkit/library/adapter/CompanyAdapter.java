/*
 * Binds a list of CompanyBean to list rows, each showing the company name and a selection mark
 * that is visible only when that row's company id equals the stored selected id. Data is either
 * replaced through setCompanyBeen or appended through addDate, and the selected id can be changed
 * later through setSelectId; each of these calls notifyDataSetChanged so the rows redraw. Rows are
 * recycled through a ViewHolder kept as the row view's tag.
 */
package com.garnedor.mp.pluginkit.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.sdk.core.bean.CompanyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择企业列表适配器
 */
public class CompanyAdapter extends BaseAdapter {

    /** 上下文 **/
    private Context context;
    /** 当前选中企业id **/
    private String selectId;
    /** 企业数据集合 **/
    private List<CompanyBean> companyBeen;

    /**
     * The list starts out null, so the adapter reports zero rows until data is set or appended.
     */
    public CompanyAdapter(Context context, String selectId) {
        this.context = context;
        this.selectId = selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    public void setCompanyBeen(List<CompanyBean> companyBeen) {
        this.companyBeen = companyBeen;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, creating one on first use; the argument must not be null
     * because addAll would throw on it.
     */
    public void addDate(List<CompanyBean> companyBeen) {
        if (this.companyBeen == null) {
            this.companyBeen = new ArrayList<>();
        }
        this.companyBeen.addAll(companyBeen);
        notifyDataSetChanged();
    }

    /**
     * Never returns null: it creates and keeps an empty list when none exists, but items added
     * directly to the returned list are not followed by a notify call.
     */
    public List<CompanyBean> getCompanyBeen() {
        if (companyBeen == null) {
            companyBeen = new ArrayList<>();
        }
        return companyBeen;
    }

    @Override
    public int getCount() {
        // A missing list counts as zero rows, so getItem and getView are never asked for a
        // position in a null list.
        return companyBeen == null ? 0 : companyBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return companyBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_item_company, parent, false);
            viewHolder.name = convertView.findViewById(R.id.text_company_name);
            viewHolder.select = convertView.findViewById(R.id.iv_select_comp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bean needs a non-null company id because equals is called on it; a null selectId
        // matches no row, so every mark is hidden.
        if (companyBeen.get(position).getCompanyId().equals(selectId)) {
            viewHolder.select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.select.setVisibility(View.GONE);
        }
        viewHolder.name.setText(companyBeen.get(position).getCompanyName());
        return convertView;
    }

    /**
     * ViewHolder
     */
    class ViewHolder {
        TextView name;
        ImageView select;
    }
}
