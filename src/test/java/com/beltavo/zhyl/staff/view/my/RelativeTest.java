/*
 * Robolectric test of the relatives list screen. Once the four names are loaded, it checks that
 * the phone button's dialog starts ACTION_DIAL to the relative's number and that a name tap starts
 * the detail screen with that row's RelationListData. It also checks the add button, then swipes
 * the second row, taps its delete item and confirms, after which that name must be gone. touch
 * sends the raw MotionEvents for the swipe.
 */
package com.beltavo.zhyl.staff.view.my;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.model.RelationListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class RelativeTest extends AppTest {

    @Test
    public void listDialsOpensDetailAndAddAndSwipeDeletes() throws Exception {
        login();
        RelativaActivity a = Robolectric.buildActivity(RelativaActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitFor(() -> column(rv, R.id.tv_name).equals(Arrays.asList("王秀兰", "李国强", "李子轩", "李晓红")));

        click(rv.getChildAt(0).findViewById(R.id.btn_phone));
        Dialog phone = ShadowDialog.getLatestDialog();
        // The confirm text must name the relative being called.
        assertEquals("是否拨打王秀兰电话？", ((TextView) phone.findViewById(R.id.tv_text)).getText().toString());
        click(phone.findViewById(R.id.tv_sure));
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        click(rv.getChildAt(0).findViewById(R.id.tv_name));
        Intent detail = next(a);
        assertEquals(RelationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail Intent carries the row's RelationListData under "relationListData"; the first
        // row has id "r1".
        assertEquals("r1", ((RelationListData) detail.getSerializableExtra("relationListData")).id);

        click(a, R.id.rl_add);
        assertEquals(AddRelativeActivity.class.getName(), next(a).getComponent().getClassName());

        // swipe 李国强's row open, tap 删除, confirm
        View row = rv.getChildAt(1);
        // y is the vertical middle of the second row, and the swipe starts 10 px inside the list's
        // right edge.
        int y = row.getTop() + row.getHeight() / 2, w = rv.getWidth();
        touch(rv, MotionEvent.ACTION_DOWN, w - 10, y);
        // A 200 px drag to the left, ending at w - 210, is the swipe the test uses to open the
        // row's right-side menu.
        touch(rv, MotionEvent.ACTION_MOVE, w - 210, y);
        touch(rv, MotionEvent.ACTION_UP, w - 210, y);
        // A tap at the right edge lands on the delete item of the opened menu.
        touch(rv, MotionEvent.ACTION_DOWN, w - 10, y);
        touch(rv, MotionEvent.ACTION_UP, w - 10, y);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // Only 李国强 may be removed; the other three names stay in order.
        waitFor(() -> column(rv, R.id.tv_name).equals(Arrays.asList("王秀兰", "李子轩", "李晓红")));
        assertEquals("刪除成功", toast());
    }

    private static void touch(View v, int action, float x, float y) {
        // The event has downTime, eventTime and metaState 0 and goes straight to the RecyclerView;
        // it is recycled into the event pool after dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
