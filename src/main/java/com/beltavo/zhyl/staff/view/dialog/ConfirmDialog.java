/*
 * Two-button confirmation dialog: confirm runs an optional callback and then closes the dialog,
 * while cancel only closes it.
 */
package com.beltavo.zhyl.staff.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.view.base.BaseDialog;

/**
 * 功能：确认弹框
 */

public class ConfirmDialog extends BaseDialog {

    /**
     * Optional; when it is unset, the confirm button acts like cancel.
     */
    private OnConfirm onConfirm;
    private Context context;

    public void setOnConfirm(OnConfirm onConfirm) {
        this.onConfirm = onConfirm;
    }

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_confirm);
        // 2/3f forces floating-point division and gives about 0.667 of the width; the integer
        // expression 2/3 would be 0.
        setWidthRatio(2/3f);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                cancel();
                break;
            // The callback runs before cancel(), so it executes while the dialog is still showing.
            case R.id.tv_confirm:
                if (onConfirm != null) {
                    onConfirm.confirm();
                }
                cancel();
                break;
        }
    }

    public interface OnConfirm {

        void confirm();
    }
}
