// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter (com.chad.library.adapter.base):
// a RecyclerView adapter over a list with one item layout, item clicks and "load more" when the
// last item shows. Written from this project's callers.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each item of the list with {@link #convert}. When load-more is on and a listener is set,
 * binding the last item asks for more once, until loadMoreComplete/Fail (again) or loadMoreEnd
 * (no more).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final int layoutResId;
    protected List<T> mData;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean loading;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        loading = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.enableLoadMore = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        this.recyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) {
        this.enableLoadMore = enable;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    /**
     * This only clears the loading flag so the next bind of the last item asks again. The library
     * also shows its load-failed footer, which the user taps to retry.
     */
    public void loadMoreFail() {
        loading = false;
    }

    public void loadMoreEnd() {
        loading = false;
        enableLoadMore = false;
    }

    /**
     * Turns load-more off when the whole list already fits on the screen.
     */
    public void disableLoadMoreIfNotFullPage() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager.findFirstCompletelyVisibleItemPosition() <= 0
                    && manager.findLastCompletelyVisibleItemPosition() == getItemCount() - 1) {
                enableLoadMore = false;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
        if (position == getItemCount() - 1 && enableLoadMore && !loading && loadMoreListener != null) {
            loading = true;
            final RequestLoadMoreListener listener = loadMoreListener;
            holder.itemView.post(listener::onLoadMoreRequested);
        }
    }

    @Override
    public int getItemCount() {
        // This counts the data items only, with no load-more footer row. The library's count also
        // includes its load-more view and any header or footer views.
        return mData.size();
    }
}
