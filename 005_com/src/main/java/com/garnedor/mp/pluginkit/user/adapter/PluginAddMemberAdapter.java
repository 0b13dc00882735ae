/*
 * Keeps the people picked so far in a RecyclerView strip that ends with one extra cell showing an
 * add icon. An ordered list drives the cells, and a LinkedHashMap keyed by user id answers
 * membership and blocks duplicates. Each mutator changes both, then calls overNotify, which
 * refreshes the count through OnDataChange, redraws every cell and, after 200 ms, scrolls the
 * strip to its last cell. PluginChoosePersonActivity.paramBean sets the mode: select type "1"
 * keeps a single person, and any other type stops adding at getMaxCount(). Tapping a person's
 * avatar reports it through OnClickReturn and removes it without scrolling.
 */
package com.garnedor.mp.pluginkit.user.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.contactselect.callback.OnDataChange;
import com.garnedor.mp.pluginkit.user.activity.PluginChoosePersonActivity;
import com.garnedor.mp.pluginkit.user.callback.OnClickReturn;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description:群添加成员适配器 </p>
 *
 */
public class PluginAddMemberAdapter extends RecyclerView.Adapter<PluginAddMemberAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Picked people in display order; the cell count is this size plus one for the trailing add
     * cell.
     */
    private List<UserInfoBean> datas = new ArrayList<>();

    /**
     * The list that shows this adapter, scrolled to its end by overNotify.
     */
    private RecyclerView scrollRecycler;

    private OnDataChange onDataChange;
    /**
     * Same people as datas, keyed by user id, used for duplicate and membership checks, so every
     * change must touch both.
     */
    private LinkedHashMap<String,UserInfoBean> linkedHashMap = new LinkedHashMap<>();

    private OnClickReturn onClickReturn;
    public PluginAddMemberAdapter(Context context, RecyclerView recyclerView){
        mContext = context;
        scrollRecycler = recyclerView;
    }

    /**
     * 添加数据 会判断 是否重复添加
     * @param bean
     */
    public void addData(UserInfoBean bean){
        // Single-choice mode: the new bean replaces whatever was picked, and no cap or duplicate
        // check runs. getUserid is called on bean here, so it must not be null.
        if(PluginChoosePersonActivity.paramBean.getSelectType().equals("1")){
            datas.clear();
            linkedHashMap.clear();
            datas.add(bean);
            notifyDataSetChanged();
            overNotify();
            linkedHashMap.put(bean.getUserid(),bean);
        }else{
            int size = datas.size();
            int maxCount = PluginChoosePersonActivity.paramBean.getMaxCount();
            // The cap is checked before the null and duplicate checks, so at the cap even a
            // duplicate shows the toast. Example: maxCount 3 with 3 picked shows the toast and
            // adds nothing.
            if(maxCount == size){
                ToastUtil.showShortToast(mContext,"人员数目已达到选择上限");
                return;
            }
            if (bean == null){
                return;
            }
            if(linkedHashMap.containsKey(bean.getUserid())){
                return;
            }
            datas.add(bean);
            // The new person lands at the old size, just before the add cell; overNotify then
            // redraws all cells and scrolls to the end anyway.
            notifyItemInserted(size);
            overNotify();
            linkedHashMap.put(bean.getUserid(),bean);
        }
    }

    /**
     * Membership goes by user id alone, so a different bean object with the same id counts as
     * added.
     */
    public boolean isAdded(UserInfoBean rosterBean){
        if (rosterBean == null){
            return false;
        }
        return linkedHashMap.containsKey(rosterBean.getUserid());
    }
    /**
     * 移除某个 已添加的人员
     * @param bean 待移除的人员 bean
     */
    public void delete(UserInfoBean bean){
        if(bean == null) return;
        boolean isContains = false;
        int i;
        // Linear search by user id; the break leaves i at the matching index.
        for(i=0;i<datas.size();i++){
            if(datas.get(i).getUserid().equals(bean.getUserid())){
                isContains = true;
                break;
            }
        }
        if(isContains) {
            datas.remove(i);
            notifyItemRemoved(i);
            overNotify();
            linkedHashMap.remove(bean.getUserid());
        }
    }

    /**
     * 移除所有数据
     */
    public void delectdeAll() {
        int size = datas.size();
        // The list and the map are replaced by new empty ones, so a list taken earlier from
        // getDatas keeps the old entries.
        datas = new ArrayList<>();
        notifyItemMoved(0, size);
        overNotify();
        linkedHashMap = new LinkedHashMap<>();
    }
    /**
     * 根据userId 移除相应人员
     * @param list
     */
    public void deleteById(List<RosterBean> list) {
        if (list == null){
            return;
        }
        // Ids not in the map are ignored. The list is then rebuilt from the map's insertion order,
        // so the remaining people keep the order they were added in.
        for (RosterBean bean : list) {
            linkedHashMap.remove(bean.getUserID());
        }
        datas = new ArrayList<>();
        Iterator<Map.Entry<String, UserInfoBean>> iterator
                = linkedHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, UserInfoBean> entry1 = iterator.next();
            datas.add(entry1.getValue());
        }
        overNotify();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.plugin_addmem_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the position from this bind. The last position is the add
                // cell, so tapping it does nothing here.
                if(position == getItemCount() - 1){
                    return;
                }
                // The callback gets the bean before it is removed from the list and the map.
                if(onClickReturn != null){
                    onClickReturn.onClick(datas.get(position), position);
                }
                linkedHashMap.remove(datas.get(position).getUserid());
                datas.remove(position);

                notifyItemRemoved(position);
                // Redraws and refreshes the count without scrolling, so the strip stays where the
                // user tapped.
                notifyNoScro();
            }
        });
        // The last cell is the add button. Its name label is made invisible, not gone, so it still
        // takes up its space.
        if(position == getItemCount() - 1){
            Glide.with(mContext).load(R.mipmap.plugin_icon_add_member).into(holder.imageView);
            holder.name.setVisibility(View.INVISIBLE);
        }else{
            // The default icon is set first, so a reused cell starts from it before loadImage
            // runs.
            holder.imageView.setImageResource(R.mipmap.uicore_peopicon);
            holder.name.setText(datas.get(position).getName());
            holder.name.setVisibility(View.VISIBLE);
            // Entries of type "group" use the department icon as fallback and pass no name; all
            // other entries pass the person's name.
            if("group".equals(datas.get(position).getType())){
                holder.imageView.loadImage(datas.get(position).getUserid(), true, null,R.mipmap.plugin_icon_department,null,false);
            }else{
                holder.imageView.loadImage(datas.get(position).getUserid(), true, null,R.mipmap.uicore_peopicon, datas.get(position).getName(),false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the number of people, for the add cell; with no data the count is
        // 1.
        if(datas == null) return 1;
        return datas.size() + 1;
    }

    /**
     * 获取最新的 数据 list
     * @return 数据
     */
    public List<UserInfoBean> getDatas() {
        // Returns the live list, not a copy.
        return datas;
    }

    /**
     * 设置 新的 数据源
     * @param datas 数据源
     */
    public void setDatas(List<UserInfoBean> datas) {
        // The list is kept by reference. The map is rebuilt with the first bean for each user id.
        // On null, the list and the map become empty.
        this.datas = datas == null ? new ArrayList<>() : datas;
        overNotify();

        linkedHashMap = new LinkedHashMap<>();
        if(datas == null) return;
        for (UserInfoBean bean : datas) {
            if (!linkedHashMap.containsKey(bean.getUserid())){
                linkedHashMap.put(bean.getUserid(), bean);
            }

        }

    }

    /**
     * Order: count callback, full redraw, then a scroll posted through a Handler to run 200 ms
     * later.
     */
    public void overNotify(){
        if(onDataChange != null){
            onDataChange.refreshNum();
        }
        notifyDataSetChanged();

        if(getItemCount() > 0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getItemCount is read when the runnable runs, so the scroll targets the add
                    // cell as it is at that moment.
                    scrollRecycler.smoothScrollToPosition(getItemCount() - 1);
                }
            }, 200);
        }
    }

    /**
     * 不滚动到底部
     */
    public void notifyNoScro(){
        if(onDataChange != null){
            onDataChange.refreshNum();
        }
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        AvatarImageView imageView;
        TextView name;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (AvatarImageView)itemView.findViewById(R.id.ima_addmember);
            name = (TextView)itemView.findViewById(R.id.add_name);
        }
    }

    public void setOnClickReturn(OnClickReturn onClickReturn) {
        this.onClickReturn = onClickReturn;
    }

    public void setOnDataChange(OnDataChange onDataChange) {
        this.onDataChange = onDataChange;
    }
}
