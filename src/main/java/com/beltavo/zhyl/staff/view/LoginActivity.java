/*
 * Signs a user in with one of three methods: phone and password, phone and SMS code, or WeChat/QQ
 * authorization through UMShareAPI. A radio group toggles which form is visible and records the
 * choice in loginType, which the login button reads to build either a type-1 or a type-2 request
 * map. Third-party callbacks build a type-3 map instead. Every path goes through login(). On
 * success, login() stores the returned token in UserManager and saves the phone, plus the password
 * when "remember" is checked, in the "Guide" preferences. It then calls getInfo(), which stores
 * the full profile with that token and closes the screen. sendCode() must succeed before a code
 * login, because it supplies reqId and starts a 60-second resend countdown.
 */
package com.beltavo.zhyl.staff.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.beltavo.zhyl.staff.view.base.BaseActivity;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;
import com.beltavo.zhyl.staff.view.my.ForgetPswActivity;
import com.beltavo.zhyl.staff.widget.statusbar.StatusBarHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {
	private final String TAG = LoginActivity.class.getSimpleName();
	@BindView(R.id.et_psw)
	EditText etPsw;
	@BindView(R.id.rb_psw_login)
	RadioButton rbPswLogin;
	@BindView(R.id.rb_code_login)
	RadioButton rbCodeLogin;
	@BindView(R.id.rg_login)
	RadioGroup rgLogin;
	@BindView(R.id.et_phone)
	EditText etPhone;
	@BindView(R.id.et_code)
	EditText etCode;
	@BindView(R.id.btn_send_code)
	Button btnSendCode;
	@BindView(R.id.et_psw_phone)
	EditText etPswPhone;
	@BindView(R.id.cb)
	CheckBox cb;
	@BindView(R.id.ll_code_login)
	LinearLayout llCodeLogin;
	@BindView(R.id.ll_psw_login)
	LinearLayout llPswLogin;
	LinearLayout mLl1;
	/**
	 * Same "Guide" preferences file that GuideActivity uses. Here it holds "userPhone" and
	 * "userPsw".
	 */
	private SharedPreferences sp;
	private Timer codeTimer;
	/**
	 * 0 means password login and 1 means SMS-code login. The radio group sets it, and the
	 * btn_login branch reads it.
	 */
	private int loginType = 0;
	/**
	 * Seconds left before a new code may be requested. Any value above 0 blocks btn_send_code. It
	 * is decremented on the Timer thread and read on the UI thread.
	 */
	private int timeCount = 0;
	/**
	 * Request id returned by a successful sendCode() and sent with the code login. It is null if
	 * no code was sent during this activity's life.
	 */
	private String reqId;
	private ProgressDialog dialog;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLl1 = ButterKnife.findById(this, R.id.ll_1);
		StatusBarHelper.with(this).setLayoutFullScreen(true).titleBarPadding(mLl1);
		
		sp = getSharedPreferences("Guide", MODE_PRIVATE);
		dialog = new ProgressDialog(mActivity);
		
		rgLogin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_psw_login:
						llCodeLogin.setVisibility(View.GONE);
						llPswLogin.setVisibility(View.VISIBLE);
						// The selected tab's label is drawn at size 20 and the other at 18.
						rbPswLogin.setTextSize(20);
						rbCodeLogin.setTextSize(18);
						loginType = 0;
						break;
					case R.id.rb_code_login:
						llPswLogin.setVisibility(View.GONE);
						llCodeLogin.setVisibility(View.VISIBLE);
						rbPswLogin.setTextSize(18);
						rbCodeLogin.setTextSize(20);
						loginType = 1;
						break;
				}
			}
		});
		
		// Prefills both phone fields with the last phone that logged in and puts each cursor at
		// the end of its text.
		String userPhone = sp.getString("userPhone", "");
		if (!TextUtils.isEmpty(userPhone)) {
			etPswPhone.setText(userPhone);
			etPhone.setText(userPhone);
			etPswPhone.setSelection(userPhone.length());
			etPhone.setSelection(userPhone.length());
		}
		
		// A password is saved only when the checkbox was checked, so finding one restores the
		// checked state as well.
		String userPsw = sp.getString("userPsw", "");
		if (!TextUtils.isEmpty(userPsw)) {
			etPsw.setText(userPsw);
			etPsw.setSelection(userPsw.length());
			cb.setChecked(true);
		}
	}
	
	@OnClick({R.id.btn_close, R.id.btn_send_code, R.id.btn_wechat, R.id.btn_login, R.id.btn_qq, R.id.tv_register, R.id.tv_forget_psw})
	void OnBtnClick(View view) {
		String phone;
		switch (view.getId()) {
			case R.id.btn_close:
				finish();
				break;
			//获取验证码
			case R.id.btn_send_code:
				// Taps during the countdown are ignored silently, with no toast.
				if (timeCount > 0) {
					break;
				}
				phone = etPhone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastTool.showToast(mActivity, "请输入手机号");
					break;
				}
				if (!VerificationTools.isMobileNO(phone)) {
					ToastTool.showToast(mActivity, R.string.valid_phone);
					break;
				}
				sendCode(phone);
				break;
			//微信登录
			case R.id.btn_wechat:
				// The result arrives in authListener. That only works because onActivityResult
				// forwards results to UMShareAPI.
				UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, authListener);
				break;
			//QQ登录
			case R.id.btn_qq:
				UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.QQ, qqAuthListener);
				break;
			case R.id.btn_login:
				if (loginType == 0) {
					String pswPhone = etPswPhone.getText().toString().trim();
					String psw = etPsw.getText().toString().trim();
					if (TextUtils.isEmpty(pswPhone)) {
						ToastTool.showToast(mActivity, "请输入手机号");
						break;
					}
					if (!VerificationTools.isMobileNO(pswPhone)) {
						ToastTool.showToast(mActivity, R.string.valid_phone);
						break;
					}
					if (TextUtils.isEmpty(psw)) {
						ToastTool.showToast(mActivity, "请输入密码");
						break;
					}
					if (!VerificationTools.isPsw(psw)) {
						ToastTool.showToast(mActivity, R.string.psw_length);
						break;
					}
					// Type 1 is password login. The password is sent as an MD5 hash, and isSave =
					// true lets the success handler remember the plain password.
					Map<String, Object> map = new HashMap<>();
					map.put("phone", pswPhone);
					map.put("pwd", MD5Utils.encryptMD5(psw));
					map.put("type", 1);
					login(map, pswPhone, true);
				} else {
					phone = etPhone.getText().toString().trim();
					String code = etCode.getText().toString().trim();
					if (TextUtils.isEmpty(phone)) {
						ToastTool.showToast(mActivity, "请输入手机号");
						break;
					}
					if (!VerificationTools.isMobileNO(phone)) {
						ToastTool.showToast(mActivity, R.string.valid_phone);
						break;
					}
					if (TextUtils.isEmpty(code)) {
						ToastTool.showToast(mActivity, "请输入手机验证码");
						break;
					}
					// Type 2 is code login. It carries the reqId from the last sendCode() together
					// with the typed code. isSave = false leaves any stored password untouched.
					Map<String, Object> map = new HashMap<>();
					map.put("phone", phone);
					map.put("reqId", reqId);
					map.put("type", 2);
					map.put("yzm", code);
					login(map, phone, false);
				}
				break;
			//注册
			case R.id.tv_register:
				Intent intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_forget_psw:
				Intent intent1 = new Intent(this, ForgetPswActivity.class);
				startActivity(intent1);
				break;
		}
	}
	
	/**
	 * Shared by all login paths. An empty phone (third-party logins) skips saving preferences, and
	 * isSave is true only for password login.
	 */
	private void login(final Map<String, Object> map, final String phone, final boolean isSave) {
		DataManager.get().login(map)
				.compose(bindLife(LifeCycle.DESTROY))
				.compose(UIFunctions.<ResultMsg>requestWithDlg(mActivity))
				.subscribe(new MyObserver<ResultMsg>(mActivity) {
					@Override
					public void onNext(@NonNull ResultMsg data) {
						super.onNext(data);
						ToastTool.showToast(mActivity, "登录成功");
						PersonInfoData loginInfo = new PersonInfoData();
						// respBody is cast to String as the token. A PersonInfoData holding only
						// the token is stored first, so getInfo's onNext can read it back from
						// UserManager.
						loginInfo.token = (String) data.respBody;
						UserManager.get().setUser(new UserManager.Account(loginInfo));
						if (!TextUtils.isEmpty(phone)) {
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("userPhone", phone);
							// Checked box stores the trimmed plain text. Unchecked box on a
							// password login removes any saved copy.
							if (isSave && cb.isChecked()) {
								edit.putString("userPsw", etPsw.getText().toString().trim());
							} else if (isSave) {
								edit.remove("userPsw");
							}
							edit.commit();
						}
						getInfo();
					}
					
					@Override
					protected void handleError(int type, Throwable e) {
						super.handleError(type, e);
					}
					
					@Override
					protected boolean handleApiError(ApiException e) {
						MyLog.i(TAG, "ApiException:" + e.getMessage());
						//实名未注册 微信、QQ第一次登录 进入注册页
						if (e.getCode() == 6041 && (int) map.get("type") == 3) {
							Intent intent = new Intent(mActivity, RegisterActivity.class);
							intent.putExtra("accessToken", (String) map.get("accessToken"));
							intent.putExtra("thirdLoginType", (String) map.get("thirdLoginType"));
							startActivity(intent);
						}
						return super.handleApiError(e);
					}
				});
	}
	
	private void sendCode(String phone) {
		// The sign is built from the phone, "zhyl_staff", the device MAC address kept by
		// MyApplication, and this UTC-millisecond timestamp. The same timestamp is sent with the
		// request.
		String timestamp = String.valueOf(TimeTools.getUTCTimeMillis());
		MyLog.i(TAG, "时间戳：" + timestamp);
		String sign = MD5Utils.createSign(phone, "zhyl_staff", MyApplication.get().macAddress, timestamp);
		DataManager.get().sendCode(phone, sign, timestamp)
				.compose(bindLife(LifeCycle.DESTROY))
				.compose(UIFunctions.<ResultMsg>requestWithDlg(mActivity))
				.subscribe(new MyObserver<ResultMsg>(mActivity) {
					@Override
					public void onNext(@NonNull ResultMsg data) {
						super.onNext(data);
						ToastTool.showToast(mActivity, "发送成功，请查看手机");
						reqId = (String) data.respBody;
						// Starts a 60-second lockout. The first timer run fires at once, so the
						// button shows 59 right away.
						timeCount = 60;
						startTimer();
					}
					
					@Override
					protected boolean handleApiError(ApiException e) {
						return super.handleApiError(e);
					}
				});
	}
	
	private void getInfo() {
		DataManager.get().getInfo()
				.compose(bindLife(LifeCycle.DESTROY))
				.compose(UIFunctions.<PersonInfoData>requestWithDlg(mActivity))
				.subscribe(new MyObserver<PersonInfoData>(mActivity) {
					@Override
					public void onNext(@NonNull PersonInfoData data) {
						super.onNext(data);
						// The profile response is stored with the token saved at login in place of
						// whatever token field it carried.
						data.token = UserManager.get().getToken();
						MyLog.i(TAG, "token updated");
						UserManager.get().setUser(new UserManager.Account(data));
						// The screen closes only after the profile is stored. If the request
						// fails, a toast is shown and the user stays on this screen.
						finish();
					}
					
					@Override
					protected void handleError(int type, Throwable e) {
						super.handleError(type, e);
						ToastTool.showToast(mActivity, "获取失败");
					}
				});
	}
	
	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			
		}
		
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// The platform uid is used as both accessToken and openid, and it is passed twice to
			// the signing helper.
			String uid = data.get("uid");
			String timestamp = String.valueOf(TimeTools.getUTCTimeMillis());
			String sign = MD5Utils.createThirdLoginSign("wx", "zhyl_staff", MyApplication.get().macAddress, timestamp, uid, uid);
			Map<String, Object> map = new HashMap<>();
			map.put("accessToken", uid);
			map.put("openid", uid);
			map.put("thirdLoginType", "wx");
			map.put("type", 3);
			map.put("sign", sign);
			map.put("timestamp", timestamp);
			// Empty phone and isSave = false, so a third-party login writes no preferences.
			login(map, "", false);
		}
		
		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			ToastTool.showToast(mActivity, "登录失败");
			MyLog.i(TAG, "第三方登录失败：" + throwable.getMessage());
		}
		
		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			ToastTool.showToast(mActivity, "取消登录");
		}
	};
	UMAuthListener qqAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			
		}
		
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// Same flow as the WeChat listener, but with "qq" as the login type and signing
			// prefix.
			String uid = data.get("uid");
			String timestamp = String.valueOf(TimeTools.getUTCTimeMillis());
			String sign = MD5Utils.createThirdLoginSign("qq", "zhyl_staff", MyApplication.get().macAddress, timestamp, uid, uid);
			Map<String, Object> map = new HashMap<>();
			map.put("accessToken", uid);
			map.put("openid", uid);
			map.put("thirdLoginType", "qq");
			map.put("type", 3);
			map.put("sign", sign);
			map.put("timestamp", timestamp);
			login(map, "", false);
		}
		
		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			ToastTool.showToast(mActivity, "登录失败");
			MyLog.i(TAG, "第三方登录失败：" + throwable.getMessage());
			
		}
		
		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			ToastTool.showToast(mActivity, "取消登录");
			
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Required so the UMShareAPI authorization started by the WeChat and QQ buttons can reach
		// its listeners.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	private void startTimer() {
		// Any earlier timer is cancelled first, so only one countdown decrements timeCount at a
		// time.
		if (codeTimer != null) {
			codeTimer.cancel();
			codeTimer = null;
		}
		codeTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Decrements on the Timer thread and posts the button update to the UI thread.
				// Counting from 60, the sixtieth run reaches 0, restores the label, and cancels
				// the timer.
				timeCount--;
				runOnUiThread(new Runnable() {
					public void run() {
						if (timeCount <= 0) {
							btnSendCode.setText("获取验证码");
							stopTimer();
						} else {
							btnSendCode.setText("重新获取(" + timeCount + ")");
						}
					}
				});
			}
		};
		// No initial delay, then one run every 1000 ms.
		codeTimer.schedule(timerTask, 0, 1000);
	}
	
	private void stopTimer() {
		if (codeTimer != null) {
			codeTimer.cancel();
			codeTimer = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further posts to a destroyed activity's button.
		stopTimer();
	}
	
}
