/*
 * Popup with four status choices that drops below an anchor view; a tap on a choice passes its
 * type number to the OnClik callback given in the constructor and then closes the popup. Touching
 * outside also closes it, without a callback.
 */
package com.beltavo.zhyl.staff.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.utils.ViewUtils;

/**
 * 功能：切换在线状态弹框. Types: 0 在线, 1 忙碌, 2 离开, 3 离线.
 */
public class ChangeStatusWindow extends PopupWindow {

    private OnClik onClik;

    public ChangeStatusWindow(Context context, OnClik onClik) {
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // shown.
        super(ViewUtils.inflate(context, R.layout.popup_change_status, null, false),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.onClik = onClik;
        // A background lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Binding to the content view wires the four click targets to OnClick below.
        ButterKnife.bind(this, getContentView());
    }

    public void showPopupDown(View anchor) {
        showAsDropDown(anchor);
    }

    @OnClick({R.id.tv_online, R.id.tv_busy, R.id.tv_leave, R.id.tv_offline})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_online:
                onClik.onClik(0);
                break;
            case R.id.tv_busy:
                onClik.onClik(1);
                break;
            case R.id.tv_leave:
                onClik.onClik(2);
                break;
            case R.id.tv_offline:
                onClik.onClik(3);
                break;
        }
        // The popup closes only after the callback has run.
        dismiss();
    }

    public interface OnClik {

        void onClik(int type);
    }
}
