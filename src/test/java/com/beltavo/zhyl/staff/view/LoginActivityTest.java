/*
 * Runs LoginActivity end to end against the test server: password login, login by SMS code, the
 * two third-party buttons, and the form checks that must stop a request before it is sent. Each
 * step waits on something visible, such as a toast, the send button's text or the activity
 * finishing. The request runs on the io thread, and its answer arrives through the main looper
 * that waitFor pumps. Codes are read back from the server with lastCode, so no test depends on a
 * fixed code.
 */
package com.beltavo.zhyl.staff.view;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void passwordLoginStoresTokenAndProfileAndRemembersPasswordOnlyWhenTicked() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_psw_phone, PHONE);
        type(a, R.id.et_psw, PASSWORD);
        // Ticking the remember box before login is what makes the next LoginActivity fill in the
        // password again.
        click(a, R.id.cb);
        click(a, R.id.btn_login);
        waitFor(a::isFinishing);
        assertEquals("登录成功", toast());
        assertTrue(UserManager.get().getToken().length() > 0);
        assertEquals(PHONE, UserManager.get().getPhone());

        // A new activity stands for reopening the screen; its fields come from what the first
        // login stored.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PHONE, text(again, R.id.et_psw_phone));
        assertEquals(PASSWORD, text(again, R.id.et_psw));
        assertTrue(((CheckBox) again.findViewById(R.id.cb)).isChecked());

        // untick, log in, log out (as the my tab does), reopen: the password is forgotten
        click(again, R.id.cb);
        click(again, R.id.btn_login);
        waitFor(again::isFinishing);
        // Logging out clears the account; unticking before the second login must already have
        // dropped the stored password, so the third screen shows it empty and unticked.
        UserManager.get().setUser(null);
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", text(third, R.id.et_psw));
        assertFalse(((CheckBox) third.findViewById(R.id.cb)).isChecked());
    }

    @Test
    public void smsLoginRefusesWrongCodeAndAcceptsServersCode() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        click(a, R.id.rb_code_login);
        type(a, R.id.et_phone, PHONE);
        click(a, R.id.btn_send_code);
        Button send = a.findViewById(R.id.btn_send_code);
        // The send button showing a countdown means the server accepted the request and issued a
        // code.
        waitFor(() -> send.getText().toString().startsWith("重新获取("));
        String code = server.lastCode(PHONE);
        // Picks a six-digit code that is sure to differ from the real one, whatever that is.
        type(a, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.btn_login);
        waitFor(() -> "验证码错误或已过期".equals(toast()));
        // A refused code must not store any token.
        assertNull(UserManager.get().getToken());

        type(a, R.id.et_code, code);
        click(a, R.id.btn_login);
        waitFor(a::isFinishing);
        assertEquals(PHONE, UserManager.get().getPhone());
        c.pause().stop().destroy();
    }

    @Test
    public void thirdPartyFirstLoginOpensRegisterThenLogsIn() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.btn_qq);
        // An unbound account is refused with a toast, and the register screen opens with
        // thirdLoginType so that registering can bind it.
        waitFor(() -> "该账号未绑定，请先注册".equals(toast()));
        Intent qq = next(a);
        assertEquals(RegisterActivity.class.getName(), qq.getComponent().getClassName());
        assertEquals("qq", qq.getStringExtra("thirdLoginType"));

        click(a, R.id.btn_wechat);
        // Peeks instead of taking, so next can still read the intent afterwards.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent wx = next(a);
        assertEquals("wx", wx.getStringExtra("thirdLoginType"));
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, wx).setup().get();
        type(reg, R.id.et_phone, "13700137001");
        click(reg, R.id.btn_phone);
        waitFor(() -> "发送成功，请查看手机".equals(toast()));
        type(reg, R.id.et_phone_code, server.lastCode("13700137001"));
        type(reg, R.id.et_psw, "b123456");
        type(reg, R.id.et_sure_psw, "b123456");
        click(reg, R.id.btn_sure);
        waitFor(reg::isFinishing);

        // After registration has bound the wx account, the same button logs in directly and stores
        // the newly registered phone.
        click(a, R.id.btn_wechat);
        waitFor(a::isFinishing);
        assertEquals("13700137001", UserManager.get().getPhone());
    }

    @Test
    public void formChecksRefuseBeforeAnyRequest() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row is phone, password and expected toast; the first empty or invalid field decides
        // the message, so the rows fix each field in turn.
        String[][] pswCases = {{"", "", "请输入手机号"}, {"1380013800", "", a.getString(R.string.valid_phone)},
                {PHONE, "", "请输入密码"}, {PHONE, "a12", a.getString(R.string.psw_length)}};
        formCases(a, R.id.btn_login, new int[]{R.id.et_psw_phone, R.id.et_psw}, pswCases);
        click(a, R.id.rb_code_login);
        // 23800138000 starts with 2, so it fails the phone rule although it has eleven digits.
        String[][] codeCases = {{"", "请输入手机号"}, {"23800138000", a.getString(R.string.valid_phone)}, {PHONE, "请输入手机验证码"}};
        formCases(a, R.id.btn_login, new int[]{R.id.et_phone}, codeCases);
        type(a, R.id.et_phone, "23800138000");
        click(a, R.id.btn_send_code);
        assertEquals(a.getString(R.string.valid_phone), toast());
        // No dialog was opened and the screen is still up, so the refused send did not start
        // anything.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
        assertNull(UserManager.get().getToken());
    }
}
