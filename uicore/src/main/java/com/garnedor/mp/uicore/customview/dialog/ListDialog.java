/*
 * Shows a list of strings as a full-width sheet pinned to the bottom of the screen, with a cancel
 * view that dismisses it. The window gravity, animation and width are set once in the constructor.
 * setData installs a new adapter on each call. Item clicks go straight to the caller's listener,
 * and the dialog does not close by itself on an item click.
 */
package com.garnedor.mp.uicore.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garnedor.mp.uicore.R;

import java.util.List;

/**
 * 底部列表对话框.
 */
public class ListDialog extends Dialog {

    private final ListView listView;

    public ListDialog(Context context) {
        super(context, R.style.mp_uicore_dialog);
        setContentView(R.layout.mp_uicore_dialog_list);
        listView = findViewById(R.id.mp_uicore_dialog_list);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottom_dialog_animstyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setData(List<String> data) {
        // Each string is bound to the text view with id mp_uicore_item_text inside the item
        // layout.
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.mp_uicore_item_dialog_list, R.id.mp_uicore_item_text, data));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
