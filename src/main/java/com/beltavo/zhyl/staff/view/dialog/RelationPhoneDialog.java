/*
 * Dialog that shows a contact's phone number and asks whether to call that person by real name.
 * Confirming closes it and opens the system dialer with the number filled in; the close button
 * only dismisses it.
 */
package com.beltavo.zhyl.staff.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.model.RelationListData;
import com.beltavo.zhyl.staff.view.base.BaseDialog;

/**
 * 功能：联系电话弹框
 */

public class RelationPhoneDialog extends BaseDialog {

    private Context context;
    private RelationListData data;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_text)
    TextView tvText;

    public RelationPhoneDialog(@NonNull Context context, RelationListData data) {
        super(context);
        this.context = context;
        this.data = data;
        setContentView(R.layout.dialog_relation_phone);
        // The bound text views are filled right after setContentView, so they must already be
        // bound by then.
        tvPhone.setText(data.phone);
        tvText.setText("是否拨打"+data.realName+"电话？");
        setWidthRatio(0.8f);
    }

    @OnClick(R.id.btn_close)
    void onClickCancel() {
        cancel();
    }

    @OnClick(R.id.tv_sure)
    void onClickSure() {
        cancel();
        // ACTION_DIAL only opens the dialer with the number entered; the user still places the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.phone));
        context.startActivity(intent);
    }
}
