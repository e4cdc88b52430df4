/*
 * Robolectric tests of the relative detail screen, started with the Intent that a head tap on the
 * first relatives row produces. The test checks the six shown fields and picks a new appellation
 * from a list dialog. It then saves, which must finish the screen, and reloads the list to see the
 * change. A second instance from the same Intent checks that the close button finishes the screen.
 */
package com.beltavo.zhyl.staff.view.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RelationDetailActivityTest extends AppTest {

    @Test
    public void showsRelativeAndSavedAppellationShowsAfterReload() throws Exception {
        login();
        RelativaActivity list = Robolectric.buildActivity(RelativaActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Waits until all 4 rows are bound before tapping the first one.
        waitFor(() -> rv.getChildCount() == 4);
        click(rv.getChildAt(0).findViewById(R.id.img_head));
        // The captured Intent is reused to build both detail instances, since Robolectric does not
        // launch it.
        Intent intent = next(list);

        RelationDetailActivity d = Robolectric.buildActivity(RelationDetailActivity.class, intent).setup().get();
        // All six fields are compared as one list, so a failure shows every value at once.
        assertEquals(Arrays.asList("王秀兰", "母亲", "女", "13900000001", "1958-03-08", "440305195803080026"), Arrays.asList(
                text(d, R.id.tv_name), text(d, R.id.tv_relation), text(d, R.id.tv_sex), text(d, R.id.tv_phone),
                text(d, R.id.tv_birthday), text(d, R.id.tv_id)));
        assertCellsInsideRows(d.findViewById(android.R.id.content));
        // The appellation row opens a list dialog; position 1 is the entry expected to show as 妈妈.
        click(d, R.id.rl_relation);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        assertEquals("妈妈", text(d, R.id.tv_relation));
        click(d, R.id.rl_save);
        // Saving finishes the screen, and the toast is checked only after that.
        waitFor(d::isFinishing);
        assertEquals("修改成功", toast());

        RecyclerView reloaded = Robolectric.buildActivity(RelativaActivity.class).setup().get().findViewById(R.id.recycler_view);
        // A fresh list shows the first relative's new appellation; the other three stay as they
        // were.
        waitFor(() -> column(reloaded, R.id.tv_relative).equals(Arrays.asList("妈妈", "父亲", "儿子", "姐姐")));

        RelationDetailActivity closed = Robolectric.buildActivity(RelationDetailActivity.class, intent).setup().get();
        assertFalse(closed.isFinishing());
        click(closed, R.id.btn_close);
        assertTrue(closed.isFinishing());
    }
}
