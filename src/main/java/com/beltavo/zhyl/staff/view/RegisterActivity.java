package com.beltavo.zhyl.staff.view;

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
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.tools.MyLog;
import com.beltavo.zhyl.staff.tools.TimeTools;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.tools.VerificationTools;
import com.beltavo.zhyl.staff.utils.MD5Utils;
import com.beltavo.zhyl.staff.view.base.BaseTitleActivity;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseTitleActivity {
    private final String TAG = RegisterActivity.class.getSimpleName();
    private String reqId = "0";
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.et_img_code)
    EditText etImgCode;
    @BindView(R.id.btn_phone)
    Button btnPhone;
    @BindView(R.id.img_code)
    ImageView imgCode;
    private boolean isThridRegister = false;
    private String accessToken;
    private String thirdLoginType;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("注册");
        accessToken = getIntent().getStringExtra("accessToken");
        if (!TextUtils.isEmpty(accessToken)) {
            isThridRegister = true;
            thirdLoginType = getIntent().getStringExtra("thirdLoginType");
        }

    }

    private Timer codeTimer;
    private int timeCount = 0;

    @OnClick({R.id.btn_phone, R.id.btn_sure, R.id.rl_show_psw, R.id.rl_show_sure_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_phone:
                if (timeCount > 0) {
                    return;
                }
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastTool.showToast(mActivity, "请输入手机号");
                    return;
                }
                if (!VerificationTools.isMobileNO(phone)) {
                    ToastTool.showToast(mActivity, R.string.valid_phone);
                    return;
                }
                sendCode(phone);
                break;
            case R.id.btn_sure:
                String phone1 = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone1)) {
                    ToastTool.showToast(mActivity, "请输入手机号");
                    return;
                }
                if (!VerificationTools.isMobileNO(phone1)) {
                    ToastTool.showToast(mActivity, R.string.valid_phone);
                    return;
                }
                String yzm = etPhoneCode.getText().toString().trim();
                if (TextUtils.isEmpty(yzm)) {
                    ToastTool.showToast(mActivity, "请输入手机验证码");
                    return;
                }
                String psw = etPsw.getText().toString().trim();
                if (TextUtils.isEmpty(psw)) {
                    ToastTool.showToast(mActivity, "请输入密码");
                    return;
                }
                String surePsw = etSurePsw.getText().toString().trim();
                if (TextUtils.isEmpty(surePsw)) {
                    ToastTool.showToast(mActivity, "请输入确认密码");
                    return;
                }
                if (!psw.equals(surePsw)) {
                    ToastTool.showToast(mActivity, "输入的两次密码不一致，请确认");
                    return;
                }
                if (!VerificationTools.isPsw(psw)) {
                    ToastTool.showToast(mActivity, R.string.psw_length);
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                if (isThridRegister) {
                    String time = String.valueOf(TimeTools.getUTCTimeMillis());
                    String mySign = MD5Utils.createThirdLoginSign(thirdLoginType, "zhyl_staff",
                            MyApplication.get().macAddress, time, accessToken, accessToken);
                    map.put("phone", phone1);
                    map.put("pwd", MD5Utils.encryptMD5(psw));
                    map.put("yzm", yzm);
                    map.put("thirdLoginType", thirdLoginType);
                    map.put("accessToken", accessToken);
                    map.put("openid", accessToken);
                    map.put("reqId", reqId);
                    map.put("type", 3);
                    map.put("timestamp", time);
                    map.put("sign", mySign);
                } else {
                    map.put("phone", phone1);
                    map.put("pwd", MD5Utils.encryptMD5(psw));
                    map.put("yzm", yzm);
                    map.put("reqId", reqId);
                    map.put("type", 1);
                }
                register(map);
                break;
            case R.id.rl_show_psw:
                if (pswShow) {
                    pswShow = false;
                    imgShowPsw.setImageResource(R.drawable.icon_close_eye);
                    etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pswShow = true;
                    imgShowPsw.setImageResource(R.drawable.icon_open_eye);
                    etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                etPsw.setSelection(etPsw.getText().toString().length());
                break;
            case R.id.rl_show_sure_psw:
                if (surePswShow) {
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
     */
    private void sendCode(String phone) {
        String time = String.valueOf(TimeTools.getUTCTimeMillis());
        MyLog.i(TAG, "时间戳：" + time);
        String mySign = MD5Utils.createSign(phone, "zhyl_staff", MyApplication.get().macAddress, time);
        DataManager.get().sendCode(phone, mySign, time)
                .compose(bindLife(LifeCycle.DESTROY))
                .compose(UIFunctions.requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(@NonNull ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(mActivity, "发送成功，请查看手机");
                        reqId = (String) data.respBody;
                        timeCount = 60;
                        startTimer();
                    }

                    @Override
                    protected boolean handleApiError(@NonNull ApiException exception) {
                        return super.handleApiError(exception);
                    }
                });
    }

    @BindView(R.id.et_sure_psw)
    EditText etSurePsw;
    @BindView(R.id.img_show_psw)
    ImageView imgShowPsw;
    @BindView(R.id.img_show_sure_psw)
    ImageView imgShowSurePsw;

    private boolean pswShow = false;
    private boolean surePswShow = false;

    /**
     * 注册
     */
    private void register(Map<String, Object> map) {
        DataManager.get().register(map)
                .compose(bindLife(LifeCycle.DESTROY))
                .compose(UIFunctions.requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(@NonNull ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(mActivity, "注册成功");
                        finish();
                    }

                    @Override
                    protected void handleError(int type, Throwable e) {
                        super.handleError(type, e);
                        ToastTool.showToast(mActivity, "发送失败");
                    }
                });
    }


    /**
     * 启动验证码定时器
     */
    private void startTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        codeTimer = new Timer();
        codeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeCount--;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timeCount <= 0) {
                            btnPhone.setText("获取验证码");
                            stopTimer();
                        } else {
                            btnPhone.setText("重新获取(" + timeCount + ")");
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 停止该定时器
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

        stopTimer();
    }
}
