/*
 * Shows one relation record passed in the Intent extra "relationListData" and lets the user change
 * its appellation and save it. onCreate reads the serialized RelationListData and finishes at once
 * if it is absent; otherwise it fills the avatar and the text views. Picking an entry in the
 * appellation dialog only rewrites tvRelation. The save button reads that text back and sends it,
 * with the record's id and realName, through DataManager.updateRelation, and the screen closes
 * after a successful reply.
 */
package com.beltavo.zhyl.staff.view.my;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.LifeCycle;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.ApiException;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.model.RelationListData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.view.base.BaseActivity;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;
import com.beltavo.zhyl.staff.view.dialog.AppellationDialog;
import com.beltavo.zhyl.staff.widget.CircleImageView;
import com.beltavo.zhyl.staff.widget.statusbar.StatusBarHelper;
import com.squareup.picasso.Picasso;

/**
 * 亲友圈信息
 */

public class RelationDetailActivity extends BaseActivity {

    private final String TAG = RelationDetailActivity.class.getSimpleName();

    @BindView(R.id.img_head)
    CircleImageView imgHead;

    @BindView(R.id.tv_relation)
    TextView tvRelation;

    @BindView(R.id.tv_birthday)
    TextView tvBirthday;

    @BindView(R.id.tv_id)
    TextView tvId;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Not annotated for binding, so it is looked up by hand in onCreate and then given to the
     * status bar helper.
     */
    LinearLayout mLl1;

    @BindView(R.id.tv_sex)
    TextView tvSex;

    /**
     * The record on display. It is null only when the intent carried none, and in that case the
     * activity finishes in onCreate.
     */
    private RelationListData relationListData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_relation_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLl1 = ButterKnife.findById(this, R.id.ll_1);
        StatusBarHelper.with(this).setLayoutFullScreen(true).titleBarPadding(mLl1);
        relationListData = (RelationListData) getIntent().getSerializableExtra("relationListData");
        // finish does not leave onCreate, so the else branch is what keeps the null record from
        // being read.
        if(relationListData == null) {
            finish();
        }else {
            // The unlogin drawable stays in place until avatarUrl has loaded.
            Picasso.with(mActivity).load(relationListData.avatarUrl).placeholder(R.drawable.unlogin).into(imgHead);
            tvRelation.setText(relationListData.appellation);
            tvPhone.setText(relationListData.phone);
            tvName.setText(relationListData.realName);
            // The id number and birthday are shown only when idNumber is non-empty; otherwise both
            // views keep their layout text.
            if(!TextUtils.isEmpty(relationListData.idNumber)) {
                tvId.setText(relationListData.idNumber);
                tvBirthday.setText(relationListData.birthday);
            }
            // Only 1 shows 男; every other value, 0 included, shows 女.
            if(relationListData.sex == 1) {
                tvSex.setText("男");
            }else {
                tvSex.setText("女");
            }
        }
    }

    /**
     * 保存
     */
    @OnClick(R.id.rl_save)
    void OnSave() {
        // Sends whatever the label shows after trimming, so saving without choosing a new
        // appellation resends the current one.
        String appellation = tvRelation.getText().toString().trim();
        updateRelation(appellation,relationListData.id,relationListData.realName);
    }

    /**
     * 关闭界面
     */
    @OnClick(R.id.btn_close)
    void OnClose() {
        finish();
    }

    @OnClick(R.id.rl_relation)
    void onClick() {
        // The dialog's position indexes this same array, so choosing position 2 puts array[2] into
        // tvRelation. Nothing is sent until save.
        final String[] array = getResources().getStringArray(R.array.appellation);
        AppellationDialog dialog = new AppellationDialog(mActivity, array,true);
        dialog.setListItem(new AppellationDialog.ListItem() {
            @Override
            public void onItem(int position) {
                tvRelation.setText(array[position]);
            }
        });
        dialog.show();
    }

    /**
     * 更新 亲友圈
     * @param appellation 称谓
     * @param id 亲友标识
     * @param realName 姓名
     */
    private void updateRelation(String appellation, String id, String realName) {

        // bindLife(LifeCycle.DESTROY) ties the request to the activity's destroy event before
        // requestWithDlg wraps it for the UI.
        DataManager.get()
                .updateRelation(appellation, id, realName)
                .compose(bindLife(LifeCycle.DESTROY))
                .compose(UIFunctions.<ResultMsg>requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(@NonNull ResultMsg data) {
                        // Lets MyObserver handle the reply first; only then does the screen
                        // confirm the change and close.
                        super.onNext(data);
                        ToastTool.showToast(mActivity, "修改成功");
                        finish();
                    }

                    @Override
                    protected boolean handleApiError(ApiException e) {
                        // Defers entirely to MyObserver's own error handling.
                        return super.handleApiError(e);
                    }
                });

    }
}
