/*
 * Lists articles page by page: PageLoader, bound to the swipe-refresh layout and the RecyclerView,
 * asks DataManager.getInformationList for pages of 20 and feeds InformationAdapter, which binds
 * each row's cover, title, digest and update time. A tap on a row opens that article's link in
 * WebViewActivity, with the article title as the screen title. initView builds the adapter before
 * the loader because the loader is handed it, and starts the first load last.
 */
package com.beltavo.zhyl.staff.view.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.model.InformationData;
import com.beltavo.zhyl.staff.utils.PageLoader;
import com.beltavo.zhyl.staff.utils.UiUtil;
import com.beltavo.zhyl.staff.view.base.BaseFragment;
import com.beltavo.zhyl.staff.view.home.WebViewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

/**
 * 资讯: paged article list; a tap opens the article's link in WebViewActivity.
 */
public class InformationFragment extends BaseFragment {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private InformationAdapter informationAdapter;
    private PageLoader<InformationData> mPageLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        informationAdapter = new InformationAdapter();
        informationAdapter.bindToRecyclerView(mRecyclerView);
        informationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The keys "title" and "url" are the ones WebViewActivity reads in onCreate;
                // renaming either here leaves that screen without its title or page.
                InformationData data = informationAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", data.title);
                intent.putExtra("url", data.link);
                startActivity(intent);
            }
        });
        UiUtil.setEmptyImg(getActivity(), informationAdapter);

        // 20 is the page size the loader passes to the data provider below, together with the page
        // number.
        mPageLoader = new PageLoader<>(getActivity(), informationAdapter, 20);
        mPageLoader.bindRefresh(mRefreshLayout).bindRecyclerView(mRecyclerView)
                .setDataProvider((page, pageSize) -> DataManager.get().getInformationList(page, pageSize));
        mPageLoader.refreshData();
    }

    class InformationAdapter extends BaseQuickAdapter<InformationData, BaseViewHolder> {

        public InformationAdapter() {
            // Null data starts the adapter empty; rows arrive only through the page loader.
            super(R.layout.item_information, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, InformationData item) {
            ImageView cover = helper.getView(R.id.img_cover);
            // Picasso loads the cover asynchronously; the ImageView is recycled between rows, and
            // a new load into the same view replaces the earlier request.
            Picasso.with(getActivity()).load(item.cover).into(cover);
            helper.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_digest, item.digest)
                    .setText(R.id.tv_time, item.update_time);
        }
    }
}
