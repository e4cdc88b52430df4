/*
 * Changes the logged-in user's password. The confirm button checks the old, new and confirmation
 * fields in order and sends the old and new passwords. On success it clears the cached user and
 * opens LoginActivity. Three eye toggles switch each field between masked and plain text. The
 * forget link opens ForgetPswActivity with "modify" set; a reset there raises the static ISFINISH
 * flag, which onResume consumes to move on to login.
 */
package com.beltavo.zhyl.staff.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.ApiException;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.UserManager;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.tools.VerificationTools;
import com.beltavo.zhyl.staff.view.LoginActivity;
import com.beltavo.zhyl.staff.view.base.BaseTitleActivity;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;

public class ModifyPswActivity extends BaseTitleActivity {
    //原密码
    @BindView(R.id.et_old_psw)
    EditText etOldPsw;
    @BindView(R.id.img_old_psw)
    ImageView imgOldPsw;
    //设置新密码
    @BindView(R.id.et_psw)
    EditText etPsw;
    //密码可见和不可见
    @BindView(R.id.img_show_psw)
    ImageView imgShowPsw;

    //确认密码
    @BindView(R.id.et_sure_psw)
    EditText etSurePsw;
    //密码可见和不可见
    @BindView(R.id.img_show_sure_psw)
    ImageView imgShowSurePsw;
    private final String TAG = ModifyPswActivity.class.getSimpleName();

    /**
     * Plain-text state of the new, confirmation and old password fields; all start masked.
     */
    private boolean pswShow = false, surePswShow = false, oldShowPsw = false;

    /**
     * Static, so ForgetPswActivity can set it without a reference to this instance; it is read and
     * reset only in onResume.
     */
    public static boolean ISFINISH = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_modify_psw;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("修改密码");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before navigating so it does not fire again, and this screen finishes
        // so the old session is not returned to.
        if(ISFINISH){
            ISFINISH = false;
            Intent intent = new Intent(mActivity,LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }


    @OnClick({R.id.tv_forget_psw, R.id.btn_sure, R.id.rl_old_psw, R.id.rl_show_psw, R.id.rl_show_sure_psw})
    void OnBtnClick(View view) {
        switch (view.getId()) {
            // Inputs are trimmed and checked in order, stopping at the first failure: old, new and
            // confirmation present, new equal to confirmation, then isPsw on the new value. The
            // old password is only checked for presence and is not compared locally.
            case R.id.btn_sure://修改密码
                String oldPsd = etOldPsw.getText().toString().trim();
                String psd = etPsw.getText().toString().trim();
                String surePsd = etSurePsw.getText().toString().trim();
                if (TextUtils.isEmpty(oldPsd)) {
                    ToastTool.showToast(mActivity, "请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(psd)) {
                    ToastTool.showToast(mActivity, "请输入新密码");
                    return;
                }

                if (TextUtils.isEmpty(surePsd)) {
                    ToastTool.showToast(mActivity, "请输入确认新密码");
                    return;
                }

                if (!psd.equals(surePsd)) {
                    ToastTool.showToast(mActivity, "输入的两次密码不一致");
                    return;
                }

                if (!VerificationTools.isPsw(psd)) {
                    ToastTool.showToast(mActivity, R.string.psw_length);
                    return;
                }

                modifyPsw(oldPsd, psd);
                break;

            case R.id.rl_old_psw://老密码隐藏显示
                // The flag is flipped, the eye icon swapped, and the old-password field switched
                // between masked and plain text.
                if (oldShowPsw) {
                    oldShowPsw = false;
                    imgOldPsw.setImageResource(R.drawable.icon_close_eye);
                    etOldPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    oldShowPsw = true;
                    imgOldPsw.setImageResource(R.drawable.icon_open_eye);
                    etOldPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // The cursor is placed after the last character once the display mode has changed.
                etOldPsw.setSelection(etOldPsw.getText().toString().length());
                break;
            case R.id.rl_show_psw://密码隐藏显示
                if (pswShow == true) {
                    pswShow = false;
                    imgShowPsw.setImageResource(R.drawable.icon_close_eye);
                    etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pswShow = true;
                    imgShowPsw.setImageResource(R.drawable.icon_open_eye);
                    etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Same cursor placement for the new-password field after its toggle.
                etPsw.setSelection(etPsw.getText().toString().length());
                break;

            case R.id.rl_show_sure_psw://确认密码隐藏显示
                if (surePswShow == true) {
                    surePswShow = false;
                    imgShowSurePsw.setImageResource(R.drawable.icon_close_eye);
                    etSurePsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    surePswShow = true;
                    imgShowSurePsw.setImageResource(R.drawable.icon_open_eye);
                    etSurePsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Same cursor placement for the confirmation field after its toggle.
                etSurePsw.setSelection(etSurePsw.getText().toString().length());
                break;
            case R.id.tv_forget_psw://忘记密码
                Intent intent = new Intent(this,ForgetPswActivity.class);
                // Passes modify=true so a successful reset raises ISFINISH; this screen stays
                // underneath and reacts when it resumes.
                intent.putExtra("modify",true);
                startActivity(intent);
                break;
        }
    }

    /**
     * 修改密码
     *
     * @param oldPsw
     * @param psw
     */
    private void modifyPsw(String oldPsw, String psw) {
        // Run behind a loading dialog; on success this path goes straight to login rather than
        // through ISFINISH.
        DataManager.get().modifyPsw(oldPsw,psw)
                .compose(UIFunctions.<ResultMsg>requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(mActivity,"修改成功");
                        // The cached user is dropped before login is opened, so the new password
                        // must be used to sign in again.
                        UserManager.get().setUser(null);
                        Intent intent = new Intent(mActivity,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    protected void handleError(int type, Throwable e) {
                        super.handleError(type, e);
                        // Shown after the base observer has handled the error.
                        ToastTool.showToast(mActivity,"修改失败");
                    }

                    @Override
                    protected boolean handleApiError(ApiException e) {
                        return super.handleApiError(e);
                    }
                });
    }

}
