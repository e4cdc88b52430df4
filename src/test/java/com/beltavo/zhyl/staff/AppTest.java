package com.beltavo.zhyl.staff;

import android.app.Activity;
import android.content.Intent;
import android.app.Application;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.beltavo.zhyl.staff.data.UserManager;
import com.beltavo.zhyl.staff.data.model.PersonInfoData;
import com.beltavo.zhyl.staff.standin.StandInServer;
import com.beltavo.zhyl.staff.utils.MD5Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stand-in server runs once per test class on the port of the base_url
 * setting; waitFor lets the io thread answer and runs the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "a123456";
    protected static StandInServer server;

    @Before
    public void setUp() throws Exception {
        // the user has granted what the manifest asks for, so BaseActivity starts no permission request
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // ButterKnife blocks clicks until a posted reset runs; one left over from an earlier test must not block this one
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // each test is a fresh process: the account is read back from this application's preferences
        setStatic(UserManager.class, "instance", null);
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        server = StandInServer.start(Uri.parse(baseUrl).getPort());
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper, with the io thread's answers, until the condition holds (5 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Logs the seed account in straight at the server and stores its token, as LoginActivity does. */
    protected static String login() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                RuntimeEnvironment.getApplication().getString(R.string.base_url) + "app/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"phone\":\"" + PHONE + "\",\"pwd\":\"" + MD5Utils.encryptMD5(PASSWORD) + "\",\"type\":1}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        PersonInfoData info = new PersonInfoData();
        info.token = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("respBody").getAsString();
        UserManager.get().setUser(new UserManager.Account(info));
        return info.token;
    }

    /** respBody of a GET straight at the stand-in server. */
    protected static JsonElement serverGet(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                RuntimeEnvironment.getApplication().getString(R.string.base_url) + path).openConnection();
        c.setRequestProperty("token", token);
        try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject().get("respBody");
        }
    }

    /** The next activity the given one started; null if none. */
    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * A tap on a laid-out view. ButterKnife's debounce posts its re-enabling through the view,
     * which runs only once the view's window is attached and the looper runs.
     */
    protected static void click(View v) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        v.performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** A tap on the activity's view with this id. */
    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clears the toasts, taps the view and expects this toast. */
    protected static void clickToasts(View v, String toast) {
        ShadowToast.reset();
        click(v);
        assertEquals(toast, toast());
    }

    /** The text of the latest toast. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the text into the activity's EditText with this id. */
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the activity's TextView with this id. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the view with this id in each shown row. */
    protected static List<String> column(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null) texts.add(t.getText().toString());
        }
        return texts;
    }

    /** Every cell of every TableRow under the view lies whole inside its row's padding (Robolectric's screen is 320 dp wide). */
    protected static void assertCellsInsideRows(View v) {
        if (v instanceof TableRow) {
            TableRow row = (TableRow) v;
            assertTrue(row.getWidth() > 0);
            for (int i = 0; i < row.getChildCount(); i++) {
                View cell = row.getChildAt(i);
                assertTrue(cell.getLeft() >= row.getPaddingLeft() && cell.getRight() <= row.getWidth() - row.getPaddingRight());
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) assertCellsInsideRows(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Form checks: each case types its texts into the fields, taps the button and expects its last text as the toast. */
    protected static void formCases(Activity a, int button, int[] fields, String[][] cases) {
        for (String[] k : cases) {
            for (int i = 0; i < fields.length; i++) type(a, fields[i], k[i]);
            click(a, button);
            assertEquals(k[fields.length], toast());
        }
    }
}
