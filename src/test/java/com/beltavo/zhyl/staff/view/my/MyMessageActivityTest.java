/*
 * Tests the message list against a server holding more messages than one page of twenty. Opening
 * the list clears the unread count; edit mode shows checkboxes and deletes the checked rows;
 * cancelling edit mode drops checks on rows scrolled off screen. The PageLoader asks for page 2
 * once on reaching the end and for page 1 again on refresh. rows reads the adapter's data, ids
 * joins message ids each followed by a space so prefix checks match whole ids, and field reads
 * private fields by reflection up the class chain.
 */
package com.beltavo.zhyl.staff.view.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.model.MessageData;
import com.beltavo.zhyl.staff.utils.PageLoader;
import com.beltavo.zhyl.staff.view.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import static org.junit.Assert.*;

public class MyMessageActivityTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static List<MessageData> rows(RecyclerView rv) {
        // The cast assumes the list's adapter is a BaseQuickAdapter over MessageData.
        return ((BaseQuickAdapter<MessageData, ?>) rv.getAdapter()).getData();
    }

    private static String ids(List<MessageData> list) {
        StringBuilder s = new StringBuilder();
        // The space after each id means a check such as "msg03 " cannot match a longer id that
        // begins the same way.
        for (MessageData m : list) s.append(m.messageId).append(' ');
        return s.toString();
    }

    @Test
    public void deleteRemovesCheckedRows() throws Exception {
        String token = login();
        // A non-zero static unread count is set first, so the wait proves that opening the screen
        // set it to 0.
        MainActivity.MESSAGE_COUNT = 7;
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitFor(() -> rows(rv).size() == 20 && MainActivity.MESSAGE_COUNT == 0);
        // The server's unread count must be zero as well, not just the app's static.
        assertEquals("0", serverGet("ajax/message/unreadCount", token).getAsString());

        View bar = a.findViewById(R.id.rl_bottom);
        click(a.getRightIcon());
        assertEquals(View.VISIBLE, bar.getVisibility());
        click(a, R.id.tv_del);
        assertEquals("请勾选你要删除的消息", toast());
        // Edit mode is already on; waiting for position 1 to be laid out makes sure both first
        // checkboxes exist.
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        for (int i = 0; i < 2; i++) {
            View cb = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb);
            assertEquals(View.VISIBLE, cb.getVisibility());
            click(cb);
        }
        click(a, R.id.tv_del);
        waitFor(() -> a.getString(R.string.successful_operation).equals(toast()) && !ids(rows(rv)).startsWith("msg01"));
        // The list still holds twenty rows after the reload, and the server's total, read through
        // a one-item page, is 23.
        assertEquals(20, rows(rv).size());
        assertFalse(ids(rows(rv)).contains("msg02"));
        assertTrue(ids(rows(rv)).startsWith("msg03 "));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(23, serverGet("ajax/message/all?pageNum=1&pageSize=1", token).getAsJsonObject().get("total").getAsInt());
    }

    @Test
    public void cancellingEditModeForgetsChecksOnRowsOffScreen() throws Exception {
        login();
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitFor(() -> rows(rv).size() == 20);
        click(a.getRightIcon());
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb));
        rv.scrollToPosition(12);
        // After scrolling to 12, row 0 has no view holder, so its checked box is off screen when
        // edit mode is cancelled.
        waitFor(() -> rv.findViewHolderForAdapterPosition(12) != null && rv.findViewHolderForAdapterPosition(0) == null);
        // The right text and then the right icon leave and re-enter edit mode; after that only row
        // 12 is checked.
        click(a.getRightText());
        click(a.getRightIcon());
        click(rv.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.cb));
        String first = rows(rv).get(0).messageId, other = rows(rv).get(12).messageId;
        click(a, R.id.tv_del);
        waitFor(() -> a.getString(R.string.successful_operation).equals(toast()) && !ids(rows(rv)).contains(other + " "));
        // Row 0 must still be first, which shows its earlier check was forgotten.
        assertTrue(ids(rows(rv)).startsWith(first + " "));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pageLoaderReplacesAppendsAndStops() throws Exception {
        int total = serverGet("ajax/message/all?pageNum=1&pageSize=1", login()).getAsJsonObject().get("total").getAsInt();
        // The total must fit in exactly one more page of twenty, so page 2 reaches the end and
        // page 3 never has a reason to load.
        assertTrue(total > 20 && total <= 40);
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitFor(() -> rows(rv).size() == 20);
        String first = ids(rows(rv));
        // Record the pages the screen's own provider is asked for.
        PageLoader<MessageData> loader = (PageLoader<MessageData>) field(a, "mPageLoader");
        PageLoader.DataProvider<MessageData> provider = (PageLoader.DataProvider<MessageData>) field(loader, "mDataProvider");
        List<Integer> pages = new ArrayList<>();
        // Wraps the screen's own provider so each page request is recorded and still answered by
        // the original.
        loader.setDataProvider((page, size) -> {
            pages.add(page);
            return provider.getData(page, size);
        });

        rv.scrollToPosition(19);
        waitFor(() -> rows(rv).size() == total);
        assertTrue(ids(rows(rv)).startsWith(first));
        rv.scrollToPosition(total - 1);
        waitFor(() -> rv.findViewHolderForAdapterPosition(total - 1) != null);
        // Sleeping and idling the main looper gives any further page request time to show up in
        // pages.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Only page 2 was requested, so reaching the end asked for nothing more.
        assertEquals(Arrays.asList(2), pages);

        ((SwipeRefreshLayout.OnRefreshListener) field(a.findViewById(R.id.refresh_layout), "mListener")).onRefresh();
        waitFor(() -> rows(rv).size() == 20);
        assertEquals(Arrays.asList(2, 1), pages);
        // A refresh replaces the rows rather than appending: back to twenty rows with the first
        // page's ids.
        assertEquals(first, ids(rows(rv)));
    }

    private static Object field(Object o, String name) throws Exception {
        // The loop has no exit condition and ends only by return or throw; it walks from the
        // object's class up to Object and rethrows NoSuchFieldException only at Object, so fields
        // declared in superclasses are found.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c == Object.class) throw e;
            }
        }
    }
}
