/*
 * Lists the user's relations in a paged pull-to-refresh list, with a swipe-out delete item, a
 * phone dialog, and a tap-through to RelationDetailActivity. A PageLoader, given the adapter and a
 * page size of 20, gets each page from a DataProvider that calls DataManager.getRelationList. That
 * provider also subscribes its own observer, which mirrors the pages into allData. Row actions
 * look their rows up in the adapter by position. A confirmed delete calls delRelation, and a
 * successful reply reloads from the first page. rl_add opens AddRelativeActivity.
 */
package com.beltavo.zhyl.staff.view.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.LifeCycle;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.ApiException;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.model.ListData;
import com.beltavo.zhyl.staff.data.model.RelationListData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.tools.MyLog;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.utils.PageLoader;
import com.beltavo.zhyl.staff.utils.UiUtil;
import com.beltavo.zhyl.staff.view.base.BaseTitleActivity;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;
import com.beltavo.zhyl.staff.view.dialog.ConfirmDialog;
import com.beltavo.zhyl.staff.view.dialog.RelationPhoneDialog;
import com.beltavo.zhyl.staff.widget.CircleImageView;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲友圈
 */

public class RelativaActivity extends BaseTitleActivity {

    private final String TAG = RelativaActivity.class.getSimpleName();
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * The adapter is where row actions look up the record for a tapped position.
     */
    private RelationAdapter relationAdapter;
    /**
     * 当前生效的页面加载器
     */
    private PageLoader<RelationListData> mPageLoader;

    /**
     * Holds the loaded pages in display order, from a request of its own. Deletion looks rows up in
     * the adapter instead, as the two requests may answer differently.
     */
    private List<RelationListData> allData = new ArrayList<RelationListData>();


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_relative;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("亲友圈");
        initView();
    }

    /**
     * 亲友列表
     */
    private void initView() {


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        relationAdapter = new RelationAdapter(mActivity);

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                // The menu item's width is the dp_70 dimension in pixels, and its height is the
                // full row.
                int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

                // 各种文字和图标属性设置。
                SwipeMenuItem deleteItem = new SwipeMenuItem(RelativaActivity.this)
                        .setBackground(R.drawable.selector_red)
                        .setText("删除").setTextColor(Color.WHITE)
                        .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // The delete item is the only menu item, so the click listener below never checks
                // which item was tapped.
                rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
            }
        };

        //添加侧滑菜单
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // 菜单点击监听。
        mRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // 菜单在Item中的Position：
                int position = menuBridge.getAdapterPosition();
                // The row is read from the adapter only inside confirm, so it is the record at
                // this position at the moment the user confirms.
                ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
                confirmDialog.setOnConfirm(new ConfirmDialog.OnConfirm() {
                    @Override
                    public void confirm() {
                        delRelation(relationAdapter.getItem(position).id);
                    }
                });
                // The menu closes before the dialog opens, so the row slides back whether or not
                // the user confirms.
                menuBridge.closeMenu();
                confirmDialog.show();
            }
        });

        relationAdapter.bindToRecyclerView(mRecyclerView);
        // The overridden setNewData turns null into an empty list, so the adapter starts with no
        // rows and never holds null.
        relationAdapter.setNewData(null);

        relationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The head, name and relation label all open the detail screen. Ids not listed
                // here do nothing.
                switch (view.getId()) {
                    case R.id.btn_phone:
                        RelationListData relationListData = relationAdapter.getItem(position);
                        RelationPhoneDialog relationPhoneDialog = new RelationPhoneDialog(mActivity, relationListData);
                        relationPhoneDialog.show();
                        break;
                    case R.id.img_head:
                    case R.id.tv_name:
                    case R.id.tv_relative:
                        RelationListData relationListDat = relationAdapter.getItem(position);
                        Intent intent = new Intent(mActivity, RelationDetailActivity.class);
                        Bundle bundle=new Bundle();
                        // The key must match the one RelationDetailActivity reads. Without it,
                        // that screen finishes at once.
                        bundle.putSerializable("relationListData",relationListDat);//这里也可以通过Bundle放对象
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }


            }
        });

        UiUtil.setEmptyImg(mActivity, relationAdapter);
        // 20 is the pageSize the PageLoader passes to getData.
        mPageLoader = new PageLoader<>(mActivity, relationAdapter, 20);
        mPageLoader.bindRefresh(mRefreshLayout)
                .setDataProvider(new PageLoader.DataProvider<RelationListData>() {
                    @Override
                    public Observable<ListData<RelationListData>> getData(int page, int pageSize) {
                        // The observable is both subscribed here and returned to the PageLoader.
                        // allData is filled only by this subscription; the rows in the adapter
                        // come from whatever the PageLoader does with the returned observable.
                        Observable<ListData<RelationListData>> listObservable = DataManager.get()
                                .getRelationList(page, pageSize);

                        listObservable.subscribe(new MyObserver<ListData<RelationListData>>(mActivity) {
                            @Override
                            public void onNext(ListData<RelationListData> data) {
                                super.onNext(data);
                                // A first page replaces the list and later pages append. For
                                // example, after two pages of 20 allData holds 40 records, and a
                                // refresh resets it to the first page's rows.
                                if (data.isFirstPage) {
                                    allData.clear();
                                }
                                allData.addAll(data.list);
                                // Logs the size of this page only, not the running total.
                                MyLog.i(TAG, "列表处理中的数据总数：" + data.list.size());
                            }

                            @Override
                            public void onComplete() {
                                // Adds nothing to MyObserver's completion handling.
                                super.onComplete();
                            }
                        });


                        return listObservable;
                    }
                });

        mPageLoader.refreshData();

    }

    class RelationAdapter extends BaseQuickAdapter<RelationListData, BaseViewHolder> {

        private Context context;


        public RelationAdapter(Context context) {
            // Starts with no data; rows arrive through setNewData.
            super(R.layout.item_relative, null);
            this.context = context;
        }


        @Override
        public void setNewData(@Nullable List<RelationListData> data) {
            List<RelationListData> newData = new ArrayList<>();
            if (data != null) {
                newData.addAll(data);
            }
            super.setNewData(newData);
        }


        @Override
        protected void convert(BaseViewHolder helper, RelationListData item) {

            CircleImageView imageView = helper.getView(R.id.img_head);
            Picasso.with(context).load(item.avatarUrl).placeholder(R.drawable.unlogin).into(imageView);
            // Registering these child views is what routes their taps to the
            // OnItemChildClickListener; a view left out here never reaches that switch.
            helper.setText(R.id.tv_name, item.realName)
                    .setText(R.id.tv_relative, item.appellation)
                    .addOnClickListener(R.id.btn_phone)
                    .addOnClickListener(R.id.img_head)
                    .addOnClickListener(R.id.tv_name)
                    .addOnClickListener(R.id.tv_relative);

        }

    }


    /**
     * 删除亲友圈
     * @param id 亲友标识
     */
    private void delRelation(String id) {
        // Uses the same lifecycle binding and request wrapping as the other requests in these
        // screens.
        DataManager.get()
                .delRelation(id)
                .compose(bindLife(LifeCycle.DESTROY))
                .compose(UIFunctions.<ResultMsg>requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(@NonNull ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(mActivity, "刪除成功");
                        // Reloads the whole list instead of removing one row.
                        mPageLoader.refreshData();
                    }

                    @Override
                    protected boolean handleApiError(ApiException e) {
                        // Defers entirely to MyObserver's own error handling.
                        return super.handleApiError(e);
                    }
                });

    }


    @OnClick(R.id.rl_add)
    void OnClick() {
        // Opens the add screen with no extras, using plain startActivity, so no result comes back
        // to this list.
        Intent intent = new Intent(RelativaActivity.this,AddRelativeActivity.class);
        startActivity(intent);
    }
}
