package com.velrivik.smartbjb;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.velrivik.cloud.SdkDeviceManagerComplex;
import com.velrivik.cloud.SdkUserManager;
import com.velrivik.cloud.xlink.base.XLinkSdk;
import com.velrivik.cloud.xlink.http.HttpClient;
import com.velrivik.smartbjb.activity.MainActivity;
import com.velrivik.smartbjb.activity.StartActivity;
import com.velrivik.smartbjb.base.AppManager;
import com.velrivik.smartbjb.base.TBSmartHomeManager;
import com.velrivik.smartbjb.view.SlidingMenu;
import com.velrivik.smarthome.TBUserManager;
import com.velrivik.sysServer.NetworkBroadcastReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudServer;
import standin.lan.LanDevices;
import standin.nativelib.ShadowTBSmartHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

/** Runs the app as it is joined: XApp from the manifest, the stand-ins, the cloud server on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static CloudServer cloud;
    protected Application app;

    @BeforeClass
    public static void startCloud() throws Exception {
        if (cloud == null) {
            cloud = new CloudServer(0);
            cloud.start();
            System.setProperty("xlink.api.url", cloud.getBaseUrl());
        }
    }

    @Before
    public void freshMachine() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LanDevices.reset();
        killProcess();
    }

    /**
     * The process ends with the test: the cloud's answers still on their way are queued on this test's main
     * looper, which Robolectric clears, not on the next test's.
     */
    @After
    public void endProcess() throws InterruptedException {
        ThreadPoolExecutor http = (ThreadPoolExecutor) ((AsyncHttpClient) getStaticField(HttpClient.class, "mClient")).getThreadPool();
        while (http.getActiveCount() > 0) {
            Thread.sleep(20);
        }
    }

    /** What the end of the app's process clears: its singletons and the library's memory (files stay). */
    protected void killProcess() {
        if (AppManager.getInstance() != null) AppManager.getInstance().finishAllActivity();
        setStaticField(AppManager.class, "instance", null);
        setStaticField(TBSmartHomeManager.class, "tbSmartHomeManager", null);
        TBUserManager user = getStaticField(TBUserManager.class, "mTBUserManager");
        if (user != null) user.free(); // its login retries and user-info polls end with the process
        setStaticField(SdkUserManager.class, "userManager", null);
        setStaticField(SdkDeviceManagerComplex.class, "mCloudDeviceManager", null);
        setStaticField(NetworkBroadcastReceiver.class, "networkBroadcastReceiver", null);
        setStaticField(XLinkSdk.class, "mCallback", null);
        setStaticField(XLinkSdk.class, "mObject", null);
        setStaticField(XLinkSdk.class, "mExceptionCallback", null);
        setStaticField(EventBus.class, "defaultInstance", null);
        setStaticField(MainActivity.class, "currentDevice1", null);
        ShadowTBSmartHome.reset();
    }

    /** Starts the app from its launcher and returns the screen the splash opens. */
    protected Activity startApp() {
        Robolectric.buildActivity(StartActivity.class).setup();
        idle(1500);
        return next();
    }

    /**
     * From the app's start: a fresh account in the cloud, the login screen filled in and sent, MainActivity
     * opened. With deviceOnLan, the stand-in closestool is already on the home Wi-Fi, so the device page finds it.
     */
    protected MainActivity loginToMain(String phone, boolean deviceOnLan) {
        if (deviceOnLan) {
            System.setProperty("standin.devices", "ACCF23A1B2C3:1001:lan");
            LanDevices.reset();
            System.clearProperty("standin.devices");
        }
        cloud.addUser(phone, "secret1", "Tester");
        Activity login = startApp();
        type(login, R.id.edt_login_name, phone);
        type(login, R.id.edt_login_pass, "secret1");
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = next();
        idle(4000);
        return main;
    }

    /** A finger drag across the main screen at mid height. */
    protected void swipe(SlidingMenu menu, float from, float to) {
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
        for (int i = 1; i <= 5; i++) {
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 5, 200, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, 200, 0));
        idle(500);
    }

    /** Another phone logs in to the same account: the cloud ends the app's token. */
    protected void loginFromSecondPhone(String phone) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(cloud.getBaseUrl() + "/v2/user_auth").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"corp_id\":\"YOUR_CORP_ID\",\"phone\":\"" + phone + "\",\"password\":\"secret1\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** Opens the side menu from the device page and taps its header: the profile page (UserInfoFragment). */
    protected void openUserInfo(MainActivity main) {
        click(main, R.id.rl_back_btn);
        click(main, R.id.rl_header);
        waitFor(() -> main.findViewById(R.id.rl_userinfo_nickname) != null);
    }

    /** Opens the activity the current screen asked for. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the main looper and the real threads (HTTP) run until the condition holds, 10 s at most. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    protected void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void assertScreen(Class<? extends Activity> expected, Activity actual) {
        assertEquals(expected, actual.getClass());
    }
}
