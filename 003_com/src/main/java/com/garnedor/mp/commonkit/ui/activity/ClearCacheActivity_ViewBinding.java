/*
 * Connects the cache-clearing screen's views to its activity. Four clickable rows each call their
 * own clearing method when tapped, and four text views receive the size labels. The constructor
 * looks up and wires everything from a root view, and unbind clears the activity's fields and
 * removes the four click listeners; unbind may run only once. Every lookup is required, so a
 * missing id or a view of the wrong class makes construction throw.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnedor.commonkit.R;

public class ClearCacheActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    private ClearCacheActivity target;

    /**
     * The four clickable rows are kept here only so unbind can detach their listeners after the
     * activity's fields are cleared.
     */
    private View view1470;
    private View view1472;
    private View view1476;
    private View view1474;

    @UiThread
    public ClearCacheActivity_ViewBinding(ClearCacheActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClearCacheActivity_ViewBinding(final ClearCacheActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click method, and its description names both,
        // so a failure message points to either use.
        view = Utils.findRequiredView(source, R.id.rl_clear_file_cache, "field 'rlClearFileCache' and method 'clearFileCache'");
        target.rlClearFileCache = Utils.castView(view, R.id.rl_clear_file_cache, "field 'rlClearFileCache'", RelativeLayout.class);
        view1470 = view;
        // DebouncingOnClickListener ignores further clicks until the previous one has been
        // handled, so a fast double tap does not start the clearing twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearFileCache();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear_image_cache, "field 'rlClearImageCache' and method 'clearImageCache'");
        target.rlClearImageCache = Utils.castView(view, R.id.rl_clear_image_cache, "field 'rlClearImageCache'", RelativeLayout.class);
        view1472 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearImageCache();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pubplat_file_cache, "field 'rlClearPubPlatFileCache' and method 'clearPubplatFileCache'");
        target.rlClearPubPlatFileCache = Utils.castView(view, R.id.rl_pubplat_file_cache, "field 'rlClearPubPlatFileCache'", RelativeLayout.class);
        view1476 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearPubplatFileCache();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_chatdata_file_cache, "field 'rlClearChatDataCache' and method 'clearChatDataCache'");
        target.rlClearChatDataCache = Utils.castView(view, R.id.rl_chatdata_file_cache, "field 'rlClearChatDataCache'", RelativeLayout.class);
        view1474 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearChatDataCache();
            }
        });
        // The size labels are plain lookups with no listeners, so unbind only nulls them.
        target.tvFileCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_file_cache_size, "field 'tvFileCacheSize'", TextView.class);
        target.tvImageCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_image_cache_size, "field 'tvImageCacheSize'", TextView.class);
        target.tvPubPlatCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_pubplat_cache_size, "field 'tvPubPlatCacheSize'", TextView.class);
        target.tvChatDataCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_chatdata_cache_size, "field 'tvChatDataCacheSize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClearCacheActivity target = this.target;
        // A second unbind call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlClearFileCache = null;
        target.rlClearImageCache = null;
        target.rlClearPubPlatFileCache = null;
        target.rlClearChatDataCache = null;
        target.tvFileCacheSize = null;
        target.tvImageCacheSize = null;
        target.tvPubPlatCacheSize = null;
        target.tvChatDataCacheSize = null;

        // Each removed listener holds the activity, so leaving them attached would keep the
        // activity reachable from its views.
        view1470.setOnClickListener(null);
        view1470 = null;
        view1472.setOnClickListener(null);
        view1472 = null;
        view1476.setOnClickListener(null);
        view1476 = null;
        view1474.setOnClickListener(null);
        view1474 = null;
    }
}
