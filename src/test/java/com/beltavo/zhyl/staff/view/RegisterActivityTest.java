/*
 * Runs RegisterActivity through its eye toggles, which show and hide the two password fields. It
 * covers a refused registration for the seed phone and a successful one for a new phone, which is
 * then used for a password login. It also runs the form checks that come before any request. Each
 * code comes from the server's lastCode after a send, so registration uses whatever code was
 * issued.
 */
package com.beltavo.zhyl.staff.view;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends AppTest {
    /**
     * A phone the server does not know yet; it must differ from PHONE, which the server already
     * reports as registered.
     */
    private static final String NEW_PHONE = "13700137000";

    @Test
    public void registerNewPhoneThenLogIn() {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText psw = r.findViewById(R.id.et_psw), sure = r.findViewById(R.id.et_sure_psw);
        // Each tap flips the field between shown and masked; the second tap must bring the
        // password masking back.
        click(r, R.id.rl_show_psw);
        assertTrue(psw.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(r, R.id.rl_show_psw);
        assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(r, R.id.rl_show_sure_psw);
        assertTrue(sure.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        type(r, R.id.et_phone, PHONE);
        click(r, R.id.btn_phone);
        waitFor(() -> "发送成功，请查看手机".equals(toast()));
        type(r, R.id.et_phone_code, server.lastCode(PHONE));
        psw.setText("b123456");
        sure.setText("b123456");
        // Every field is valid here, so the refusal comes from the server: the phone is taken and
        // the screen stays open.
        click(r, R.id.btn_sure);
        waitFor(() -> "该手机号已注册".equals(toast()));
        assertFalse(r.isFinishing());

        // A fresh screen, so nothing from the refused attempt carries over.
        RegisterActivity fresh = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(fresh, R.id.et_phone, NEW_PHONE);
        click(fresh, R.id.btn_phone);
        waitFor(() -> "发送成功，请查看手机".equals(toast()));
        type(fresh, R.id.et_phone_code, server.lastCode(NEW_PHONE));
        type(fresh, R.id.et_psw, "b123456");
        type(fresh, R.id.et_sure_psw, "b123456");
        click(fresh, R.id.btn_sure);
        waitFor(fresh::isFinishing);
        assertEquals("注册成功", toast());

        // Logging in with the new phone and password shows that the server stored the
        // registration.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_psw_phone, NEW_PHONE);
        type(login, R.id.et_psw, "b123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(NEW_PHONE, UserManager.get().getPhone());
    }

    @Test
    public void formChecksRefuseBeforeAnyRequest() {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String valid = r.getString(R.string.valid_phone), length = r.getString(R.string.psw_length);
        // phone, code, password, confirmation, expected toast
        String[][] cases = {{"", "", "", "", "请输入手机号"}, {"1380013800a", "", "", "", valid},
                {NEW_PHONE, "", "", "", "请输入手机验证码"}, {NEW_PHONE, "123456", "", "", "请输入密码"},
                {NEW_PHONE, "123456", "b123456", "", "请输入确认密码"},
                {NEW_PHONE, "123456", "b123456", "b1234567", "输入的两次密码不一致，请确认"},
                {NEW_PHONE, "123456", "b12", "b12", length}};
        // Each row fills one more field correctly, so the expected message moves down the checks
        // in order; in the last row b12 matches b12, so the length check is reached after the
        // match check.
        formCases(r, R.id.btn_sure, new int[]{R.id.et_phone, R.id.et_phone_code, R.id.et_psw, R.id.et_sure_psw}, cases);
        // The send-code button checks the phone by itself: a ten-digit number is refused and no
        // dialog opens.
        type(r, R.id.et_phone, "1380013800");
        click(r, R.id.btn_phone);
        assertEquals(valid, toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(r.isFinishing());
    }
}
