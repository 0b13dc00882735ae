/*
 * Keeps the chosen contacts for a RecyclerView strip that always ends with one extra cell showing
 * an add icon. The list datas decides what is drawn, while linkedHashMap, keyed by contact id,
 * answers membership checks, and every method that changes the selection updates both. Most
 * changes end in overNotify, which asks the OnDataChange listener to refresh its count, redraws
 * every cell and scrolls to the end 200 ms later. Tapping a contact's avatar removes it through
 * notifyNoScro, which does not scroll. The select type and the maximum count are read from the
 * static paramBean of PluginSelectContactActivity.
 */
package com.garnedor.mp.pluginkit.contactselect.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.contactselect.activity.PluginSelectContactActivity;
import com.garnedor.mp.pluginkit.contactselect.callback.OnClickReturn;
import com.garnedor.mp.pluginkit.contactselect.callback.OnDataChange;
import com.garnedor.mp.uicore.customview.AvatarImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.plugins.contactselect.bean.ContactBean;

public class PluginAddMemberAdapter extends RecyclerView.Adapter<PluginAddMemberAdapter.ViewHolder> {

    /**
     * Contacts in display order: adapter position i shows datas.get(i), and position datas.size()
     * is the trailing add cell.
     */
    private List<ContactBean> datas = new ArrayList<>();
    private Context mContext;
    /**
     * Index from id to contact, used to reject duplicates in addData and to answer isAdded. Its
     * insertion order is what deleteById uses to rebuild datas.
     */
    private LinkedHashMap<String, ContactBean> linkedHashMap = new LinkedHashMap<>();
    /**
     * The view that overNotify scrolls to its last position after each change.
     */
    private RecyclerView scrollRecycler;
    private OnClickReturn onClickReturn;
    private OnDataChange onDataChange;

    public PluginAddMemberAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        this.scrollRecycler = recyclerView;
    }

    public void addData(ContactBean contactBean) {
        // With select type "1" the new contact replaces every earlier one, so at most one contact
        // stays chosen.
        if (PluginSelectContactActivity.paramBean.getSelectType().equals("1")) {
            datas.clear();
            linkedHashMap.clear();
            datas.add(contactBean);
            notifyDataSetChanged();
            overNotify();
            linkedHashMap.put(contactBean.getId(), contactBean);
        } else {
            int index = datas.size();
            int maCount = PluginSelectContactActivity.paramBean.getMaxCount();
            // The limit is checked before the null and duplicate checks, so at the limit even a
            // repeated contact shows the toast. For example, with a max count of 3 and 3 contacts
            // chosen, index is 3, the toast appears and nothing is added.
            if (maCount == index) {
                Toast.makeText(mContext, "人员数目已达到选择上限", Toast.LENGTH_SHORT).show();
                return;
            }
            if (contactBean == null) return;
            if (linkedHashMap.containsKey(contactBean.getId())) return;
            datas.add(contactBean);
            // The insert position is the old size, which is just before the add cell; overNotify
            // then redraws every cell anyway.
            notifyItemInserted(index);
            overNotify();
            linkedHashMap.put(contactBean.getId(), contactBean);

        }

    }


    /**
     * Membership is by id through the map, so a different object with the same id counts as added.
     */
    public boolean isAdded(ContactBean contactBean) {
        if (contactBean == null) return false;
        return linkedHashMap.containsKey(contactBean.getId());

    }

    /**
     * Removes the first entry in datas whose id matches, found by a linear scan, and drops that id
     * from the map. Nothing happens when the contact is null or not shown.
     */
    public void delected(ContactBean contactBean) {
        if (contactBean == null) return;
        boolean isExist = false;
        int i = 0;
        for (; i < datas.size(); i++) {
            if (datas.get(i).getId().equals(contactBean.getId())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) return;
        datas.remove(i);
        notifyItemRemoved(i);
        overNotify();
        linkedHashMap.remove(contactBean.getId());

    }

    /**
     * Both collections are replaced with new empty ones, so a list obtained earlier from getDatas
     * or passed to setDatas is no longer the one displayed.
     */
    public void delectdeAll() {
        int index = datas.size();
        datas = new ArrayList<>();
        notifyItemMoved(0, index);
        overNotify();
        linkedHashMap = new LinkedHashMap<>();
    }

    /**
     * Drops the given ids from the map, then rebuilds datas from the map's values in insertion
     * order. As a result datas holds one entry per id afterwards, even if setDatas had stored
     * duplicates.
     */
    public void deleteById(List<ContactBean> removeList) {
        if (removeList == null) return;
        for (ContactBean contactBean : removeList
        ) {
            linkedHashMap.remove(contactBean.getId());
        }
        datas = new ArrayList<>();
        Iterator iter = linkedHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            datas.add((ContactBean) entry.getValue());
        }
        overNotify();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.plugin_contactselect_item_addmen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add cell ignores taps here. For a contact cell, the callback runs before
                // removal, so the listener still finds the contact at that position.
                if (position == getItemCount() - 1) return;
                if (onClickReturn != null) {
                    onClickReturn.onClick(datas.get(position), position);
                }
                linkedHashMap.remove(datas.get(position).getId());
                datas.remove(position);
                notifyItemRemoved(position);
                // Every cell is redrawn, so the positions captured by the click listeners are
                // bound again to the shifted list.
                notifyNoScro();
            }
        });

        // The last item is the "add member" button
        if (position == getItemCount() - 1) {
            Glide.with(mContext).load(R.mipmap.plugin_icon_add_member).into(holder.imageView);
            // INVISIBLE keeps the name's layout space, so the add cell stays the same size as the
            // contact cells.
            holder.name.setVisibility(View.INVISIBLE);

        } else {
            // The default icon is set first, so a reused cell starts from it rather than from the
            // previous contact's picture.
            holder.imageView.setImageResource(R.mipmap.uicore_peopicon);
            holder.name.setText(datas.get(position).getName());
            holder.name.setVisibility(View.VISIBLE);
            holder.imageView.loadImage(datas.get(position).getId(),
                    true,
                    null,
                    R.mipmap.uicore_peopicon,
                    datas.get(position).getName(),
                    false);
        }

    }

    @Override
    public int getItemCount() {
        // Always one more than the contact count for the trailing cell, so a null list still
        // gives 1.
        if (datas == null) return 1;
        return datas.size() + 1;

    }

    /**
     * Returns the live list, not a copy; changes made through it bypass the id map.
     */
    public List<ContactBean> getDatas() {
        return datas;
    }

    /**
     * Adopts the caller's list as-is. The map keeps the first contact per id, but duplicates stay
     * in datas. On null the list and the map become empty.
     */
    public void setDatas(List<ContactBean> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        // This runs before the map is rebuilt, so the refreshNum call it makes still sees the
        // previous map.
        overNotify();
        linkedHashMap = new LinkedHashMap<>();
        if (datas == null) return;
        for (ContactBean contactBean : datas
        ) {
            if (!linkedHashMap.containsKey(contactBean.getId())) {
                linkedHashMap.put(contactBean.getId(), contactBean);
            }
        }

    }

    /**
     * getItemCount is at least 1, so the scroll is always posted, and it targets the add cell. new
     * Handler() binds to the calling thread's Looper, so this has to be called on a thread with a
     * looper, such as the main thread.
     */
    public void overNotify() {
        if (onDataChange != null) {
            onDataChange.refreshNum();
        }
        notifyDataSetChanged();
        if (getItemCount() > 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    scrollRecycler.smoothScrollToPosition(getItemCount() - 1);
                }
            }, 200);
        }
    }

    /**
     * Same refresh as overNotify but without the scroll, so a tapped-away contact does not move
     * the strip.
     */
    public void notifyNoScro() {
        if (onDataChange != null) {
            onDataChange.refreshNum();
        }
        notifyDataSetChanged();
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

    public void setOnClickReturn(OnClickReturn onClickReturn) {
        this.onClickReturn = onClickReturn;
    }

    public void setOnDataChange(OnDataChange onDataChange) {
        this.onDataChange = onDataChange;
    }
}
