/*
 * Lets the user add a family member from a name, a phone number, an appellation picked from a
 * dialog and an SMS verification code. The send-code button validates the phone and requests a
 * code with a signed timestamp. It keeps the returned reqId and starts a one-second countdown in
 * timeCount that blocks re-sending until it reaches zero. The add area validates every field and
 * submits them with that reqId. The title bar's right text opens the system contact picker, and
 * onActivityResult copies the chosen contact's name and number into the form.
 */
package com.beltavo.zhyl.staff.view.my;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltavo.zhyl.staff.MyApplication;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.LifeCycle;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.ApiException;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.data.requestData.AddRelationRequest;
import com.beltavo.zhyl.staff.tools.MyLog;
import com.beltavo.zhyl.staff.tools.TimeTools;
import com.beltavo.zhyl.staff.tools.ToastTool;
import com.beltavo.zhyl.staff.tools.VerificationTools;
import com.beltavo.zhyl.staff.utils.MD5Utils;
import com.beltavo.zhyl.staff.view.base.BaseTitleActivity;
import com.beltavo.zhyl.staff.view.base.rx.UIFunctions;
import com.beltavo.zhyl.staff.view.dialog.AppellationDialog;

import java.util.Timer;
import java.util.TimerTask;

public class AddRelativeActivity extends BaseTitleActivity {

    private final String TAG = AddRelativeActivity.class.getSimpleName();

    @BindView(R.id.rl_add)
    RelativeLayout rl_add;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_relative)
    TextView tvRelative;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_send_code)
    Button btnSendCode;

    /**
     * Holds "0" until a send succeeds and then the respBody of that reply; addRelation sends
     * whatever value is current.
     */
    private String reqId = "0";

    // 定时器
    private Timer codeTimer;
    /**
     * Seconds left in the resend countdown; the button handler only sends while it is zero or
     * below. It is decremented on the Timer thread and read on the UI thread.
     */
    private int timeCount = 0;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_relative;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("新建成员");
        getRightText().setText("导入电话");
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is used here, and onActivityResult checks only the result code,
                // not the request code.
                Intent in = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(in,0);
            }
        });
    }


    // 发送验证码
    private void sendCode(String phone){
        // The same time string goes both into the signature and into the sendCode request.
        String time = String.valueOf(TimeTools.getUTCTimeMillis());
        MyLog.i(TAG,"时间戳："+time);
        // The signature combines the phone, a fixed app string, the device MAC address held by
        // MyApplication and the timestamp.
        String sign = MD5Utils.createSign(phone,"zhyl_staff",MyApplication.get().macAddress,time);
        // bindLife(LifeCycle.DESTROY) ties the request to this activity's destroy event, and
        // requestWithDlg wraps it with the UIFunctions dialog handling for mActivity.
        DataManager.get().sendCode(phone,sign,time)
                .compose(bindLife(LifeCycle.DESTROY))
                .compose(UIFunctions.<ResultMsg>requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(@NonNull ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(mActivity,"发送成功，请查看手机");
                        // respBody is cast to String, so the reply must carry the request id as a
                        // string for addRelation to send it back.
                        reqId = (String) data.respBody;
                        // The first timer tick runs with no delay, so 60 turns into 59 at once and
                        // the button first reads "重新获取(59)".
                        timeCount = 60;
                        startTimer();
                    }

                    @Override
                    protected boolean handleApiError(ApiException e) {
                        return super.handleApiError(e);
                    }
                });
    }


    // 添加联系人
    private void addRelation(String appellation,String phone ,String realName , String yzm){
        AddRelationRequest request = new AddRelationRequest();
        request.appellation = appellation;
        request.phone = phone;
        request.realName = realName;
        // The id comes from the last successful sendCode, so the code typed in is matched against
        // that request.
        request.reqId = this.reqId;
        request.yzm = yzm;
        DataManager.get().addRelation(request)
                .compose(bindLife(LifeCycle.DESTROY))
                .compose(UIFunctions.<ResultMsg>requestWithDlg(mActivity))
                .subscribe(new MyObserver<ResultMsg>(mActivity) {
                    @Override
                    public void onNext(@NonNull ResultMsg data) {
                        super.onNext(data);
                        ToastTool.showToast(mActivity,"添加成功");
                        // Closing the screen on success returns the user to the previous activity.
                        finish();
                    }

                    @Override
                    protected void handleError(int type, Throwable e) {
                        super.handleError(type, e);
                    }
                });
    }


    @OnClick(R.id.rl_add)
    void addOnClick(){
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String relation = tvRelative.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Checks run in order: name, phone present, phone format, appellation, code. The first
        // failure toasts and returns, so an empty name with an empty phone shows only the name
        // prompt.
        if (TextUtils.isEmpty(name)){
            ToastTool.showToast(mActivity,"请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(phone)){
            ToastTool.showToast(mActivity,"请输入手机号");
            return;
        }

        if (!VerificationTools.isMobileNO(phone)) {
            ToastTool.showToast(mActivity,R.string.valid_phone);
            return;
        }


        // This text is filled only by chooseRelation.
        if (TextUtils.isEmpty(relation)){
            ToastTool.showToast(mActivity,"请选择称谓");
            return;
        }

        if (TextUtils.isEmpty(code)){
            ToastTool.showToast(mActivity,"请输入验证码");
            return;
        }

        addRelation(relation,phone,name,code);
    }


    @OnClick(R.id.btn_send_code)
    void sendCode(){
        // Taps during a running countdown (timeCount above zero) are ignored without any message.
        if (timeCount <= 0) {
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
        }
    }


    @OnClick(R.id.tv_relative)
    void chooseRelation(){
        // Dialog positions index this array, so the chosen entry's text becomes the appellation
        // sent with the request.
        final String[] array = getResources().getStringArray(R.array.appellation);
        AppellationDialog dialog = new AppellationDialog(mActivity,array,true);
        dialog.setListItem(new AppellationDialog.ListItem() {
            @Override
            public void onItem(int position) {
                tvRelative.setText(array[position]);
            }
        });
        dialog.show();
    }


    // 验证码定时器
    private void startTimer() {
        // Cancelling any earlier timer first keeps a single task decrementing timeCount; two
        // timers would count down twice as fast.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        codeTimer = new Timer();
        // TimerTask runs on the Timer's background thread, so the button label is changed through
        // runOnUiThread. The task first runs at delay 0 and then repeats every 1000 ms.
        codeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Starting from 60, the 60th run brings the count to 0, which restores the label
                // and stops the timer after about 59 seconds.
                timeCount --;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Zero or below stops the timer and restores the button label.
                        if(timeCount <= 0){
                            btnSendCode.setText("获取验证码");
                            stopTimer();
                        }else {
                            btnSendCode.setText("重新获取(" + timeCount + ")");
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    // 停止定时器
    private void stopTimer() {
        // Safe to call twice, since it clears the reference after cancelling; both the countdown
        // end and onDestroy use it.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps the task from posting label updates after the activity is
        // gone.
        stopTimer();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the picker returned a contact; data is read without a null check.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            //创建内容解析者
            ContentResolver contentResolver = getContentResolver();
            // managedQuery hands this cursor's lifecycle to the activity, which is why only the
            // phones cursor is closed below.
            Cursor cursor = managedQuery(uri,null,null,null,null);
            //移动光标
            cursor.moveToFirst();
            // The picked Contacts row supplies the display name and the _ID used to look up phone
            // numbers.
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            //根据联系人的ID获取此人的电话号码
            Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,null,null);
            //移动光标
            while (phones.moveToNext()) {
                String usernumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                etName.setText(username);
                etPhone.setText(usernumber.replaceAll(" ",""));
                MyLog.e(TAG,usernumber + " (" + username + ")");
            }
            phones.close();
        }
    }
}
