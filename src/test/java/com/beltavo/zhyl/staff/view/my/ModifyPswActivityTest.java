/*
 * Changes the logged-in user's password. A wrong old password raises a toast and keeps the token,
 * while the right one saves, clears the token and starts the login screen, where the new password
 * must work. The form test walks ordered cases in which each row fills the fields and expects the
 * toast of the first rule it breaks.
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

public class ModifyPswActivityTest extends AppTest {

    /**
     * Types all three fields and taps save in one step.
     */
    private static void fill(ModifyPswActivity m, String old, String psw, String sure) {
        type(m, R.id.et_old_psw, old);
        type(m, R.id.et_psw, psw);
        type(m, R.id.et_sure_psw, sure);
        click(m, R.id.btn_sure);
    }

    @Test
    public void modifyPasswordThenNewOneLogsIn() throws Exception {
        String token = login();
        ModifyPswActivity m = Robolectric.buildActivity(ModifyPswActivity.class).setup().get();
        fill(m, "x123456", "e123456", "e123456");
        waitFor(() -> "原密码错误".equals(toast()));
        // A refused change keeps the session, so the token is unchanged.
        assertEquals(token, UserManager.get().getToken());

        fill(m, PASSWORD, "e123456", "e123456");
        waitFor(m::isFinishing);
        assertEquals("修改成功", toast());
        assertNull(UserManager.get().getToken());
        // The login activity is built from the intent the finished screen started, so the test
        // goes on in the screen the app opened.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(m)).setup().get();
        type(login, R.id.et_psw_phone, PHONE);
        type(login, R.id.et_psw, "e123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(PHONE, UserManager.get().getPhone());
    }

    @Test
    public void formChecksRefuseBeforeAnyRequest() {
        ModifyPswActivity m = Robolectric.buildActivity(ModifyPswActivity.class).setup().get();
        // old, new, confirmation, expected toast
        String[][] cases = {{"", "e123456", "e123456", "请输入原密码"}, {PASSWORD, "", "e123456", "请输入新密码"},
                {PASSWORD, "e123456", "", "请输入确认新密码"}, {PASSWORD, "e123456", "e12345", "输入的两次密码不一致"},
                {PASSWORD, "e1234", "e1234", m.getString(R.string.psw_length)}};
        formCases(m, R.id.btn_sure, new int[]{R.id.et_old_psw, R.id.et_psw, R.id.et_sure_psw}, cases);
        // No dialog and no finish: every case stopped before any request.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(m.isFinishing());
    }
}
