/*
 * Covers adding a relative. The first test imports a contact through a fake contacts provider,
 * picks an appellation from a dialog list, requests an SMS code that the test server records,
 * submits, and checks that the new relative appears in the relatives list. The second test walks
 * the form's checks in order: each tap raises the toast of the first unmet rule and opens no
 * request dialog. Contacts answers only two kinds of query, a contact lookup and a phone lookup,
 * and returns rows only for id 7.
 */
package com.beltavo.zhyl.staff.view.my;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AddRelativeActivityTest extends AppTest {

    @Test
    public void importedContactWithSmsCodeShowsInList() throws Exception {
        login();
        // Registering the provider under the contacts authority sends the activity's contact
        // queries to Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ActivityController<AddRelativeActivity> c = Robolectric.buildActivity(AddRelativeActivity.class).setup();
        AddRelativeActivity a = c.get();
        click(a.getRightText());
        Intent pick = next(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds back a pick result whose uri ends in contact id 7, the only id Contacts knows; the
        // phone field must then hold the number without its spaces.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("赵敏", text(a, R.id.et_name));
        assertEquals("13900000009", text(a, R.id.et_phone));

        pickAppellation(a, 1);
        click(a, R.id.btn_send_code);
        // The code is read from the test server only after the server has recorded one for that
        // number.
        waitFor(() -> server.lastCode("13900000009") != null);
        type(a, R.id.et_code, server.lastCode("13900000009"));
        click(a, R.id.rl_add);
        waitFor(a::isFinishing);
        assertEquals("添加成功", toast());
        c.pause().stop().destroy();

        RecyclerView rv = Robolectric.buildActivity(RelativaActivity.class).setup().get().findViewById(R.id.recycler_view);
        // Five rows are expected after the add, so the new relative sits at position 4.
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        rv.scrollToPosition(4); // the new row comes last, below the fold
        waitFor(() -> column(rv, R.id.tv_name).contains("赵敏"));
        // The appellation in the same row as the added name must be the one picked at position 1.
        assertEquals("妈妈", column(rv, R.id.tv_relative).get(column(rv, R.id.tv_name).indexOf("赵敏")));
    }

    @Test
    public void formChecksToastFirstFailureAndSendNothing() throws Exception {
        login();
        AddRelativeActivity a = Robolectric.buildActivity(AddRelativeActivity.class).setup().get();
        View add = a.findViewById(R.id.rl_add), send = a.findViewById(R.id.btn_send_code);
        EditText phone = a.findViewById(R.id.et_phone);
        // Sending a code checks only the phone, so it complains about the phone while the add
        // button still complains about the name.
        clickToasts(send, "请输入手机号");
        clickToasts(add, "请输入姓名");
        type(a, R.id.et_name, "赵敏");
        clickToasts(add, "请输入手机号");
        phone.setText("12900000009");
        clickToasts(add, "请输入正确的手机号");
        clickToasts(send, "请输入正确的手机号");
        phone.setText("13900000009");
        clickToasts(add, "请选择称谓");
        pickAppellation(a, 0);
        clickToasts(add, "请输入验证码");
        // only the appellation picker was shown: no request opened its progress dialog
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private static void pickAppellation(AddRelativeActivity a, int position) {
        click(a, R.id.tv_relative);
        // The picker is the latest dialog; performItemClick with the position as the id selects
        // that entry, and the label shown must equal the appellation resource at the same index.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        list.performItemClick(null, position, position);
        assertEquals(a.getResources().getStringArray(R.array.appellation)[position], text(a, R.id.tv_relative));
    }

    /** The phone's contacts: one person, 赵敏 (id 7), with a number written with spaces. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone lookups come in on a path starting with /data/phones, and the number is
            // returned only when the selection names contact 7, with any spacing around the equals
            // sign.
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if (selection.matches("contact_id\\s*=\\s*7")) phones.addRow(new Object[]{"139 0000 0009"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID});
            // Any other uri counts as a contact lookup matched on its last segment; ids other than
            // 7 give an empty cursor.
            if (uri.getLastPathSegment().equals("7")) contact.addRow(new Object[]{"赵敏", "7"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            // getType, insert, delete and update play no part in the import and just return null
            // or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
