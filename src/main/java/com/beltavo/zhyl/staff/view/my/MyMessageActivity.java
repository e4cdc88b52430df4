/*
 * Shows the user's messages as a paged list with a selection mode for deleting several at once. On
 * creation it loads the first page through PageLoader and calls readAll in parallel. On success,
 * readAll sets the static MainActivity.MESSAGE_COUNT to zero, and PersonFragment reads that count
 * for its badge. The title bar's edit icon and "取消" text switch selection mode on and off by
 * flipping the adapter's isShowCheck flag, showing or hiding the bottom bar and changing the
 * list's bottom margin. Deleting sends the ids of the checked items, then reloads the list and
 * leaves selection mode.
 */
package com.beltavo.zhyl.staff.view.my;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.LifeCycle;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.ApiException;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.RxBus;
import com.beltavo.zhyl.staff.data.model.MessageData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.event.AccountEstateChangeEvent;
import com.beltavo.zhyl.staff.tools.TimeTools;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.utils.DisplayUtils;
import com.beltavo.zhyl.staff.utils.PageLoader;
import com.beltavo.zhyl.staff.utils.UiUtil;
import com.beltavo.zhyl.staff.view.MainActivity;
import com.beltavo.zhyl.staff.view.base.BaseTitleActivity;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseTitleActivity {
    private final String TAG = MyMessageActivity.class.getSimpleName();
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Holds the rows and the isShowCheck flag, which both title bar listeners and the delete
     * handler change before calling notifyDataSetChanged.
     */
    private MessageAdapter messageAdapter;
    /**
     * Fetches pages through the data provider set in onCreate and fills messageAdapter with them.
     */
    private PageLoader<MessageData> mPageLoader;

    /**
     * Bottom bar that is visible only while selection mode is on.
     */
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    @Override
    public int getContentLayoutId() {
        return R.layout.refresh_with_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的消息");
        // The right icon starts visible and the "取消" text hidden; the listeners below and a
        // successful delete always swap the two, so only one shows at a time.
        getRightIcon().setVisibility(View.VISIBLE);
        getRightIcon().setImageDrawable(getResources().getDrawable(R.drawable.btn_message_edit));
        getRightText().setText("取消");
        getRightText().setVisibility(View.GONE);
        // Entering selection mode rebinds every row so convert shows the check boxes, and widens
        // the list's bottom margin to 55dp to leave room for the bottom bar.
        getRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRightText().setVisibility(View.VISIBLE);
                getRightIcon().setVisibility(View.GONE);
                messageAdapter.isShowCheck = true;
                messageAdapter.notifyDataSetChanged();
                rlBottom.setVisibility(View.VISIBLE);
                setViewBottom(55);
            }
        });


        // Leaving selection mode hides the check boxes and the bar, then shrinks the margin back
        // to 10dp.
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRightText().setVisibility(View.GONE);
                getRightIcon().setVisibility(View.VISIBLE);
                messageAdapter.isShowCheck = false;
                // Rows off screen are not rebound, so their checks are cleared here.
                for (MessageData item : messageAdapter.getData()) {
                    item.isCheck = false;
                }
                messageAdapter.notifyDataSetChanged();
                rlBottom.setVisibility(View.GONE);
                setViewBottom(10);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        messageAdapter = new MessageAdapter(mActivity);
        // setNewData(null) goes through the adapter's override, so the adapter starts with an
        // empty, non-null list.
        messageAdapter.bindToRecyclerView(mRecyclerView);
        messageAdapter.setNewData(null);
        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.cb:


                        break;
                }

            }
        });
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        UiUtil.setEmptyImg(mActivity, messageAdapter);

        // Pages hold 20 messages each.
        mPageLoader = new PageLoader<>(mActivity, messageAdapter, 20);
        // Pulling to refresh also posts an AccountEstateChangeEvent on RxBus. Each page request is
        // bound to the activity's DESTROY lifecycle.
        mPageLoader.bindRefresh(mRefreshLayout, () -> {
            RxBus.postEvent(new AccountEstateChangeEvent());
        }).bindRecyclerView(mRecyclerView).setDataProvider(((page, pageSize) ->
                DataManager.get().getMessageList(page, pageSize)
                        .compose(bindLife(LifeCycle.DESTROY))));
        // The first page load and readAll run side by side; neither waits for the other.
        mPageLoader.refreshData();
        readAll();
    }


    /**
     * Builds fresh MATCH_PARENT layout params on every call, so the refresh layout's previous
     * params are replaced, not edited. The bottom margin is given in dp and converted to pixels by
     * DisplayUtils.dip2px.
     */
    private void setViewBottom(int botton) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, DisplayUtils.dip2px(mActivity, botton));
        mRefreshLayout.setLayoutParams(layoutParams);
    }

    /**
     * Walks the adapter's current rows in order and collects the messageId of each checked one.
     * For example, three rows with only the second and third checked give [id2, id3].
     */
    @OnClick(R.id.tv_del)
    void OnClick() {
        List<MessageData> messageDataList = messageAdapter.getData();

        List<String> messageId = new ArrayList<>();
        for (int i = 0; i < messageDataList.size(); i++) {
            MessageData itemData = messageDataList.get(i);
            if (itemData.isCheck) {
                messageId.add(itemData.messageId);
            }
        }
        // With nothing checked, a toast asks the user to pick messages and no request is sent.
        if (messageId.size() <= 0) {
            ToastTool.showToast(mActivity, "请勾选你要删除的消息");
            return;
        }

        // On success the list is reloaded from the server and selection mode is left, the same as
        // tapping "取消", except that check flags are not cleared by a loop here.
        DataManager.get().delMessage(messageId).compose(UIFunctions.requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(@NonNull ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(mActivity, R.string.successful_operation);
                        mPageLoader.refreshData();
                        getRightText().setVisibility(View.GONE);
                        getRightIcon().setVisibility(View.VISIBLE);
                        messageAdapter.isShowCheck = false;
                        messageAdapter.notifyDataSetChanged();
                        rlBottom.setVisibility(View.GONE);
                        setViewBottom(10);
                    }

                    @Override
                    protected boolean handleApiError(ApiException error) {
                        return super.handleApiError(error);
                    }
                });
    }


    /**
     * Binds MessageData rows to R.layout.item_message; isShowCheck decides whether check boxes
     * appear.
     */
    class MessageAdapter extends BaseQuickAdapter<MessageData, BaseViewHolder> {
        private Context context;
        private boolean isShowCheck = false;

        public MessageAdapter(Context context) {
            super(R.layout.item_message, null);
            this.context = context;
        }

        /**
         * Copies the incoming list into a new ArrayList, so a null argument becomes an empty list
         * and the adapter never keeps the caller's list object.
         */
        @Override
        public void setNewData(@Nullable List<MessageData> data) {
            List<MessageData> newData = new ArrayList<>();
            if (data != null) {
                newData.addAll(data);
            }
            super.setNewData(newData);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageData item) {
            CheckBox checkBox = helper.getView(R.id.cb);
            // While the boxes are hidden, convert also clears item.isCheck, so a row bound outside
            // selection mode carries no old check into the next selection.
            if (isShowCheck) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
                item.isCheck = false;

            }
            // Drop the listener of a recycled row so setChecked doesn't change the previous item
            checkBox.setOnCheckedChangeListener(null);
            // The new listener is attached only after setChecked, so restoring the box state does
            // not write back, and each box updates only the item it was last bound to.
            helper.setText(R.id.tv_time, TimeTools.toyyyyMMddHHmmss(item.createTime))
                    .setText(R.id.tv_info_title, item.title)
                    .setText(R.id.tv_info, item.content)
                    .setChecked(R.id.cb, item.isCheck)
                    .setOnCheckedChangeListener(R.id.cb, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            item.isCheck = isChecked;
                        }
                    });
        }
    }

    /**
     * Marks all messages as read on the server; on success it zeroes MainActivity.MESSAGE_COUNT so
     * the badge in PersonFragment hides on its next onResume.
     */
    private void readAll() {
        DataManager.get().readAll().compose(UIFunctions.requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(@NonNull ResultMsg data) {
                        super.onNext(data);
                        MainActivity.MESSAGE_COUNT=0;
                    }

                    @Override
                    protected void handleError(int code, Throwable t) {
                        super.handleError(code, t);
                    }
                });
    }

}
