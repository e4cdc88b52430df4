/*
 * Lets a user reset their password with an SMS code. When logged in, the phone field is filled
 * from the cached profile and locked. The code button checks the number and requests a code. The
 * confirm button checks every field and sends the phone, new password, code and the request id
 * returned by the code call. After a code is sent, a one-second Timer counts timeCount down from
 * 60 and relabels the button, and further code taps are ignored until it reaches zero. On success
 * the cached user is cleared, and when opened with the "modify" extra it sets
 * ModifyPswActivity.ISFINISH so that screen moves on to login when it resumes.
 */
package com.beltavo.zhyl.staff.view.my;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltavo.zhyl.staff.MyApplication;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.LifeCycle;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.ApiException;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.UserManager;
import com.beltavo.zhyl.staff.data.model.PersonInfoData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.tools.MyLog;
import com.beltavo.zhyl.staff.tools.TimeTools;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.tools.VerificationTools;
import com.beltavo.zhyl.staff.utils.MD5Utils;
import com.beltavo.zhyl.staff.view.base.BaseTitleActivity;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPswActivity extends BaseTitleActivity {
//手机号
    @BindView(R.id.et_phone)
    EditText etPhone;
    //获取验证码
    @BindView(R.id.btn_phone)
    Button btnPhone;
    //验证码
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;

    //输入密码
    @BindView(R.id.et_psw)
    EditText etPsw;
    //密码显示框
    @BindView(R.id.img_show_psw)
    ImageView imgShowPsw;

    //确认密码
    @BindView(R.id.et_sure_psw)
    EditText etSurePsw;
    //确认密码显示框
    @BindView(R.id.img_show_sure_psw)
    ImageView imgShowSurePsw;
    private final String TAG = ForgetPswActivity.class.getSimpleName();
    /**
     * Request id from the last successful sendCode response; forgetPsw sends it with the code, so
     * submitting before any code arrives sends the initial "0".
     */
    private String reqId = "0";
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_forget_psw;
    }
    /**
     * True when started with the "modify" extra, as ModifyPswActivity does; it is read once in
     * onCreate and used only after a successful reset.
     */
    private boolean modify;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modify = getIntent().getBooleanExtra("modify",false);
        setTitleText("忘记密码");
        // Only a logged-in user (non-empty token) gets the phone filled in; otherwise the field
        // stays empty and editable.
        if(!TextUtils.isEmpty(UserManager.get().getToken())){
            if(!TextUtils.isEmpty(UserManager.get().getPhone())){
                etPhone.setText(UserManager.get().getPhone());
                // The cursor is moved to the end, then the field is disabled so the reset targets
                // the account's own number.
                etPhone.setSelection(UserManager.get().getPhone().length());
                etPhone.setEnabled(false);
            }else{
                getInfo();
            }
        }
    }
    /**
     * The phone is read back from UserManager, not from the returned PersonInfoData, so it appears
     * only if the cache holds it once super.onNext returns.
     */
    private void getInfo() {
        DataManager.get().getInfo().subscribe(new MyObserver<PersonInfoData>(mActivity) {
            @Override
            public void onNext(@NonNull PersonInfoData data) {
                super.onNext(data);
                etPhone.setText(UserManager.get().getPhone());
                etPhone.setSelection(UserManager.get().getPhone().length());
                etPhone.setEnabled(false);
            }

            @Override
            protected void handleError(int type, Throwable e) {
                super.handleError(type, e);
            }
        });
    }

    /**
     * codeTimer drives the resend countdown; pswShow and surePswShow record whether each password
     * field shows plain text; timeCount is the seconds left before another code may be requested,
     * with 0 meaning allowed.
     */
    private Timer codeTimer;
    private boolean pswShow = false, surePswShow = false;
    private int timeCount = 0;

    @OnClick({R.id.btn_phone, R.id.btn_sure, R.id.rl_show_psw, R.id.rl_show_sure_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_phone://获取验证码
                    // A countdown is running, so the tap is ignored instead of requesting another
                    // code.
                    if (timeCount > 0) {
                    return;
                }

                String phoneStr = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastTool.showToast(mActivity, "请输入手机号");
                    return;
                }

                if (!VerificationTools.isMobileNO(phoneStr)) {
                    ToastTool.showToast(mActivity, R.string.valid_phone);
                    return;
                }
                sendCode(phoneStr);
                break;
            // Inputs are trimmed and checked in order, stopping at the first failure with its own
            // toast: phone present and valid, code present, both passwords present and equal, then
            // isPsw. For example "abc123" against "abc124" stops at the mismatch toast before
            // isPsw runs.
            case R.id.btn_sure:
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastTool.showToast(mActivity, "请输入手机号");
                    return;
                }

                if (!VerificationTools.isMobileNO(phone)) {
                    ToastTool.showToast(mActivity, R.string.valid_phone);
                    return;
                }

                String code = etPhoneCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastTool.showToast(mActivity, "请输入手机验证码");
                    return;
                }

                String psw = etPsw.getText().toString().trim();
                if (TextUtils.isEmpty(psw)) {
                    ToastTool.showToast(mActivity, "请输入密码");
                    return;
                }

                String surePsd = etSurePsw.getText().toString().trim();
                if (TextUtils.isEmpty(surePsd)) {
                    ToastTool.showToast(mActivity, "请输入确认密码");
                    return;
                }

                if (!psw.equals(surePsd)) {
                    ToastTool.showToast(mActivity, "输入的两次密码不一致，请确认");
                    return;
                }

                if (!VerificationTools.isPsw(psw)) {
                    ToastTool.showToast(mActivity, R.string.psw_length);
                    return;
                }
                forgetPsw(phone,psw,code);
                break;
            // The flag is flipped, the eye icon swapped, and the field switched between masked and
            // plain text.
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
                // The cursor is placed after the last character once the display mode has changed.
                etPsw.setSelection(etPsw.getText().toString().length());
                break;
            // Same toggle for the confirmation field, with its own flag.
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
                etSurePsw.setSelection(etSurePsw.getText().toString().length());
                break;
        }
    }

    /**
     * 发送验证码
     * @param phoneStr
     */
    private void sendCode(String phoneStr) {
        // UTC millisecond timestamp as text; the same value is both signed and sent, so both uses
        // must come from this single call.
        String currentTime = String.valueOf(TimeTools.getUTCTimeMillis());
        MyLog.i(TAG, "时间戳：" + currentTime);
        // Signature built from the phone, a fixed app string, the device MAC address held by
        // MyApplication, and the timestamp.
        String sign = MD5Utils.createSign(phoneStr, "zhyl_staff", MyApplication.get().macAddress
                , currentTime);
        // Bound to the DESTROY lifecycle and run behind a loading dialog through requestWithDlg.
        DataManager.get()
                .sendCode(phoneStr , sign, currentTime)
                .compose(bindLife(LifeCycle.DESTROY))
                .compose(UIFunctions.<ResultMsg>requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(@NonNull ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(mActivity,"发送成功，请查看手机");
                        // respBody is cast to String; forgetPsw needs this id later.
                        reqId = (String) data.respBody;
                        // Set to 60 before the timer starts, so the button is blocked at once; the
                        // first tick, one second later, shows 59.
                        timeCount = 60;
                        startTimer();
                    }

                    @Override
                    protected boolean handleApiError(ApiException e) {
                        return super.handleApiError(e);
                    }
                });
    }

    /**
     * 忘记密码
     * @param phone
     * @param psw
     * @param code
     */
    private void forgetPsw(String phone,String psw,String code) {
        // Sends the phone, the new password, the stored reqId and the code behind a loading
        // dialog.
        DataManager.get().forgetPsw(phone,psw,reqId,code)
                .compose(UIFunctions.<ResultMsg>requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(mActivity,"修改成功");
                        // The cached user is cleared once the password has changed.
                        UserManager.get().setUser(null);
                        // Opened from ModifyPswActivity: its static flag is raised so that its
                        // onResume sends the user to login after this screen finishes.
                        if(modify){
                            ModifyPswActivity.ISFINISH = true;
                        }
                        finish();
                    }

                    @Override
                    protected void handleError(int type, Throwable e) {
                        super.handleError(type, e);
                        // Shown after the base observer has handled the error.
                        ToastTool.showToast(mActivity,"修改失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Any earlier timer is cancelled first, so repeated sends never leave two timers decrementing
     * timeCount.
     */
    private void startTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }

        codeTimer = new Timer();

        // Ticks every second after a one-second delay on the Timer's own thread; timeCount is
        // decremented there and the button label is updated on the UI thread.
        codeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeCount--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At zero the label is reset and the timer stopped, which also reopens the
                        // code button because its guard checks only timeCount > 0.
                        if (timeCount <= 0) {
                            btnPhone.setText("获取验证码");
                            stopTimer();
                        } else {
                            btnPhone.setText("重新获取(" + timeCount + ")");
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Does nothing when no timer is running; nulling the field lets startTimer and onDestroy both
     * call it repeatedly.
     */
    private void stopTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The countdown is stopped so the Timer thread no longer posts label updates after the
        // activity is gone.
        stopTimer();
    }
}
