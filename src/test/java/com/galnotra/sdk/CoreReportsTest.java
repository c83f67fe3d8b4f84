/*
 * Tests the SDK's report calls, current-user queries, customer-service proxy, crash handling and
 * asynchronous device results against a local test server. setUp connects a fresh SDK, sets user
 * 77 as the current user, and adds an observer that records raw messages. Server-side results are
 * checked by polling the requests that server.GameServer has recorded, through waitFor and the
 * reports helper.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.galnotra.sdk.base.activity.SDKBrowserActivity;
import com.galnotra.sdk.base.model.RoleInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.ICrashReporter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreReportsTest {
    private final List<Object[]> events = new ArrayList<>();
    private Application app;
    private LilithSDK sdk;

    @Before
    public void setUp() throws Exception {
        sdk = CoreTestSupport.freshSdk();
        app = RuntimeEnvironment.getApplication();
        sdk.init(app);
        CoreTestSupport.waitFor(() -> sdk.getRemoteService() != null);
        ((ConfigStore) ModuleManager.getInstance().getManager(0)).setCurrentUser(
                new User(77, "t77", LoginType.TYPE_QUICK_LOGIN, new UserInfo(true, "10.1.1.1")));
        sdk.addSDKObserver(new SDKObserver() {
            @Override
            public void update(Object message) {
                events.add((Object[]) message);
            }
        });
    }

    @Test
    public void reportsReachTheServiceAndServer() throws Exception {
        // The report calls return true here; whether each one reached the server is polled below,
        // because sending is asynchronous.
        assertTrue(sdk.report("level_up", "game", "7"));
        assertTrue(sdk.reportWithRevenue("order-9", "gems", "USD", 4.99));
        assertTrue(sdk.reportToLilith("tutorial_done"));
        assertTrue(sdk.reportToLilithImmediate("boss_kill"));
        RoleInfo role = new RoleInfo();
        role.put("role_name", "Ayla");
        // Role info is reported with a null first argument, yet its role name still appears in a
        // served report.
        sdk.reportRoleInfo(null, 1, role);
        sdk.reportDownload("res.pak", 5, "t0", "t1", true);
        CoreTestSupport.waitFor(() -> CoreTestSupport.served("/report", "\"event\":\"level_up\"")
                && CoreTestSupport.served("/report", "order-9")
                && CoreTestSupport.served("/report", "\"event\":\"tutorial_done\"")
                && CoreTestSupport.served("/report", "\"event\":\"boss_kill\"")
                && CoreTestSupport.served("/report", "Ayla") && CoreTestSupport.served("/report", "res.pak"));
        // The uid and ip come from the user set in setUp.
        assertEquals(77, sdk.queryCurrentUser().getAppUid());
        assertEquals("10.1.1.1", sdk.queryCurrentUserInfo().getIp());
        assertTrue(sdk.clearAutoLogin());
        // clearAutoLogin also clears the current user.
        assertNull(sdk.queryCurrentUser());
    }

    @Test
    public void customerServiceGoesThroughTheProxy() throws Exception {
        Map<String, String> message = new HashMap<>();
        message.put("uid", "77");
        message.put("text", "Your refund is done");
        // The message is posted before the listener is set, and the count of 1 still reaches the
        // listener.
        HttpUtils.post(app, "/cs/message", message);
        final int[] count = {-1};
        sdk.setCustomerServiceListener(c -> count[0] = c);
        CoreTestSupport.waitFor(() -> count[0] == 1);
        assertEquals(1, sdk.getUnreadMsgCount());

        Bundle extra = new Bundle();
        extra.putString("server", "s12");
        sdk.saveExtraInfo(extra);
        // The extra info is saved on the server, and the conversation url later carries it as
        // server=s12.
        CoreTestSupport.waitFor(() -> CoreTestSupport.served("/cs/extra", "s12"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.showFAQs(activity, null);
        // The FAQ url is built with the current user's uid.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_url").contains("/cs/faq?uid=77"));
        sdk.showConversation(activity, null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("extra_url").contains("server=s12"));

        sdk.startBrowserActivity(activity, "http://127.0.0.1:18765/news", "News", 1);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDKBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("News", browser.getStringExtra("extra_title"));
        assertEquals(1, browser.getIntExtra("extra_orientation", -1));
    }

    /**
     * Counts recorded requests whose body, the second element, names the event and contains the
     * message.
     */
    private static long reports(String event, String message) {
        return server.GameServer.requests.stream()
                .filter(r -> r[1].contains("\"event\":\"" + event + "\"") && r[1].contains(message)).count();
    }

    /** Each crash: the game's reporter, then the SDK's log once, then the handler from before the game once. */
    private void crashOnce(List<Throwable> handed, String message) throws Exception {
        IllegalStateException crash = new IllegalStateException(message);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The crash is passed on to the handler that was installed before, which recorded it.
        assertEquals(crash, handed.get(handed.size() - 1));
        CoreTestSupport.waitFor(() -> reports("crash", message) > 0 && reports("error_log", message) > 0);
        // After both reports have arrived, waiting 200 ms more gives any duplicate crash report
        // time to show up before the count of exactly one is checked.
        Thread.sleep(200);
        assertEquals(1, reports("crash", message));
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOnAfterRestartAndReinit() throws Exception {
        final List<Throwable> handed = new ArrayList<>();
        // The handler the SDK passes crashes on to is replaced with one that records them.
        sdk.defaultExceptionHandler = (t, e) -> handed.add(e);
        ICrashReporter.init();
        crashOnce(handed, "boom in level 3");

        // Restart event 2 is sent, and 400 ms of main-looper time lets the setup finish before the
        // next crash.
        app.sendBroadcast(new Intent(ActionRegistry.SDK_CALLBACK.getAction(app)).setPackage(app.getPackageName())
                .putExtra("type", 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        crashOnce(handed, "boom after restart");

        sdk.unInit();
        sdk.init(app);
        CoreTestSupport.waitFor(() -> sdk.getRemoteService() != null);
        crashOnce(handed, "boom after reinit");
        // Three crashes were each handed on once, so neither the restart nor unInit followed by
        // init left a doubled chain of handlers.
        assertEquals(3, handed.size());
    }

    @Test
    public void deviceScoreAndQrCodeComeBackAsEvents() throws Exception {
        sdk.getDeviceScore();
        sdk.generateQRCode(64, 64);
        CoreTestSupport.waitFor(() -> events.size() == 2);
        // The two results can come back in either order, so each one is picked by its type: 25 for
        // the QR code and 33 for the score.
        Object[] qr = events.get(0)[0].equals(25) ? events.get(0) : events.get(1);
        Object[] score = events.get(0)[0].equals(33) ? events.get(0) : events.get(1);
        assertEquals(true, qr[1]);
        // The QR message carries success and the path of a file that is not empty.
        assertTrue(new File((String) qr[2]).length() > 0);
        assertTrue(Integer.parseInt((String) score[1]) > 0);
    }
}
