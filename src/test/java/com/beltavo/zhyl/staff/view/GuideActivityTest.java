/*
 * Runs GuideActivity through three paths. On a first launch it shows the pager of guide pages; on
 * a later launch it opens MainActivity by itself after about three seconds; the third test leaves
 * during that wait. The activity's delays are posted on the main looper, so each test moves that
 * looper's clock forward with idleMainLooper instead of sleeping. Whether the guide shows depends
 * on the key isFrist in the Guide preferences; the first test expects Next to set it to 1, and the
 * other tests set it beforehand.
 */
package com.beltavo.zhyl.staff.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class GuideActivityTest extends AppTest {

    @Test
    public void firstLaunchShowsGuidePagesAndNextOpensMain() {
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        // 3.1 s is past the splash delay, after which the index image hides and the pager and dots
        // show.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, a.findViewById(R.id.index_img).getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_dots).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());

        View dot = a.findViewById(R.id.iv_light_dots), next = a.findViewById(R.id.bt_next);
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        // The light dot's left margin on page 1 is the step per page, and page 2 must give exactly
        // twice that: a step of 20 px puts the dot at 40 px.
        int step = ((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin;
        assertTrue(step > 0);
        // Next is shown only on the last page.
        assertEquals(View.GONE, next.getVisibility());
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(2 * step, ((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin);
        assertEquals(View.VISIBLE, next.getVisibility());

        click(next);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("Guide", Context.MODE_PRIVATE).getInt("isFrist", -1));
    }

    @Test
    public void guideSeenGoesStraightToMainAfterThreeSeconds() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Guide", Context.MODE_PRIVATE).edit().putInt("isFrist", 1).commit();
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // 2.5 s is still inside the wait, so nothing has started; the further 0.6 s crosses 3 s.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertNull(next(a));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void leavingDuringTheCountdownOpensNothing() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Guide", Context.MODE_PRIVATE).edit().putInt("isFrist", 1).commit();
        ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class).setup();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        c.get().onBackPressed();
        // The 3 s that follow cover the rest of the wait, so a start still pending after the
        // destroy would show up as an intent.
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(next(c.get()));
    }
}
