// Stand-in for BaseQuickAdapter of BaseRecyclerViewAdapterHelper 2.x (own code, written from the app's callers):
// one row layout, row / child clicks, an empty view, and the load-more hooks PageLoader uses.
// Rows are created as plain BaseViewHolder, so K must be BaseViewHolder (as in every caller).
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY_VIEW = 0x10000555;
    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;
    private View emptyView;
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener childClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loading, loadEnd;

    public interface OnItemClickListener { void onItemClick(BaseQuickAdapter adapter, View view, int position); }

    public interface OnItemChildClickListener { void onItemChildClick(BaseQuickAdapter adapter, View view, int position); }

    public interface RequestLoadMoreListener { void onLoadMoreRequested(); }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** Replaces the rows; also makes load-more ready again. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loading = loadEnd = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> more) {
        int start = data.size();
        data.addAll(more);
        if (start == 0) notifyDataSetChanged(); else notifyItemRangeInserted(start, more.size());
    }

    public List<T> getData() { return data; }

    public T getItem(int position) { return position >= 0 && position < data.size() ? data.get(position) : null; }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) { itemClickListener = listener; }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) { childClickListener = listener; }

    /** Shown as the only row while the data is empty, once the adapter is bound to a RecyclerView. */
    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    /** The listener is called (posted) once when the last data row is bound, until loadMoreComplete / Fail. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) { loadMoreListener = listener; }

    public void loadMoreComplete() { loading = false; }

    /**
     * Only sets flags here; the library also shows its end view in the load-more footer.
     */
    public void loadMoreEnd() { loading = false; loadEnd = true; }

    /**
     * Only clears the loading flag; the library also shows a fail view that retries the request
     * when tapped.
     */
    public void loadMoreFail() { loading = false; }

    private boolean showEmpty() { return data.isEmpty() && emptyView != null && recyclerView != null; }

    /**
     * No load-more footer, header or footer row is counted here, unlike the library, which adds a
     * footer item while load-more is enabled.
     */
    @Override
    public int getItemCount() { return showEmpty() ? 1 : data.size(); }

    @Override
    public int getItemViewType(int position) { return showEmpty() ? EMPTY_VIEW : 0; }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == EMPTY_VIEW) {
            view = new FrameLayout(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType != EMPTY_VIEW) view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) itemClickListener.onItemClick(this, v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            ViewGroup box = (ViewGroup) holder.itemView;
            if (emptyView.getParent() != box) {
                if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                box.removeAllViews();
                box.addView(emptyView);
            }
            return;
        }
        convert(holder, data.get(position));
        if (position == data.size() - 1 && loadMoreListener != null && !loading && !loadEnd) {
            loading = true;
            new Handler(Looper.getMainLooper()).post(() -> loadMoreListener.onLoadMoreRequested());
        }
    }

    void onChildClick(View view, int position) {
        if (childClickListener != null && position != RecyclerView.NO_POSITION) childClickListener.onItemChildClick(this, view, position);
    }
}
