/*
 * Full-width dialog pinned to the bottom of the screen that reports which of three options was
 * tapped through an index callback, then closes.
 */
package com.beltavo.zhyl.staff.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.view.base.BaseDialog;

/**
 * 功能：生成拍照选择对框
 */

public class TakePhotoDialog extends BaseDialog {

    private OnClik onClik;

    public void setOnClik(OnClik onClik) {
        this.onClik = onClik;
    }

    public TakePhotoDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_take_photo);
        setGravity(Gravity.BOTTOM);
        setWidthRatio(1f);

    }

    /**
     * Index mapping: tv_cream sends 0, tv_bluam sends 1, tv_cancle sends 2. The listener is called
     * without a null check, so setOnClik must be called before any option is tapped.
     */
    @OnClick({R.id.tv_bluam, R.id.tv_cancle, R.id.tv_cream})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bluam:
                onClik.onClik(1);
                cancel();
                break;
            case R.id.tv_cancle:
                onClik.onClik(2);
                cancel();
                break;
            case R.id.tv_cream:
                onClik.onClik(0);
                cancel();
                break;
        }
    }

    public interface OnClik {

        void onClik(int index);
    }
}
