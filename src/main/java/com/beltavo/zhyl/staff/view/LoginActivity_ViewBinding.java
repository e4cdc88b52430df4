package com.beltavo.zhyl.staff.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltavo.zhyl.staff.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View view2131296336;
    private View view2131296707;
    private View view2131296318;
    private View view2131296680;
    private View view2131296326;
    private View view2131296340;
    private View view2131296329;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.llPswLogin = Utils.findRequiredViewAsType(source, R.id.ll_psw_login, "field 'llPswLogin'", LinearLayout.class);
        target.llCodeLogin = Utils.findRequiredViewAsType(source, R.id.ll_code_login, "field 'llCodeLogin'", LinearLayout.class);
        target.rgLogin = Utils.findRequiredViewAsType(source, R.id.rg_login, "field 'rgLogin'", RadioGroup.class);
        target.rbPswLogin = Utils.findRequiredViewAsType(source, R.id.rb_psw_login, "field 'rbPswLogin'", RadioButton.class);
        target.rbCodeLogin = Utils.findRequiredViewAsType(source, R.id.rb_code_login, "field 'rbCodeLogin'", RadioButton.class);
        target.etPswPhone = Utils.findRequiredViewAsType(source, R.id.et_psw_phone, "field 'etPswPhone'", EditText.class);
        target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'OnBtnClick'");
        target.btnSendCode = Utils.castView(view, R.id.btn_send_code, "field 'btnSendCode'", Button.class);
        view2131296336 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBtnClick(p0);
            }
        });
        target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'OnBtnClick'");
        view2131296707 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'OnBtnClick'");
        view2131296318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_psw, "method 'OnBtnClick'");
        view2131296680 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'OnBtnClick'");
        view2131296326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wechat, "method 'OnBtnClick'");
        view2131296340 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_qq, "method 'OnBtnClick'");
        view2131296329 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnBtnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llPswLogin = null;
        target.llCodeLogin = null;
        target.rgLogin = null;
        target.rbPswLogin = null;
        target.rbCodeLogin = null;
        target.etPswPhone = null;
        target.etPsw = null;
        target.etCode = null;
        target.etPhone = null;
        target.btnSendCode = null;
        target.cb = null;

        view2131296336.setOnClickListener(null);
        view2131296336 = null;
        view2131296707.setOnClickListener(null);
        view2131296707 = null;
        view2131296318.setOnClickListener(null);
        view2131296318 = null;
        view2131296680.setOnClickListener(null);
        view2131296680 = null;
        view2131296326.setOnClickListener(null);
        view2131296326 = null;
        view2131296340.setOnClickListener(null);
        view2131296340 = null;
        view2131296329.setOnClickListener(null);
        view2131296329 = null;
    }
}
