/*
 * Binds NoDisturbActivity's three check boxes by id, in Butterknife's generated form, and clears
 * them on unbind. Each lookup fails if the view is missing or is not a CheckBox.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;

public class NoDisturbActivity_ViewBinding implements Unbinder {
    private NoDisturbActivity target;

    @UiThread
    public NoDisturbActivity_ViewBinding(NoDisturbActivity target) {
        // Searches the activity window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoDisturbActivity_ViewBinding(NoDisturbActivity target, View source) {
        this.target = target;
        target.totalTime = (CheckBox)Utils.findRequiredViewAsType(source, R.id.check_total_noDistrubActivity, "field 'totalTime'", CheckBox.class);
        target.onlyNight = (CheckBox)Utils.findRequiredViewAsType(source, R.id.check_night_noDistrubActivity, "field 'onlyNight'", CheckBox.class);
        target.close = (CheckBox)Utils.findRequiredViewAsType(source, R.id.check_close_noDistrubActivity, "field 'close'", CheckBox.class);
    }


    @CallSuper
    public void unbind() {
        NoDisturbActivity target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.totalTime = null;
            target.onlyNight = null;
            target.close = null;
        }
    }
}
