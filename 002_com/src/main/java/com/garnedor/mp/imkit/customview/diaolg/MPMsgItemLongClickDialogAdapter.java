/*
 * Lists the actions of the long-press menu on a message. Only the actions that apply are listed,
 * so a row's position does not identify its action. The item id does instead: it is the text's
 * index in ACTIONS, so copy is 0, recall is 1 and forward is 2, whatever the row order.
 */
package com.garnedor.mp.imkit.customview.diaolg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnedor.mp.imkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息长按菜单的列表. 只列出可用的项，所以项的 id 按文字给出动作码（聊天界面读取）：复制 0，撤回 1，转发 2.
 */
public class MPMsgItemLongClickDialogAdapter extends BaseAdapter {
    /**
     * The order of this list fixes the action codes, so reordering it changes what each menu row
     * does.
     */
    private static final List<String> ACTIONS = java.util.Arrays.asList("复制", "撤回", "转发");

    private Context context;
    private List<String> datas = new ArrayList<>();

    public MPMsgItemLongClickDialogAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<String> datas) {
        // The list is used as given, and null is allowed because the count then falls back to 0.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // For example, datas ["复制", "转发"] gives row 0 the id 0 and row 1 the id 2. A text not
        // found in ACTIONS gives -1.
        return ACTIONS.indexOf(datas.get(position));
    }

    @Override
    public boolean hasStableIds() {
        // Ids follow the text, not the position, so they stay the same when the list changes.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mp_im_item_dialog_msg_long_click, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_dialog_item)).setText(datas.get(position));
        return convertView;
    }
}
