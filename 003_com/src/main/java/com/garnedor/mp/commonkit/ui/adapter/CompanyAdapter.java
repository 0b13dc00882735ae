/*
 * Feeds a list of company records to an Android list view, showing each company's name and a check
 * mark on the one row whose ID matches the selected ID. Callers replace or append the data and
 * change the selection, and each of these calls notifyDataSetChanged so the list redraws. Rows
 * reuse recycled views through a holder stored in the view's tag.
 */
package com.garnedor.mp.commonkit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnedor.commonkit.R;
import com.garnedor.mp.sdk.core.bean.CompanyBean;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends BaseAdapter {
    /**
     * Held by reference: setCompanyBeen stores the caller's list and addDate appends into that
     * same list, so the caller's list changes too.
     */
    private List<CompanyBean> companyBeen;
    private String selectId;
    private Context context;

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
     * Appends to the current list, creating an empty one first when none has been set; a null
     * argument makes addAll throw a NullPointerException.
     */
    public void addDate(List<CompanyBean> companyBeen) {
        if (this.companyBeen == null) {
            this.companyBeen = new ArrayList<>();
        }
        this.companyBeen.addAll(companyBeen);
        notifyDataSetChanged();
    }

    /**
     * Never returns null, because an empty list is created and kept on the first call. It returns
     * the live backing list, so edits made through it show only after notifyDataSetChanged.
     */
    public List<CompanyBean> getCompanyBeen() {
        if (companyBeen == null) {
            companyBeen = new ArrayList<>();
        }
        return companyBeen;
    }

    @Override
    public int getCount() {
        return companyBeen == null ? 0 : companyBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return companyBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.settings_recycle_item_company, viewGroup, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.text_company_name);
            viewHolder.select = (ImageView) convertView.findViewById(R.id.iv_select_comp);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each company ID must be non-null because equals is called on it, while a null selectId
        // simply matches no row and leaves every check mark hidden.
        if (companyBeen.get(position).getCompanyId().equals(selectId)) {
            viewHolder.select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.select.setVisibility(View.GONE);
        }
        viewHolder.name.setText(companyBeen.get(position).getCompanyName());

        return convertView;
    }

    class ViewHolder {
        ImageView select;
        TextView name;
    }
}
