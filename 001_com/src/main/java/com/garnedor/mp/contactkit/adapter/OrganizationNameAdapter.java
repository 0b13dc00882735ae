/*
 * Shows a breadcrumb of organization levels in a RecyclerView, one OrganiseBean per row, with the
 * last row as the current level. addData pushes a level and back pops one. Tapping an earlier row
 * first reports its position to the OnClickItemListener and then trims every later level. The list
 * given to the constructor is held as is and changed in place, so the caller's list and
 * getOrganiseBeanList see the same entries.
 */
package com.garnedor.mp.contactkit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.uicore.callback.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业通讯录上面部分的适配器
 */

public class OrganizationNameAdapter extends RecyclerView.Adapter<com.garnedor.mp.contactkit.adapter.NameViewHolder> {

    private Context mContext;
    private List<OrganiseBean> organiseBeanList;
    private OnClickItemListener onClickItemListener;

    public OrganizationNameAdapter(List<OrganiseBean> organiseBeanList, Context context
    ) {
        this.organiseBeanList = organiseBeanList;
        this.mContext = context;
    }

    public void addData(OrganiseBean organiseBean){
        if(organiseBeanList == null){
            organiseBeanList = new ArrayList<>();
        }
        organiseBeanList.add(organiseBean);
        notifyDataSetChanged();
    }

    /**
     * 返回上一级
     */
    public void back() {
        // At least one level is kept: with a single entry back does nothing, so the root level is
        // never removed.
        if (organiseBeanList != null && organiseBeanList.size() > 1) {
            organiseBeanList.remove(organiseBeanList.size() - 1);
            notifyDataSetChanged();
        }
    }

    public List<OrganiseBean> getOrganiseBeanList() {
        return organiseBeanList;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @NonNull
    @Override
    public com.garnedor.mp.contactkit.adapter.NameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.mp_contact_org_name_rv_item, parent, false);
        return new com.garnedor.mp.contactkit.adapter.NameViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull com.garnedor.mp.contactkit.adapter.NameViewHolder holder, final int position) {
        if (organiseBeanList != null) {
            OrganiseBean organiseBean = organiseBeanList.get(position);
            String orgName = organiseBean.getOrgName();
            // The last row is the current level, so it shows no separator and is disabled. Earlier
            // rows get " > " appended; for example, [A, B, C] reads "A > ", "B > ", "C".
            if(position== getItemCount()-1){
                holder.name.setText(orgName);
                holder.name.setEnabled(false);
            }else {
                if (getItemCount() > 1) {
                    holder.name.setText(orgName + " > ");
                } else {
                    holder.name.setText(orgName);
                }
                holder.name.setEnabled(true);
            }

        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the current level are ignored. For earlier rows nothing happens unless
                // a listener is set, and the listener runs before the trim, so it still sees the
                // full path.
                if(position != getItemCount()-1) {
                    if (onClickItemListener != null) {
                        onClickItemListener.onClickItemListener(position);
                        toPosition(position);
                    }
                }
            }
        });
    }

    private void toPosition(int position) {
        if (organiseBeanList != null) {
            // Removes entries from the end back down to position + 1. For example, with size 4 and
            // position 1 it removes indices 3 and then 2, which leaves the first two levels.
            for (int i = organiseBeanList.size() - 1; i > position; i--) {
                organiseBeanList.remove(organiseBeanList.get(i));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return (organiseBeanList == null) ? 0 : organiseBeanList.size();
    }
}
