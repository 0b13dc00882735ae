/*
 * Keeps the chosen members for a RecyclerView that has one extra last cell showing an add icon
 * instead of a person. datas holds the display order, and linkedHashMap mirrors it by user ID to
 * reject duplicates and answer isAdded; every mutator updates both. Most changes end in
 * overNotify, which asks the OnDataChange listener to refresh its count, redraws all cells and
 * scrolls scrollRecycler to the last cell. Removing a member by tapping its avatar uses
 * notifyNoScro instead, skipping the scroll, and tells OnClickReturn which member was tapped
 * before removing it.
 */
package com.garnedor.mp.contactkit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.callback.OnClickReturn;
import com.garnedor.mp.contactkit.callback.OnDataChange;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddMemberAdapter extends RecyclerView.Adapter<AddMemberAdapter.ViewHolder> {
    private Context mContext;
    private List<RosterBean> datas = new ArrayList<>();
    private OnClickReturn onClickReturn;
    private OnDataChange onDataChange;

    /**
     * Scrolled by overNotify on every call, so it must be non-null.
     */
    private RecyclerView scrollRecycler;

    /**
     * Its insertion order is the order deleteById uses to rebuild datas.
     */
    private LinkedHashMap<String, RosterBean> linkedHashMap = new LinkedHashMap<>();

    public AddMemberAdapter(Context context, RecyclerView scrollRecycler) {
        this.mContext = context;
        this.scrollRecycler = scrollRecycler;
    }

    /**
     * datas keeps the passed list itself, not a copy (an empty list for null). The map keeps the
     * first bean for each repeated user ID.
     */
    public void setDatas(List<RosterBean> newdata) {
        this.datas = newdata == null ? new ArrayList<>() : newdata;
        // This runs before the map is rebuilt, so a refreshNum listener that calls isAdded still
        // sees the previous members.
        overNotify();
        linkedHashMap = new LinkedHashMap<>();
        if (newdata == null) return;
        for (RosterBean rosterBean : newdata) {
            if (!linkedHashMap.containsKey(rosterBean.getUserID())) {
                linkedHashMap.put(rosterBean.getUserID(), rosterBean);
            }
        }
    }

    /**
     * Skips a user who is already chosen. Otherwise the member is added at index len, the old
     * size, just before the add cell. With 3 members it lands at position 3, and the add cell
     * moves to 4.
     */
    public void addData(RosterBean rosterBean) {
        if (rosterBean == null) return;
        if (linkedHashMap.containsKey(rosterBean.getUserID())) return;
        int len = datas.size();
        datas.add(rosterBean);
        notifyItemInserted(len);
        overNotify();
        linkedHashMap.put(rosterBean.getUserID(), rosterBean);
    }

    public boolean isAdded(RosterBean rosterBean) {
        if (rosterBean == null) return false;
        else if (linkedHashMap.containsKey(rosterBean.getUserID())) return true;
        return false;
    }

    /**
     * Matches by user ID, not by object, and removes only the first match; break leaves i at the
     * matching index.
     */
    public void delected(RosterBean rosterBean) {
        if (rosterBean == null) return;
        boolean isHave = false;
        int i;
        for (i = 0; i < datas.size(); i++) {
            if (datas.get(i).getUserID().equals(rosterBean.getUserID())) {
                isHave = true;
                break;
            }
        }
        if (isHave) {
            datas.remove(i);
            notifyItemRemoved(i);
            overNotify();
            linkedHashMap.remove(rosterBean.getUserID());
        }
    }

    /**
     * Assigns a new list instead of clearing the old one, so a list passed to setDatas or returned
     * by getDatas keeps its rows.
     */
    public void delectdeAll() {
        int len = datas.size();
        datas = new ArrayList<>();
        notifyItemMoved(0, len);
        overNotify();
        linkedHashMap = new LinkedHashMap<>();
    }

    /**
     * Drops the given users from the map, then rebuilds datas from the remaining entries in
     * insertion order. Duplicates left by a setDatas list collapse to one row here.
     */
    public void deleteById(List<RosterBean> list) {
        if (list == null) return;
        for (RosterBean rosterBean : list) {
            linkedHashMap.remove(rosterBean.getUserID());
        }
        datas = new ArrayList<>();
        Iterator<Map.Entry<String, RosterBean>> iterator = linkedHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            datas.add((RosterBean) entry.getValue());
        }
        overNotify();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mp_contact_addmem_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // position is fixed when the cell is bound, and this removal runs directly here rather
        // than through delected.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last cell is the add icon, so tapping it does nothing in this handler.
                if (position == getItemCount() - 1) return;
                if (onClickReturn != null) {
                    // The listener gets the member while it is still in datas and the map.
                    onClickReturn.onClick(datas.get(position), position);
                }
                linkedHashMap.remove(datas.get(position).getUserID());
                datas.remove(position);
                notifyItemRemoved(position);
                notifyNoScro();
            }
        });

        // The cell after all members shows the add icon. INVISIBLE hides the name but keeps its
        // space.
        if (position == getItemCount() - 1) {
            Glide.with(mContext).load(R.mipmap.mp_contact_icon_add_member).into(holder.imageView);
            holder.name.setVisibility(View.INVISIBLE);
        } else {
            // The placeholder is set first so a recycled cell never shows the previous member's
            // avatar or the add icon while loading.
            holder.imageView.setImageResource(R.mipmap.uicore_peopicon);
            holder.name.setText(datas.get(position).getUserName());
            holder.name.setVisibility(View.VISIBLE);
            holder.imageView.loadImage(datas.get(position).getUserID(), true, null, R.mipmap.uicore_peopicon,
                    datas.get(position).getUserName(), false);
        }

    }

    @Override
    public int getItemCount() {
        // Always one more than the member count, for the add cell; 0 members give 1.
        if (null == datas) return 1;
        return datas.size() + 1;
    }

    /**
     * Returns the live list, not a copy. AddSearchAdapter reads it to sync its check boxes.
     */
    public List<RosterBean> getDatas() {
        return datas;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView imageView;
        TextView name;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (AvatarImageView) itemView.findViewById(R.id.ima_addmember);
            name = (TextView) itemView.findViewById(R.id.add_name);
        }
    }

    public void overNotify() {
        if (onDataChange != null) {
            onDataChange.refreshNum();
        }
        notifyDataSetChanged();
        if (getItemCount() > 0) {
            scrollRecycler.smoothScrollToPosition(getItemCount() - 1);
        }
    }

    public void notifyNoScro() {
        if (onDataChange != null) {
            onDataChange.refreshNum();
        }
        notifyDataSetChanged();
    }

    public void setOnClickReturn(OnClickReturn onClickReturn) {
        this.onClickReturn = onClickReturn;
    }

    public void setOnDataChange(OnDataChange onDataChange) {
        this.onDataChange = onDataChange;
    }
}
