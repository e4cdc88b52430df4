/*
 * Runs the reset-password flow from the login screen. It requests a code for PHONE, reads the code
 * from the test server and sets a new password, then proves that the old password fails and the
 * new one logs in. fill is also used by ModifyPswForgotLinkTest. The second test passes formCases
 * rows of field values, each with the toast it must raise.
 */
package com.beltavo.zhyl.staff.view.my;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.UserManager;
import com.beltavo.zhyl.staff.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ForgetPswActivityTest extends AppTest {

    /** Sends a code to the phone in the form and fills code and both passwords. */
    static void fill(ForgetPswActivity f, String psw) {
        click(f, R.id.btn_phone);
        // Waiting for the send-success toast makes sure the server holds a code before lastCode
        // reads it.
        waitFor(() -> "发送成功，请查看手机".equals(toast()));
        type(f, R.id.et_phone_code, server.lastCode(PHONE));
        type(f, R.id.et_psw, psw);
        type(f, R.id.et_sure_psw, psw);
    }

    @Test
    public void forgotPasswordSetsNewPasswordThatLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_psw);
        ForgetPswActivity f = Robolectric.buildActivity(ForgetPswActivity.class, next(login)).setup().get();
        type(f, R.id.et_phone, PHONE);
        fill(f, "c123456");
        click(f, R.id.btn_sure);
        waitFor(f::isFinishing);
        assertEquals("修改成功", toast());
        // A reset started from login must leave ModifyPswActivity's static ISFINISH false.
        assertFalse(ModifyPswActivity.ISFINISH);

        type(login, R.id.et_psw_phone, PHONE);
        type(login, R.id.et_psw, PASSWORD);
        click(login, R.id.btn_login);
        // The old PASSWORD must be refused first, which shows the reset reached the server.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        type(login, R.id.et_psw, "c123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(PHONE, UserManager.get().getPhone());
    }

    @Test
    public void formChecksRefuseBeforeAnyRequest() {
        ForgetPswActivity f = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        // These expected toasts come from the app's resources, so they follow its text.
        String valid = f.getString(R.string.valid_phone), length = f.getString(R.string.psw_length);
        // phone, code, password, confirmation, expected toast
        String[][] cases = {{"", "", "", "", "请输入手机号"}, {"12800138000", "", "", "", valid},
                {PHONE, "", "", "", "请输入手机验证码"}, {PHONE, "123456", "", "", "请输入密码"},
                {PHONE, "123456", "c123456", "", "请输入确认密码"},
                {PHONE, "123456", "c123456", "c12345", "输入的两次密码不一致，请确认"},
                {PHONE, "123456", "c1234", "c1234", length}};
        formCases(f, R.id.btn_sure, new int[]{R.id.et_phone, R.id.et_phone_code, R.id.et_psw, R.id.et_sure_psw}, cases);
        // Clearing the phone and tapping the send button shows that the code request also refuses
        // an empty number.
        type(f, R.id.et_phone, "");
        click(f, R.id.btn_phone);
        assertEquals("请输入手机号", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(f.isFinishing());
    }
}
