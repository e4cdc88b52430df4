/*
 * Drives the home tab of the main screen under Robolectric. It checks that the banner fills from
 * the test server and that each home entry opens the expected screen with the expected title and
 * url extras. It also checks that location updates stop when the activity is torn down, and that
 * the header and profile entry switch from guest content to the logged-in user's phone after
 * login. The opens helper turns a tap and the intent it starts into one string, so each entry
 * takes a single assertion.
 */
package com.beltavo.zhyl.staff.view.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.view.LoginActivity;
import com.beltavo.zhyl.staff.view.MainActivity;
import com.beltavo.zhyl.staff.view.home.weather.WeatherActivity;
import com.beltavo.zhyl.staff.view.my.PersonalDataActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

public class HomeFragmentTest extends AppTest {

    /** Taps the entry and describes the screen it opens: "class|title|url". */
    private static String opens(MainActivity a, int id) {
        click(a, id);
        Intent i = next(a);
        // A missing extra turns into "null" in the concatenation, which is why the weather entry
        // expects "null|null"; an intent without a component would make getComponent return null
        // and this line throw.
        return i.getComponent().getShortClassName() + "|" + i.getStringExtra("title") + "|" + i.getStringExtra("url");
    }

    @Test
    public void bannerFromServerAndEntriesOpenTheirScreens() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = a.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner's first child is its ViewPager, and three pages in its adapter mean the
        // server's banner list has arrived; the entries are tapped only after that.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(".view.home.weather.WeatherActivity|null|null", opens(a, R.id.rl_weather));
        assertEquals(".view.home.WebViewActivity|公司官网|http://www.care.example", opens(a, R.id.rl_official));
        assertEquals(".view.home.WebViewActivity|工单流程|https://api.care.example/h5/progress.html", opens(a, R.id.rl_flow_chart));
        assertEquals(".view.home.WebViewActivity|在线购物|https://mall.care.example/", opens(a, R.id.rl_market));
    }

    @Test
    public void leavingTheScreenStopsLocating() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Field f = HomeFragment.class.getDeclaredField("locationClient");
        f.setAccessible(true);
        // locationClient is private to HomeFragment, so it is read by reflection from the fragment
        // the manager holds under the tag "home".
        AMapLocationClient client = (AMapLocationClient) f.get(c.get().getSupportFragmentManager().findFragmentByTag("home"));
        assertTrue(client.isStarted());
        c.pause().stop().destroy();
        // Stopping is checked with waitFor, which polls, rather than with an immediate assertion
        // after destroy.
        waitFor(() -> !client.isStarted());
    }

    @Test
    public void contentAndProfileEntryFollowLogin() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        TextView phone = a.findViewById(R.id.tv_phone);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_name).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_email).getVisibility());
        assertEquals("0755-00000000", phone.getText().toString());
        assertTrue(opens(a, R.id.ll_login).startsWith(".view." + LoginActivity.class.getSimpleName()));

        login();
        // The activity goes through stop and restart rather than being rebuilt, so the same views
        // are checked after the home screen picks up the new login state.
        c.pause().stop().restart().start().resume();
        assertEquals(View.GONE, a.findViewById(R.id.tv_name).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_email).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_detail).getVisibility());
        assertEquals("13000000000", phone.getText().toString());
        assertTrue(opens(a, R.id.ll_login).startsWith(".view.my." + PersonalDataActivity.class.getSimpleName()));
    }
}
