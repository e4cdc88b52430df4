package com.beltavo.zhyl.staff;

import android.net.Uri;

import com.beltavo.zhyl.staff.data.UserManager;
import com.beltavo.zhyl.staff.data.model.PersonInfoData;
import com.beltavo.zhyl.staff.standin.StandInServer;
import com.beltavo.zhyl.staff.utils.MD5Utils;
import com.google.gson.JsonParser;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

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
    public void startServer() throws Exception {
        // ButterKnife blocks clicks until a posted reset runs; one left over from an earlier test must not block this one
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        server = StandInServer.start(Uri.parse(baseUrl).getPort());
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
}
