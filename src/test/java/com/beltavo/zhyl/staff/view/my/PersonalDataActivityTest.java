package com.beltavo.zhyl.staff.view.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PersonalDataActivityTest extends AppTest {

    /** The screen, once getInfo has filled it. */
    private static PersonalDataActivity open() {
        PersonalDataActivity a = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        waitFor(() -> PHONE.equals(text(a, R.id.tv_phone)));
        return a;
    }

    @Test
    public void savedDataShowsAfterReload() throws Exception {
        login();
        PersonalDataActivity a = open();
        assertEquals("李晓梅", text(a, R.id.et_name));
        assertTrue(((RadioButton) a.findViewById(R.id.rb_female)).isChecked());
        assertEquals("1988-06-12 护理一组 护理员", text(a, R.id.et_birthday) + " " + text(a, R.id.tv_group) + " " + text(a, R.id.tv_role));

        type(a, R.id.et_name, "李晓明");
        click(a, R.id.rb_male);
        type(a, R.id.et_birthday, "1990-01-02");
        click(a.getRightText());
        waitFor(() -> a.getString(R.string.successful_operation).equals(toast()));

        PersonalDataActivity b = open();
        assertEquals("李晓明", text(b, R.id.et_name));
        assertTrue(((RadioButton) b.findViewById(R.id.rb_male)).isChecked());
        assertEquals("1990-01-02", text(b, R.id.et_birthday));
    }

    @Test
    public void avatarFromAlbumIsUploaded() throws Exception {
        String token = login();
        PersonalDataActivity a = open();
        click(a, R.id.img_head);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_bluam));
        assertFalse(dialog.isShowing());
        Intent pick = next(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/elder.png")));
        waitFor(() -> a.getString(R.string.successful_operation).equals(toast()));
        assertTrue(serverGet("ajax/user/profile", token).getAsJsonObject().get("avatar_url").getAsString()
                .endsWith("/img/elder.png"));
    }
}
