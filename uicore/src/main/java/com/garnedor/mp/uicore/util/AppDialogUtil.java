/*
 * Singleton that keeps at most one progress dialog, reusing it while the caller's activity stays
 * the same, and also shows one-button text dialogs. getInstance stores the caller's context for
 * the calls that follow, so each use should go through getInstance with the current screen.
 * Showing and dismissing are guarded by an activity liveness check, and delayed closing runs
 * through a main-thread Handler.
 */
package com.garnedor.mp.uicore.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.garnedor.mp.uicore.R;
import com.garnedor.mp.uicore.customview.dialog.BaseButtonDialog;

/**
 * 全局唯一的进度对话框和文字提示框：同一时间只显示一个进度框，新界面显示时关闭旧的.
 */
public class AppDialogUtil {

    /**
     * cancelProgressDialog 延迟关闭的时间，避免进度框一闪而过
     */
    private static final long CANCEL_DELAY = 300;

    private static final AppDialogUtil INSTANCE = new AppDialogUtil();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private Dialog progressDialog;

    private AppDialogUtil() {
    }

    public static AppDialogUtil getInstance(Context context) {
        // Overwrites the shared context on every call, so the next show uses whichever context was
        // passed last.
        INSTANCE.context = context;
        return INSTANCE;
    }

    public void showProgressDialog(String msg) {
        // Cancels any pending delayed close, so a show right after cancelProgressDialog keeps the
        // dialog up.
        handler.removeCallbacksAndMessages(null);
        // A dialog bound to a different activity is dismissed and rebuilt. Unwrapping compares the
        // underlying activities, not their wrappers.
        if (progressDialog != null && unwrap(progressDialog.getContext()) != unwrap(context)) {
            dismiss(progressDialog);
            progressDialog = null;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(context, R.style.mp_uicore_dialog);
            progressDialog.setContentView(R.layout.mp_uicore_dialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        TextView text = progressDialog.findViewById(R.id.mp_uicore_progress_text);
        text.setText(msg);
        // The text is updated either way. The dialog is shown only if it is not already visible
        // and its activity is neither finishing nor destroyed.
        if (!progressDialog.isShowing() && isAlive(progressDialog.getContext())) {
            progressDialog.show();
        }
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 稍后关闭进度框
     */
    public void cancelProgressDialog() {
        handler.removeCallbacksAndMessages(null);
        // Each call restarts the 300 ms delay. For example, a cancel at 0 ms and another at 200 ms
        // closes the dialog at 500 ms.
        handler.postDelayed(this::cancelProgressDialogImmediately, CANCEL_DELAY);
    }

    public void cancelProgressDialogImmediately() {
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            dismiss(progressDialog);
            progressDialog = null;
        }
    }

    /**
     * 只有确定按钮的文字提示框
     */
    public void showTextDialog(String text) {
        BaseButtonDialog dialog = new BaseButtonDialog(context);
        dialog.setShowOne(true);
        dialog.setText(text);
        if (isAlive(context)) {
            dialog.show();
        }
    }

    private static void dismiss(Dialog dialog) {
        // Dismisses only a showing dialog whose activity is still alive; otherwise the call does
        // nothing.
        if (dialog.isShowing() && isAlive(dialog.getContext())) {
            dialog.dismiss();
        }
    }

    private static Context unwrap(Context context) {
        Context base = context;
        // Peels off ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper.
        while (base instanceof android.content.ContextWrapper && !(base instanceof Activity)) {
            base = ((android.content.ContextWrapper) base).getBaseContext();
        }
        return base;
    }

    private static boolean isAlive(Context context) {
        Context base = unwrap(context);
        // Non-activity contexts count as alive; an activity must be neither finishing nor
        // destroyed.
        return !(base instanceof Activity) || (!((Activity) base).isFinishing() && !((Activity) base).isDestroyed());
    }
}
