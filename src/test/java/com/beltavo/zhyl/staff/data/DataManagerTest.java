/*
 * Runs DataManager's calls against the test server through a MyObserver, the observer the screens
 * use, so each result passes through its success and error handling. await subscribes and stores
 * the first result that arrives from onNext, handleApiError or handleError in a one-slot array. It
 * then lets AppTest.waitFor pump the main looper until that slot is filled. Each test logs the
 * seed account in first, because the calls send the stored token. The second test then puts in an
 * unknown token, to see the expired-token path clear the account and open the login screen.
 */
package com.beltavo.zhyl.staff.data;

import android.app.Application;
import android.content.Intent;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.common.MyObserver;
import com.beltavo.zhyl.staff.data.model.GroupData;
import com.beltavo.zhyl.staff.data.model.OrderData;
import com.beltavo.zhyl.staff.data.model.PersonInfoData;
import com.beltavo.zhyl.staff.data.model.ResultMsg;
import com.beltavo.zhyl.staff.data.model.UserLocationData;
import com.beltavo.zhyl.staff.view.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DataManagerTest extends AppTest {
    private final DataManager dm = DataManager.get();

    /** Subscribes as the screens do; gives onNext's value or the error MyObserver was handed. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<?> call) {
        // A one-element array, because the anonymous observer can only write to an effectively
        // final local; null means no answer yet, which is what waitFor polls on.
        Object[] got = new Object[1];
        call.subscribe(new MyObserver<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onNext(Object data) {
                got[0] = data;
            }

            // Records the ApiException but still calls the parent, so its handling runs too; the
            // second test relies on that for the toast and the expired-token logout.
            @Override
            protected boolean handleApiError(ApiException e) {
                got[0] = e;
                return super.handleApiError(e);
            }

            // Does not call the parent, so other failures are only recorded.
            @Override
            protected void handleError(int type, Throwable e) {
                got[0] = e;
            }
        });
        // Waits five seconds at most, so a call that never answers fails here instead of hanging
        // the test.
        waitFor(() -> got[0] != null);
        // Unchecked: if an error arrives where data was expected, the caller's assignment throws a
        // ClassCastException.
        return (T) got[0];
    }

    @Test
    public void callsNoScreenMakesReachTheServer() throws Exception {
        // The calls below send this login's token; with an unknown token the server answers
        // TOKEN_ERR, as the second test shows.
        login();
        List<GroupData> groups = await(dm.getGroup());
        assertEquals(3, groups.size());
        assertEquals("护理一组", groups.get(0).groupName);
        UserLocationData loc = await(dm.getUserLocation(Collections.singletonMap("workorderId", "wo1001")));
        assertArrayEquals(new double[]{113.9469, 22.5405}, loc.srcLocation, 0);
        assertArrayEquals(new double[]{113.9532, 22.5381}, loc.destLocation, 0);
        // Cancelling wo1001 first is what makes the later read give status 4 and a cancel step in
        // the process list.
        ResultMsg<String> del = await(dm.delOrder("wo1001"));
        assertEquals(ResultMsg.SUCCESS, del.respStatus);
        OrderData order = await(dm.getWorkById("wo1001"));
        assertEquals(4, order.status);
        assertEquals("已取消", order.curTaskName);
        assertNotNull(order.timeFlow.quxiao);
        // The cancel step must be the last entry, so it was added after the earlier steps.
        assertEquals("取消工单", order.lstProcessInfo.get(order.lstProcessInfo.size() - 1).taskName);
    }

    @Test
    public void resultMsgSuccessErrorAndExpiredToken() throws Exception {
        String token = login();
        ResultMsg<String> unread = await(dm.unreadCount());
        assertEquals(ResultMsg.SUCCESS, unread.respStatus);
        assertEquals("7", unread.respBody);

        // The server will not cancel wo1004 in its current state, so it answers code 9 with a
        // message, and the toast shows that message unchanged.
        ApiException e = await(dm.delOrder("wo1004")); // already served
        assertEquals(9, e.getCode());
        assertEquals("工单当前状态不能进行此操作", e.getMessage());
        assertEquals(e.getMessage(), toast());
        // An unknown work id gives code 8; such a business error must leave the stored token as it
        // was.
        e = await(dm.getWorkById("wo9999"));
        assertEquals(8, e.getCode());
        assertEquals(token, UserManager.get().getToken());

        // A token the server never issued, so the server treats the login as expired.
        PersonInfoData stale = new PersonInfoData();
        stale.token = "stale";
        UserManager.get().setUser(new UserManager.Account(stale));
        e = await(dm.getGroup());
        assertEquals(ResultMsg.TOKEN_ERR, e.getCode());
        assertEquals("登录已过期，请重新登录", toast());
        assertNull(UserManager.get().getToken());
        // The test reads the login screen's intent from the application's shadow, not from an
        // activity's.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
