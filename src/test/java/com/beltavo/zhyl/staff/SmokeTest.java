package com.beltavo.zhyl.staff;

import com.beltavo.zhyl.staff.data.UserManager;
import com.beltavo.zhyl.staff.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

public class SmokeTest extends AppTest {
    @Test
    public void mainOpens() throws Exception {
        login();
        assertNotNull(UserManager.get().getToken());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MainActivity.MESSAGE_COUNT == 7);
    }
}
