/*
 * Lists work orders page by page through PageLoader, 20 per page from DataManager.getOrderList.
 * Each row shows receive and refuse buttons while its status is 0, and a complete button while it
 * is 1. A button tap reaches the child-click listener and leads to a DataManager call: directly
 * for receive, after picking a reason for refuse, after a confirmation for complete. All three
 * calls are sent by doAction, which reloads the list from the first page on success.
 */
package com.beltavo.zhyl.staff.view.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.model.OrderData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.utils.PageLoader;
import com.beltavo.zhyl.staff.utils.UiUtil;
import com.beltavo.zhyl.staff.view.base.BaseFragment;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;
import com.beltavo.zhyl.staff.view.dialog.AppellationDialog;
import com.beltavo.zhyl.staff.view.dialog.ConfirmDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 工单: paged list of the staff member's work orders. Status 0 (waiting) offers receive and refuse,
 * status 1 (received) offers completing the service.
 */
public class OrderFragment extends BaseFragment {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private OrderAdapter orderAdapter;
    private PageLoader<OrderData> mPageLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new OrderAdapter();
        orderAdapter.bindToRecyclerView(mRecyclerView);
        // Child clicks reach here only for the buttons registered with addOnClickListener in
        // convert.
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // final so the dialog callbacks below can still use the order after this listener
                // returns.
                final OrderData order = orderAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_receive:
                        doAction(DataManager.get().receiveOrder(order.procName, order.userId, order.workorderId));
                        break;
                    case R.id.btn_refuse:
                        // The dialog is given this array, and the chosen index is looked up in the
                        // same array, so the reason sent is the entry at that index.
                        final String[] reasons = getResources().getStringArray(R.array.refuse_reason);
                        AppellationDialog dialog = new AppellationDialog(getActivity(), reasons, true);
                        dialog.setListItem(new AppellationDialog.ListItem() {
                            @Override
                            public void onItem(int position) {
                                // This position is the index picked in the dialog, not the row
                                // position of the outer listener, which it shadows.
                                doAction(DataManager.get().refuseOrder(order.procName, reasons[position],
                                        order.userId, order.workorderId));
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.btn_confirm:
                        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                        confirmDialog.setOnConfirm(new ConfirmDialog.OnConfirm() {
                            @Override
                            public void confirm() {
                                // Completing the service sends only the work order id, while
                                // receive and refuse also pass the process name and user id.
                                Map<String, Object> map = new HashMap<>();
                                map.put("workorderId", order.workorderId);
                                doAction(DataManager.get().confirmService(map));
                            }
                        });
                        confirmDialog.show();
                        break;
                }
            }
        });
        UiUtil.setEmptyImg(getActivity(), orderAdapter);

        mPageLoader = new PageLoader<>(getActivity(), orderAdapter, 20);
        mPageLoader.bindRefresh(mRefreshLayout).bindRecyclerView(mRecyclerView)
                .setDataProvider((page, pageSize) -> DataManager.get().getOrderList(true, page, pageSize, ""));
        mPageLoader.refreshData();
    }

    /**
     * Sends an order action; on success the list reloads from the first page to show the new status.
     */
    private void doAction(Observable<ResultMsg<String>> action) {
        // requestWithDlg shows a progress dialog while the action runs; the list is left as it is
        // until onNext.
        action.compose(UIFunctions.<ResultMsg>requestWithDlg(getActivity()))
                .subscribe(new MyObserver<ResultMsg>(getActivity()) {
                    @Override
                    public void onNext(ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(getActivity(), R.string.successful_operation);
                        // Refreshing restarts at the first page, so a changed row shows its new
                        // status and buttons.
                        mPageLoader.refreshData();
                    }
                });
    }

    class OrderAdapter extends BaseQuickAdapter<OrderData, BaseViewHolder> {

        public OrderAdapter() {
            super(R.layout.item_order, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderData item) {
            // Rows are recycled, so every button's visibility is set on each bind.
            helper.getView(R.id.btn_receive).setVisibility(item.status == 0 ? View.VISIBLE : View.GONE);
            helper.getView(R.id.btn_refuse).setVisibility(item.status == 0 ? View.VISIBLE : View.GONE);
            // Status 0 shows receive and refuse, 1 shows complete; any other status hides all
            // three buttons.
            helper.getView(R.id.btn_confirm).setVisibility(item.status == 1 ? View.VISIBLE : View.GONE);
            // The label prefixes are added here, so the model fields hold only raw values; the
            // three button ids are registered on each bind so their taps reach the child-click
            // listener.
            helper.setText(R.id.tv_proc_name, item.procName)
                    .setText(R.id.tv_user_name, "服务对象：" + item.userName)
                    .setText(R.id.tv_contact, "联系人：" + item.contactPerson + " " + item.contactPhone)
                    .setText(R.id.tv_time, "下单时间：" + item.createtime)
                    .setText(R.id.tv_task_name, item.curTaskName)
                    .addOnClickListener(R.id.btn_receive)
                    .addOnClickListener(R.id.btn_refuse)
                    .addOnClickListener(R.id.btn_confirm);
        }
    }
}
