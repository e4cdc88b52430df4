/*
 * Checks that UserManager keeps the account in storage and not only in memory. restart drops the
 * cached instance by reflection, so the next get must rebuild it from what setUser wrote.
 * setUser(null) must clear both the live instance and the stored copy.
 */
package com.beltavo.zhyl.staff.data;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.data.model.PersonInfoData;

import org.junit.Test;

import static org.junit.Assert.*;

public class UserManagerTest extends AppTest {

    /** A fresh process: no UserManager in memory, only what was stored. */
    private static UserManager restart() throws Exception {
        setStatic(UserManager.class, "instance", null);
        return UserManager.get();
    }

    @Test
    public void accountSurvivesRestartUntilLogout() throws Exception {
        PersonInfoData info = new PersonInfoData();
        info.token = "t-1";
        info.phone = PHONE;
        UserManager.get().setUser(new UserManager.Account(info));
        UserManager again = restart();
        assertEquals("t-1", again.getToken());
        assertEquals(PHONE, again.getPhone());

        again.setUser(null);
        assertNull(again.getToken());
        assertNull(restart().getPhone());
    }
}
