/*
 * Checks MainActivity's tabs. After login the tabs switch fragments and the badge shows the
 * server's unread count; without a token three tabs open the login screen instead. The back key
 * needs two presses within two seconds to quit. shown takes the first fragment in the support
 * fragment manager that is not hidden, so it relies on tabs being switched by hiding and showing
 * fragments.
 */
package com.beltavo.zhyl.staff.view;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.view.home.HomeFragment;
import com.beltavo.zhyl.staff.view.my.PersonFragment;
import com.beltavo.zhyl.staff.view.order.OrderFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.*;

public class MainActivityTest extends AppTest {

    static Fragment shown(MainActivity a) {
        // Returns null when every fragment is hidden or none has been added.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (!f.isHidden()) return f;
        return null;
    }

    @Test
    public void loggedInTabsSwitchAndBadgeShowsUnread() throws Exception {
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = a.findViewById(R.id.tv_msg_count);
        // The unread count arrives asynchronously, so the test waits for the badge instead of
        // reading it at once; 7 is the count DataManagerTest also expects from the server.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("7", badge.getText().toString());
        assertTrue(shown(a) instanceof HomeFragment);
        BottomNavigationViewEx nav = a.findViewById(R.id.bottom_navigation);
        // One tab is switched through the navigation view and the next by a tap, so both ways of
        // changing tabs are covered.
        nav.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(a) instanceof OrderFragment);
        click(a, R.id.tab_my);
        assertTrue(shown(a) instanceof PersonFragment);
        assertNull(next(a));
    }

    @Test
    public void withoutTokenOrderInformationAndMyOpenLogin() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.tab_order, R.id.tab_information, R.id.tab_my}) {
            click(a, id);
            assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
            // Home stays the only fragment added, so a refused tab never creates its own fragment.
            assertTrue(shown(a) instanceof HomeFragment);
            assertEquals(1, a.getSupportFragmentManager().getFragments().size());
        }
        assertEquals(View.GONE, a.findViewById(R.id.tv_msg_count).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast());
        // A real sleep and not the looper clock, because the gap is taken from the wall clock;
        // after 2.1 s the second press counts as a new first press.
        Thread.sleep(2100); // the app measures the gap by the wall clock
        ShadowToast.reset();
        a.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast());
        assertFalse(a.isFinishing());
        SecurityManager old = System.getSecurityManager();
        // A real exit would end the test JVM, so this security manager turns System.exit into an
        // exception that carries the status; checkPermission is left empty so every other check
        // passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press comes right after the second, inside the two seconds, so the app finishes
            // and exits with status 0.
            a.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so that later tests run without the exit trap.
            System.setSecurityManager(old);
        }
        assertTrue(a.isFinishing());
    }
}
