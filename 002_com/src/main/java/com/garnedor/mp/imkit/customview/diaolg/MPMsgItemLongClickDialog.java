/*
 * Builds and shows a bottom-sheet style action menu for a chat message that was long-pressed. The
 * constructor inflates the layout and turns the three boolean flags into a list of labels in a
 * fixed order. It wires the list so each tap reports to an MPMsgDialogItemClickListener and then
 * closes the dialog, and it shows the dialog at once if any label was added. show, cancel and
 * dismiss act only when the context is an AppCompatActivity that is not finishing. The message
 * bean, flags and position are captured by the click handler and handed back unchanged, so callers
 * keep no state of their own.
 */
package com.garnedor.mp.imkit.customview.diaolg;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.callback.MPMsgDialogItemClickListener;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;

import java.util.ArrayList;
import java.util.List;

// 长按对话框对话框
public class MPMsgItemLongClickDialog {
    private Dialog mDialog;
    private ListView mList;
    private TextView tvCancelButton;
    private MPMsgItemLongClickDialogAdapter itemAdapter;
    private MPMsgDialogItemClickListener onItemClickListener;
    /**
     * Kept so show, cancel and dismiss can check the owning activity; a context that is not an
     * AppCompatActivity makes all three do nothing.
     */
    private Context context;
    public MPMsgItemLongClickDialog(Context context, final BaseMsgBean baseMsgBean, final boolean showCopy,  final boolean showRepealButton, final boolean showForward, final int articlePosition) {
        this.context = context;
        mDialog = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.mp_im_dialog_msg_long_click, null);
        mList = v.findViewById(R.id.lv_dialog);
        tvCancelButton = v.findViewById(com.garnedor.mp.uicore.R.id.tv_cancel);
        // The cancel button closes the menu without calling the item listener.
        tvCancelButton.setOnClickListener(v1 -> dismiss());
        itemAdapter = new MPMsgItemLongClickDialogAdapter(context);
        mList.setAdapter(itemAdapter);
        // Fills the labels and installs the tap handler, then shows the dialog only when at least
        // one label exists; with all three flags false it stays hidden.
        initDialog(baseMsgBean, showCopy, showRepealButton, showForward, articlePosition);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setWindowAnimations(com.garnedor.mp.uicore.R.style.bottom_dialog_animstyle);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.x = 0;
        wl.y = dialogWindow.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.onWindowAttributesChanged(wl);
        mDialog.setCancelable(true);
        mDialog.setContentView(v);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width becomes the screen width from DensityUtil, replacing the MATCH_PARENT set on the
        // earlier attributes.
        params.width = DensityUtil.getScreenWidth(context);
        dialogWindow.setAttributes(params);
    }

    private void initDialog(final BaseMsgBean baseMsgBean, final boolean showCopy,  final boolean showRepealButton, final boolean showForward, final int articlePosition) {
        ArrayList<String> arrayList = new ArrayList<>();
        // Labels are added in the fixed order copy, recall, forward, so a tap's index depends on
        // which flags are on: with showCopy false, index 0 is recall.
        if (showCopy) {arrayList.add("复制");}
        if (showRepealButton) {arrayList.add("撤回");}
        if (showForward) {arrayList.add("转发");}
        setData(arrayList);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                if (onItemClickListener!=null) {
                    // Passes the adapter's item id, not pos, along with all three flags so the
                    // receiver can work out which label was tapped.
                    onItemClickListener.onItemClick(id, baseMsgBean, showCopy, showRepealButton, showForward, articlePosition);
                }
                // Runs after the callback for every tap, whether or not a listener is set.
                dismiss();
            }
        });
        if (arrayList.size() > 0) {
            show();
        }
    }

    public void setData(List<String> data) {
        itemAdapter.setDatas(data);
    }

    /**
     * Replaces the ListView handler installed by initDialog, so the MPMsgDialogItemClickListener
     * callback and the auto-dismiss no longer run.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mList.setOnItemClickListener(onItemClickListener);
    }

    public void show() {
        if (!mDialog.isShowing()) {
            if (context!=null&&context instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) context;
                if (!activity.isFinishing()) {
                    mDialog.show();
                }
            }
        }
    }

    public void cancel() {
        if (mDialog.isShowing()) {
            if (context!=null&&context instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) context;
                if (!activity.isFinishing()) {
                    mDialog.cancel();
                }
            }
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            if (context!=null&&context instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) context;
                if (!activity.isFinishing()) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            }
        }
    }

    public void setOnItemClickListener(MPMsgDialogItemClickListener onItemClickListener) {
        // Read only when a tap happens, so it may be set after the constructor has already shown
        // the dialog.
        this.onItemClickListener = onItemClickListener;
    }
}
