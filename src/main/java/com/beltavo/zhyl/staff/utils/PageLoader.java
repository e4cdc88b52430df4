/*
 * Tracks the last loaded page in mPage and advances it only on success, so a failed load-more asks
 * for the same next page again. The constructor hooks load-more into the adapter and bindRefresh
 * hooks the swipe gesture. Both paths go through loadPage, which subscribes with a MyObserver so
 * that errors are toasted. Loading does nothing until setDataProvider has been called.
 */
package com.beltavo.zhyl.staff.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.model.ListData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;

/**
 * Loads pages (1-based) from a DataProvider into a BaseQuickAdapter: refreshData() and
 * pull-to-refresh replace the rows with page 1, the adapter's load-more appends the next page until
 * a page says it is the last one.
 */
public class PageLoader<T> {
    private final Context mContext;
    private final BaseQuickAdapter<T, ? extends BaseViewHolder> mAdapter;
    private final int mPageSize;
    private DataProvider<T> mDataProvider;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * The last page loaded successfully.
     */
    private int mPage = 1;

    public PageLoader(Context context, BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, int pageSize) {
        mContext = context;
        mAdapter = adapter;
        mPageSize = pageSize;
        // For example, after page 2 succeeds mPage is 2, so the next load-more asks for page 3; if
        // that fails, mPage stays 2 and the retry asks for page 3 again.
        adapter.setOnLoadMoreListener(() -> loadPage(mPage + 1));
    }

    public PageLoader<T> bindRefresh(SwipeRefreshLayout refreshLayout) {
        return bindRefresh(refreshLayout, null);
    }

    /**
     * A pull reloads page 1 and then runs callback, if any.
     */
    public PageLoader<T> bindRefresh(SwipeRefreshLayout refreshLayout, Runnable callback) {
        mRefreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(() -> {
            refreshData();
            if (callback != null) {
                callback.run();
            }
        });
        return this;
    }

    public PageLoader<T> bindRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() != mAdapter) {
            mAdapter.bindToRecyclerView(recyclerView);
        }
        return this;
    }

    public PageLoader<T> setDataProvider(DataProvider<T> dataProvider) {
        mDataProvider = dataProvider;
        return this;
    }

    public void refreshData() {
        loadPage(1);
    }

    /**
     * The observer's adapter calls touch views, so the provider's Observable must deliver on the
     * main thread, as DataManager's list calls do.
     */
    private void loadPage(final int page) {
        if (mDataProvider == null) {
            return;
        }
        mDataProvider.getData(page, mPageSize)
                .doOnError(e -> {
                    // A failed first page only shows MyObserver's toast; a failed later page also
                    // marks load-more as failed in the adapter.
                    if (page > 1) {
                        mAdapter.loadMoreFail();
                    }
                })
                .doFinally(() -> {
                    // doFinally stops the spinner after success and after error alike.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                })
                .subscribe(new MyObserver<ListData<T>>(mContext) {
                    @Override
                    public void onNext(ListData<T> data) {
                        super.onNext(data);
                        // Set on page 1 as well, so a pull refresh restarts paging from the top.
                        mPage = page;
                        if (page == 1) {
                            mAdapter.setNewData(data.list);
                        } else {
                            mAdapter.addData(data.list);
                        }
                        // The server's isLastPage decides whether load-more stops or stays
                        // enabled.
                        if (data.isLastPage) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    public interface DataProvider<T> {
        Observable<ListData<T>> getData(int page, int pageSize);
    }
}
