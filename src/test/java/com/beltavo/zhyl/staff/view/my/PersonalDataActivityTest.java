/*
 * Robolectric tests of the personal data screen. open builds a fresh instance and waits until the
 * phone field is filled, so each reopen reads the profile again. The first test edits name, sex
 * and birthday, saves through the title bar's right text and checks a second instance. The second
 * test changes the avatar twice through newAvatar, which runs the dialog, intent and result round
 * trip and downloads the image the server then serves for the token.
 */
package com.beltavo.zhyl.staff.view.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RadioButton;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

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
        // Birthday, group and role are joined with spaces and compared in one assertion.
        assertEquals("1988-06-12 护理一组 护理员", text(a, R.id.et_birthday) + " " + text(a, R.id.tv_group) + " " + text(a, R.id.tv_role));

        type(a, R.id.et_name, "李晓明");
        click(a, R.id.rb_male);
        type(a, R.id.et_birthday, "1990-01-02");
        // The right text of the title bar is the save action.
        click(a.getRightText());
        waitFor(() -> a.getString(R.string.successful_operation).equals(toast()));

        // A second instance is built, so the checks read reloaded values rather than the edited
        // views.
        PersonalDataActivity b = open();
        assertEquals("李晓明", text(b, R.id.et_name));
        assertTrue(((RadioButton) b.findViewById(R.id.rb_male)).isChecked());
        assertEquals("1990-01-02", text(b, R.id.et_birthday));
    }

    /** Picks the dialog's entry, answers the intent it starts (of this action) with this result and returns the new avatar's bytes. */
    private static byte[] newAvatar(PersonalDataActivity a, int entry, String action, Intent result, String token) throws Exception {
        // Clears earlier toasts, so the success toast of a previous round cannot satisfy the wait
        // below.
        ShadowToast.reset();
        click(a, R.id.img_head);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(entry));
        assertFalse(dialog.isShowing());
        Intent started = next(a);
        assertEquals(action, started.getAction());
        // Delivers RESULT_OK with the given result Intent as the answer to the started intent.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
        waitFor(() -> a.getString(R.string.successful_operation).equals(toast()));
        // The new avatar is read back through avatar_url in the server profile and fetched with
        // URL.openStream.
        String url = serverGet("ajax/user/profile", token).getAsJsonObject().get("avatar_url").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void avatarFromAlbumOrCameraIsStoredAndServed() throws Exception {
        String token = login();
        PersonalDataActivity a = open();
        // An 8x8 red bitmap is compressed to PNG and registered on the content resolver under the
        // picked uri, so the album branch reads those bytes; the assertion needs the served file
        // to equal them exactly.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/42");
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        assertArrayEquals(png.toByteArray(), newAvatar(a, R.id.tv_bluam, Intent.ACTION_PICK, new Intent().setData(uri), token));

        // The camera result carries the bitmap itself in the "data" extra; the served avatar must
        // equal its JPEG encoding at quality 90, byte for byte.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        assertArrayEquals(jpeg.toByteArray(), newAvatar(a, R.id.tv_cream, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", bitmap), token));
    }
}
