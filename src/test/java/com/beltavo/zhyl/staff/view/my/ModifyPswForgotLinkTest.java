/*
 * Follows the forgot-password link from the change-password screen. The reset screen opens with
 * the "modify" flag, fills its phone from the profile and disables that field. After a successful
 * reset the token is gone, and bringing the change-password screen back makes it start login and
 * finish itself.
 */
package com.beltavo.zhyl.staff.view.my;

import android.content.Intent;
import android.widget.EditText;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.UserManager;
import com.beltavo.zhyl.staff.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Its own class: it changes the password that ModifyPswActivityTest's login() needs. */
public class ModifyPswForgotLinkTest extends AppTest {

    @Test
    public void forgotLinkResetsWithProfilePhoneAndReturnsToLogin() throws Exception {
        login();
        ActivityController<ModifyPswActivity> c = Robolectric.buildActivity(ModifyPswActivity.class).setup();
        click(c.get(), R.id.tv_forget_psw);
        Intent i = next(c.get());
        assertTrue(i.getBooleanExtra("modify", false));
        ForgetPswActivity f = Robolectric.buildActivity(ForgetPswActivity.class, i).setup().get();
        EditText phone = f.findViewById(R.id.et_phone);
        waitFor(() -> PHONE.equals(phone.getText().toString()));
        assertFalse(phone.isEnabled());

        ForgetPswActivityTest.fill(f, "d123456");
        // The change-password activity is stopped before the reset is submitted, and restart below
        // is where its reaction is checked.
        c.pause().stop();
        click(f, R.id.btn_sure);
        waitFor(f::isFinishing);
        assertNull(UserManager.get().getToken());
        c.restart().resume();
        assertEquals(LoginActivity.class.getName(), next(c.get()).getComponent().getClassName());
        assertTrue(c.get().isFinishing());
        // ISFINISH must be false again after the redirect.
        assertFalse(ModifyPswActivity.ISFINISH);
    }
}
