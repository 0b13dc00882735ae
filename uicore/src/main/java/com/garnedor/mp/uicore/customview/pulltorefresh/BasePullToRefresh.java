/*
 * Vertical LinearLayout that adds a hidden text tip above and below its inflated content child and
 * watches the touches passing to that child. A downward drag beyond triggerDistance while the
 * child cannot scroll up starts a refresh. An upward drag while the child cannot scroll down
 * starts a load-more. state allows one operation at a time: while it is not idle no new gesture
 * starts, and only the success or failed calls return it to idle and hide the tip.
 */
package com.garnedor.mp.uicore.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnedor.mp.uicore.R;

/**
 * 下拉刷新、上拉加载更多的容器：包住一个可滚动的子视图（如 ListView），
 * 子视图到顶后下拉触发 onStartRefresh，到底后上拉触发 onStartLoadmore；
 * 结束时由使用者调用 refreshSuccess/refreshFailed、loadmoreSuccess/loadmoreFailed.
 */
public class BasePullToRefresh extends LinearLayout {

    public interface OnStartListener {
        void onStartRefresh(BasePullToRefresh refreshLayout);

        void onStartLoadmore(BasePullToRefresh refreshLayout);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final TextView headerView;
    private final TextView footerView;
    private final int triggerDistance;
    private OnStartListener onStartListener;
    private boolean refreshable = true;
    private boolean loadmoreable = true;
    private int state = STATE_IDLE;
    private float downY;

    public BasePullToRefresh(Context context) {
        this(context, null);
    }

    public BasePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The trigger distance is the larger of four touch slops and 48dp. For example, a slop of
        // 24px at density 3 gives max(96, 144) = 144 pixels.
        triggerDistance = Math.max(ViewConfiguration.get(context).getScaledTouchSlop() * 4,
                (int) (48 * getResources().getDisplayMetrics().density));
        headerView = makeTip(context);
        footerView = makeTip(context);
    }

    private TextView makeTip(Context context) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tip.setPadding(0, pad, 0, pad);
        tip.setVisibility(GONE);
        return tip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header goes to index 0 and the footer to the end, so the tips wrap whatever the XML
        // placed between them.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View content = getContentView();
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            // Zero height with weight 1 makes the content fill the space the tips leave, so a
            // visible tip shrinks the content instead of pushing the footer off screen.
            lp.height = 0;
            lp.weight = 1;
            content.setLayoutParams(lp);
        }
    }

    /**
     * Returns the first child that is neither tip, so only that one child counts as the scrollable
     * content. Returns null when there is none.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void setLoadmoreable(boolean loadmoreable) {
        this.loadmoreable = loadmoreable;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public boolean isLoadingMore() {
        return state == STATE_LOADING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an operation runs, moves are not examined, so a second drag cannot start another
        // refresh or load.
        if (state != STATE_IDLE) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the last DOWN; a positive dy means the finger moved down.
                float dy = ev.getY() - downY;
                View content = getContentView();
                if (content == null) {
                    return false;
                }
                // canScrollVertically(-1) being false means the content is at its top, and
                // canScrollVertically(1) being false means it is at its bottom. Each direction
                // also needs its enabling flag.
                if (dy > triggerDistance && refreshable && !content.canScrollVertically(-1)) {
                    startRefresh();
                } else if (-dy > triggerDistance && loadmoreable && !content.canScrollVertically(1)) {
                    startLoadmore();
                }
                break;
            default:
                break;
        }
        // Never intercepts, so the child keeps receiving the whole gesture. The operation starts
        // as a side effect during the move that first crosses the threshold.
        return false;
    }

    /**
     * 开始刷新并通知监听器
     */
    public void startRefresh() {
        // Can also be called directly without a drag; it does not check refreshable, and it is not
        // blocked by an operation already running.
        state = STATE_REFRESHING;
        headerView.setText(R.string.mp_uicore_refreshing);
        headerView.setVisibility(VISIBLE);
        if (onStartListener != null) {
            onStartListener.onStartRefresh(this);
        }
    }

    /**
     * 开始加载更多并通知监听器
     */
    public void startLoadmore() {
        state = STATE_LOADING;
        footerView.setText(R.string.mp_uicore_loading_more);
        footerView.setVisibility(VISIBLE);
        if (onStartListener != null) {
            onStartListener.onStartLoadmore(this);
        }
    }

    public void refreshSuccess() {
        finish(headerView);
    }

    public void refreshFailed() {
        finish(headerView);
    }

    public void loadmoreSuccess() {
        finish(footerView);
    }

    public void loadmoreFailed() {
        finish(footerView);
    }

    /**
     * Success and failure behave the same here. Each ends the operation by resetting the shared
     * state and hiding its own tip.
     */
    private void finish(TextView tip) {
        state = STATE_IDLE;
        tip.setVisibility(GONE);
    }
}
