/*
 * Holds one breadcrumb row for OrganizationNameAdapter: the constructor binds the optional name
 * TextView from the inflated item view through ButterKnife, so name stays null when the layout
 * lacks that id.
 */
package com.garnedor.mp.contactkit.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnedor.mp.contactkit.R2;

/**
 * 组织名称导航项的ViewHolder
 */
class NameViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    @BindView(R2.id.tv_organization_name)
    TextView name;

    public NameViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
