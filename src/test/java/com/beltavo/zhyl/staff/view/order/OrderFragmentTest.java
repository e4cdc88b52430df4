/*
 * Robolectric test of the order tab of MainActivity. The first order is received and the second is
 * refused with the first reason of a list dialog; the first is then completed through a confirm
 * dialog, and each step is seen in the status texts that tasks reads from the first two rows. The
 * refused order is finally fetched through DataManager to check its status and the remark of its
 * last process entry.
 */
package com.beltavo.zhyl.staff.view.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.DataManager;
import com.beltavo.zhyl.staff.data.model.OrderData;
import com.beltavo.zhyl.staff.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class OrderFragmentTest extends AppTest {

    @Test
    public void receiveRefuseWithReasonAndCompleteMoveTheOrders() throws Exception {
        login();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m, R.id.tab_order);
        // instanceof is false for null, so this waits both for the "service" fragment to be added
        // and for its type.
        waitFor(() -> m.getSupportFragmentManager().findFragmentByTag("service") instanceof OrderFragment);
        RecyclerView rv = m.getSupportFragmentManager().findFragmentByTag("service").getView().findViewById(R.id.recycler_view);
        waitFor(() -> tasks(rv).equals(Arrays.asList("待接单", "待接单")));

        click(rv.getChildAt(0).findViewById(R.id.btn_receive)); // wo1001
        waitFor(() -> tasks(rv).equals(Arrays.asList("服务中", "待接单")));

        // Refusing opens a list of reasons; position 0 is the reason later expected as the remark
        // 时间冲突.
        click(rv.getChildAt(1).findViewById(R.id.btn_refuse)); // wo1002
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        waitFor(() -> tasks(rv).equals(Arrays.asList("服务中", "已拒单")));

        View confirm = rv.getChildAt(0).findViewById(R.id.btn_confirm);
        // The confirm button must be visible on the first row, now in service, before it is
        // clicked.
        assertEquals(View.VISIBLE, confirm.getVisibility());
        click(confirm);
        // Completion needs a second tap, in the confirm dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor(() -> tasks(rv).equals(Arrays.asList("已服务", "已拒单")));

        List<OrderData> refused = new ArrayList<>();
        // getWorkById is subscribed to and may emit later, hence the wait on the collected list.
        DataManager.get().getWorkById("wo1002").subscribe(refused::add);
        waitFor(() -> !refused.isEmpty());
        assertEquals(3, refused.get(0).status);
        // The refusal reason is read from the last entry, size - 1, of the order's process list.
        assertEquals("时间冲突", refused.get(0).lstProcessInfo.get(refused.get(0).lstProcessInfo.size() - 1).remark);
    }

    /** Status texts of the first two rows (wo1001, wo1002). */
    private static List<String> tasks(RecyclerView rv) {
        List<String> all = column(rv, R.id.tv_task_name);
        // With fewer than two rows, the whole list is returned instead of calling subList(0, 2),
        // which would throw; the equality check then just fails and waitFor keeps polling.
        return all.size() < 2 ? all : all.subList(0, 2);
    }
}
