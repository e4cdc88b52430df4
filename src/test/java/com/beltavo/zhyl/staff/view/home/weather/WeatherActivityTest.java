/*
 * Tests the weather screen against the test server's forecast for the city in the static
 * Common.LOCATION, which a test may change and resetCity restores after each test. open builds the
 * activity and waits until either the pager gets an adapter or a toast appears, so one helper
 * serves both known and unknown cities. The first test checks the tab labels and today's figures,
 * then the forecast page of the third tab.
 */
package com.beltavo.zhyl.staff.view.home.weather;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.common.Common;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.*;

public class WeatherActivityTest extends AppTest {

    @After
    public void resetCity() {
        Common.LOCATION = "深圳";
    }

    static WeatherActivity open() {
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Without the toast branch, an unknown city would never give the pager an adapter and the
        // wait would have nothing to end on.
        waitFor(() -> ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter() != null || ShadowToast.shownToastCount() > 0);
        return a;
    }

    @Test
    public void tabsAreTodayTomorrowThenWeekDaysWithEachDaysForecast() {
        WeatherActivity a = open();
        // SlidingTabLayout's first child holds one view per tab, so the seven children are the
        // seven forecast days.
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) a.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(7, tabs.getChildCount());
        assertEquals("今天", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("明天", ((TextView) tabs.getChildAt(1)).getText().toString());
        LocalDate day = LocalDate.now().plusDays(2);
        // From index 2 onwards the tabs show weekday names; getDayOfWeek numbers Monday as 1, so
        // subtracting 1 gives the index into the seven-character weekday string.
        assertEquals("星期" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1), ((TextView) tabs.getChildAt(2)).getText().toString());

        String md = LocalDate.now().format(DateTimeFormatter.ofPattern("M月d日"));
        assertEquals("19°", text(a, R.id.tv_wendu));
        assertEquals("72%", text(a, R.id.tv_relative_humidity));
        assertEquals("空气质量优", text(a, R.id.tv_air_quality));
        assertEquals(md + " 白天", text(a, R.id.tv_date_day));
        assertEquals("日落：17:42", text(a, R.id.tv_sun_night));

        click(tabs.getChildAt(2));
        ViewPager pager = a.findViewById(R.id.viewpager);
        TextView high = null, date = null;
        // The pager also keeps neighbouring pages as children, and the loop keeps the last child
        // whose day-high text is not empty.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView t = pager.getChildAt(i).findViewById(R.id.tv_wendu_day);
            if (t != null && t.length() > 0) { high = t; date = pager.getChildAt(i).findViewById(R.id.tv_date_day); }
        }
        assertEquals(" 21℃", high.getText().toString());
        assertEquals(day.format(DateTimeFormatter.ofPattern("M月d日")) + "  白天", date.getText().toString());
    }

    @Test
    public void airQualityLabelAndUnknownCity() {
        Common.LOCATION = "北京";
        assertEquals("空气质量良", text(open(), R.id.tv_air_quality));
        // A city the server does not know must raise a toast and leave the pager without an
        // adapter.
        Common.LOCATION = "火星";
        WeatherActivity a = open();
        assertEquals("未找到该城市的天气", toast());
        assertNull(((ViewPager) a.findViewById(R.id.viewpager)).getAdapter());
    }
}
