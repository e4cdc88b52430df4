/*
 * Exercises the address list and form against the test server: adding an address, changing one
 * row's phone, deleting that row after first cancelling the confirm dialog, and the form's ordered
 * checks. shown flattens the laid-out rows into "name phone address" lines, and row finds a child
 * by the start of its line, so both see only rows the RecyclerView has created. save builds the
 * form from the intent the list last started and fills fields in FIELDS order. It submits, waits
 * for the form to finish, then pauses and resumes the list before the caller waits for the new
 * contents.
 */
package com.beltavo.zhyl.staff.view.my;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class AddressTest extends AppTest {
    /**
     * The row the server's list is expected to start with; it serves as the ready signal and as
     * the state left after the delete.
     */
    private static final String FIRST = "李晓梅 13800138000 科技园南路18号2栋502\n";
    /**
     * The order here matches the values passed to save: values[i] is typed into FIELDS[i].
     */
    private static final int[] FIELDS = {R.id.et_name, R.id.et_phone, R.id.et_province, R.id.et_city, R.id.et_district, R.id.et_address};

    /** "name phone address" of each row the list shows. */
    private static String shown(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_name, R.id.tv_phone, R.id.tv_address}) {
                TextView t = rv.getChildAt(i).findViewById(id);
                // Rows without these views add nothing; the address ends each line, so line i
                // belongs to child i while every child has all three views.
                if (t != null) s.append(t.getText()).append(id == R.id.tv_address ? "\n" : " ");
            }
        }
        return s.toString();
    }

    private static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // A name that no visible line starts with ends the loop and throws AssertionError.
            if (shown(rv).split("\n")[i].startsWith(name)) return rv.getChildAt(i);
        }
        throw new AssertionError(name + " not shown");
    }

    private static ActivityController<AddressManageActivity> openList() {
        ActivityController<AddressManageActivity> c = Robolectric.buildActivity(AddressManageActivity.class).setup();
        waitFor(() -> shown(c.get().findViewById(R.id.recycler_view)).startsWith(FIRST));
        return c;
    }

    /** Opens the form the list started, types the values given (null keeps the text) and saves. */
    private static void save(ActivityController<AddressManageActivity> list, String... values) {
        AddAddrActivity a = Robolectric.buildActivity(AddAddrActivity.class, next(list.get())).setup().get();
        // A null value leaves that field's current text, and fields past the end of values are not
        // touched, so an edit passes only what it changes.
        for (int i = 0; i < values.length; i++) if (values[i] != null) type(a, FIELDS[i], values[i]);
        click(a, R.id.btn_submit);
        waitFor(a::isFinishing);
        list.pause().resume();
    }

    @Test
    public void addedAddressShowsInList() throws Exception {
        login();
        ActivityController<AddressManageActivity> list = openList();
        click(list.get(), R.id.btn_submit);
        save(list, "张伟", "13912345678", "广东省", "深圳市", "福田区", "福华路8号");
        RecyclerView rv = list.get().findViewById(R.id.recycler_view);
        waitFor(() -> shown(rv).endsWith("\n张伟 13912345678 福华路8号\n"));
    }

    @Test
    public void editThenDeleteWithConfirm() throws Exception {
        login();
        ActivityController<AddressManageActivity> list = openList();
        RecyclerView rv = list.get().findViewById(R.id.recycler_view);
        click(row(rv, "王秀兰").findViewById(R.id.btn_edit));
        // Only the phone is changed, and the old phone must vanish from the list along with the
        // change showing.
        save(list, null, "13911112222");
        waitFor(() -> shown(rv).contains("\n王秀兰 13911112222 莲花路1008号6栋301\n") && !shown(rv).contains("13900000001"));

        click(row(rv, "王秀兰").findViewById(R.id.btn_del));
        // Cancel is tapped first; the row is then found again, showing that cancelling deleted
        // nothing.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        click(row(rv, "王秀兰").findViewById(R.id.btn_del));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
        waitFor(() -> list.get().getString(R.string.successful_operation).equals(toast()) && !shown(rv).contains("王秀兰"));
        assertTrue(shown(rv).startsWith(FIRST));
        assertFalse(confirm.isShowing());
    }

    @Test
    public void formChecksStopAtFirstFailure() throws Exception {
        String token = login();
        // The server's address count before the checks, compared at the end to show nothing was
        // created.
        int before = serverGet("ajax/user/address", token).getAsJsonArray().size();
        AddAddrActivity a = Robolectric.buildActivity(AddAddrActivity.class, new Intent()).setup().get();
        // The toast each tap shows, then the field typed into before the next tap.
        Object[][] steps = {{"请输入联系人", R.id.et_name, "张伟"}, {"请输入手机号", R.id.et_phone, "139"},
                {a.getString(R.string.valid_phone), R.id.et_phone, "13912345678"}, {"请输入省份", R.id.et_province, "广东省"},
                {"请输入城市", R.id.et_city, "深圳市"}, {"请输入区县", R.id.et_district, "福田区"},
                {"请输入详细地址", R.id.et_address, "  "}, {"请输入详细地址", R.id.et_address, ""}};
        for (Object[] step : steps) {
            // Each tap must raise the step's toast; typing the step's value then moves the form on
            // to the next rule, and the last two steps show that a blank and an empty address are
            // both refused.
            clickToasts(a.findViewById(R.id.btn_submit), (String) step[0]);
            type(a, (Integer) step[1], (String) step[2]);
        }
        // No dialog was ever shown and the form stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
        assertEquals(before, serverGet("ajax/user/address", token).getAsJsonArray().size());
    }
}
