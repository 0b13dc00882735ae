/*
 * Binds ChatFileSortActivity's confirm and total fields to their views by id, and unbind clears
 * them again; a second unbind throws IllegalStateException.
 */
package com.garnedor.mp.imkit.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.mp.imkit.R;

public class ChatFileSortActivity_ViewBinding implements Unbinder {
    private ChatFileSortActivity target;

    @UiThread
    public ChatFileSortActivity_ViewBinding(ChatFileSortActivity target) {
        // Uses the window's decor view as the root searched for the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatFileSortActivity_ViewBinding(ChatFileSortActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the view is missing or has another type; the string
        // names the field in that error.
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatFileSortActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.confirm = null;
        target.total = null;
    }
}
