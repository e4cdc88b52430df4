/*
 * Shows the user's addresses in a pull-to-refresh list and lets them be added, edited or deleted.
 * The list is loaded through getAddList on create, on swipe, after a successful delete, and on
 * resume while the static IS_RESUME flag is set. A row tap or its edit button opens
 * AddAddrActivity with the row's AddressData as a serializable "addressData" extra. The submit
 * button opens the same activity with no extra. The delete button asks for confirmation and then
 * deletes by id and reloads.
 */
package com.beltavo.zhyl.staff.view.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.ApiException;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.model.AddressData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.utils.UiUtil;
import com.beltavo.zhyl.staff.view.base.BaseTitleActivity;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;
import com.beltavo.zhyl.staff.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressManageActivity extends BaseTitleActivity {

    private final String TAG = AddressManageActivity.class.getSimpleName();

    /**
     * A static flag that onResume checks and clears. When it is true the list reloads once on the
     * next resume. Being static, it is shared by all instances of this screen.
     */
    public static boolean IS_RESUME = false;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private AddressAdapter addressAdapter;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_address_manage;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("地址管理");


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        addressAdapter = new AddressAdapter(mActivity);
        addressAdapter.bindToRecyclerView(mRecyclerView);
        // Going through the overridden setNewData, null starts the adapter with an empty list.
        addressAdapter.setNewData(null);
        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Final so the confirm callback can still use the row captured at tap time after
                // the dialog closes.
                final AddressData addressData = addressAdapter.getItem(position);
                switch (view.getId()){
                    case R.id.btn_del:
                        ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
                        confirmDialog.setOnConfirm(new ConfirmDialog.OnConfirm() {
                            @Override
                            public void confirm() {
                                // The delete request is sent only from the dialog's confirm
                                // callback, so dismissing the dialog deletes nothing.
                                delAddress(addressData.id);
                            }
                        });
                        confirmDialog.show();
                        break;
                    case R.id.btn_edit:
                        Intent intent = new Intent(mActivity,AddAddrActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("addressData",addressData);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }
        });

        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddressData addressData = addressAdapter.getItem(position);
                Intent intent = new Intent(mActivity,AddAddrActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("addressData",addressData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        UiUtil.setEmptyImg(mActivity, addressAdapter);
        getAddList();

        // A swipe reloads the whole list; bindRefresh in getAddList is tied to this layout.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAddList();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (IS_RESUME) {
            // Cleared before loading, so later resumes skip the reload until the flag is set
            // again.
            IS_RESUME = false;
            getAddList();
        }
    }


    @OnClick(R.id.btn_submit)
    void OnClick(){
        Intent intent = new Intent(AddressManageActivity.this, AddAddrActivity.class);
        startActivity(intent);
    }


    /**
     * Binds each AddressData to item_address and forwards the delete and edit buttons to the
     * item-child click listener registered in onCreate.
     */
    class AddressAdapter extends BaseQuickAdapter<AddressData, BaseViewHolder> {

        private Context context;

        public AddressAdapter(Context context) {
            super(R.layout.item_address, null);
            this.context = context;
        }

        @Override
        public void setNewData(@Nullable List<AddressData> data) {

            // Copying into a new ArrayList turns null into an empty list and keeps the adapter
            // from holding the caller's list.
            List<AddressData> newData = new ArrayList<>();
            if (data != null) {
                newData.addAll(data);
            }

            super.setNewData(newData);
        }

        @Override
        protected void convert(BaseViewHolder helper, AddressData item) {

            TextView isDefault = helper.getView(R.id.tv_is_default);
            // The default badge is shown only for the default address and is hidden otherwise, so
            // recycled rows never keep a stale badge.
            if (item.isdefault){
                isDefault.setVisibility(View.VISIBLE);
            }else{
                isDefault.setVisibility(View.GONE);
            }


            // Registering btn_del and btn_edit sends their clicks to the OnItemChildClickListener
            // rather than the row's item click.
            helper.setText(R.id.tv_name, item.contactPerson)
                    .setText(R.id.tv_phone, item.phone)
                    .setText(R.id.tv_address,item.address)
                    .addOnClickListener(R.id.btn_del)
                    .addOnClickListener(R.id.btn_edit);
        }
    }


    private void getAddList(){
        DataManager.get().getAddList()
                .compose(UIFunctions.<List<AddressData>>bindRefresh(mRefreshLayout))
                .subscribe(new MyObserver<List<AddressData>>(mActivity) {
                    @Override
                    public void onNext(List<AddressData> data) {
                        super.onNext(data);
                        // Replaces the whole list, so a reply with fewer items drops the old rows.
                        addressAdapter.setNewData(data);
                    }

                    @Override
                    protected boolean handleApiError(ApiException e) {
                        return super.handleApiError(e);
                    }
                });
    }


    // 删除地址
    private void delAddress(String id){
        DataManager.get().delAddress(id)
                .compose(UIFunctions.<ResultMsg>requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(mActivity,R.string.successful_operation);
                        // Reloads from the server after a delete instead of removing the row
                        // locally.
                        getAddList();
                    }

                    @Override
                    protected void handleError(int type, Throwable e) {
                        super.handleError(type, e);
                        // The generic failure toast shows after the base error handling has run.
                        ToastTool.showToast(mActivity,R.string.fail_operation);
                    }
                });
    }
}
