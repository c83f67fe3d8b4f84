/*
 * Robolectric tests for how a connected SDK turns broadcasts on its callback and verify actions
 * into observer callbacks, dialogs, started activities and server reports. setUp builds a fresh
 * SDK, waits for its remote service, and adds an observer that records raw messages in events and
 * typed callbacks as strings in calls. Server effects happen on other threads, so they are polled
 * with waitFor.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.galnotra.sdk.abroad.activity.BindActivity;
import com.galnotra.sdk.base.activity.SDKBrowserActivity;
import com.galnotra.sdk.base.activity.VerifyServiceActivity;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.base.observer.UILessSDKObserver;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreEventsTest {
    private final List<String> calls = new ArrayList<>();
    private final List<Object[]> events = new ArrayList<>();
    private Application app;
    private LilithSDK sdk;

    @Before
    public void setUp() throws Exception {
        sdk = CoreTestSupport.freshSdk();
        app = RuntimeEnvironment.getApplication();
        sdk.init(app);
        // init leaves the remote service null until the connection completes, as CoreInitTest
        // checks, so each test starts only once it is set.
        CoreTestSupport.waitFor(() -> sdk.getRemoteService() != null);
        sdk.addSDKObserver(new UILessSDKObserver() {
            public void update(Object message) {
                events.add((Object[]) message);
                // The message is recorded before the base class handles it, so events gets an
                // entry even for types, such as 33, that no typed callback here reports.
                super.update(message);
            }

            public void onLoginFinish(long uid, String token, LoginType type, String ip) {
                calls.add("login " + uid + " " + token + " " + type + " " + ip);
            }

            public void onLoginFailed(LoginType type, int code) { calls.add("loginFailed " + type + " " + code); }

            public void onPayFinish(boolean ok, int code, String sku, PayType type) {
                calls.add("pay " + ok + " " + code + " " + sku + " " + type);
            }

            protected void onGetConsumeGoods(String[] goods) { calls.add("goods " + Arrays.toString(goods)); }

            public void userDoInProtocolView(boolean agree) { calls.add("protocol " + agree); }
        });
    }

    private Intent event(int type) {
        // The broadcast is scoped to the app's package so that only this app's receivers get it;
        // the type extra selects which event the SDK handles.
        return new Intent(ActionRegistry.SDK_CALLBACK.getAction(app)).setPackage(app.getPackageName())
                .putExtra("type", type);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Under Robolectric, sendBroadcast only queues delivery; idling the main looper runs the
        // receiver, and anything it posts, before the next line.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eventsReachObserversWithTheSendersValues() throws Exception {
        ((ConfigStore) ModuleManager.getInstance().getManager(0)).setCurrentUser(
                new User(42, "tok", LoginType.TYPE_GOOGLE_LOGIN, new UserInfo(false, "10.0.0.7")));
        // The ip in the expected login string comes from the current user set above, not from the
        // broadcast, which carries only uid, token and login type.
        send(event(3).putExtra("uid", 42L).putExtra("token", "tok").putExtra("login_type", LoginType.TYPE_GOOGLE_LOGIN));
        send(event(3).putExtra("success", false).putExtra("login_type", LoginType.TYPE_QUICK_LOGIN).putExtra("", 7));
        send(event(5).putExtra("success", true).putExtra("price", 499).putExtra("item_id", "gem_1")
                .putExtra("pay_type", PayType.TYPE_GOOGLE));
        send(event(19).putExtra("goods_skus", new String[]{"a", "b"}));
        send(event(35).putExtra("success", true));
        send(event(33).putExtra("device_score", "88"));
        // Events 22 and 31 add nothing to calls; the file name from 22 shows up only in the server
        // report awaited below.
        send(event(22).putExtra("fileName", "patch.zip").putExtra("fileSize", 10).putExtra("result", true));
        send(event(31).putExtra("success", false));

        assertEquals(Arrays.asList("login 42 tok TYPE_GOOGLE_LOGIN 10.0.0.7", "loginFailed TYPE_QUICK_LOGIN 7",
                "pay true 499 gem_1 TYPE_GOOGLE", "goods [a, b]", "protocol true"), calls);
        // events.get(5) is the sixth message, the one from event 33, after the two login events,
        // pay, goods and protocol; its score string arrives unchanged.
        assertEquals("[33, 88]", Arrays.toString(events.get(5)));
        assertFalse(sdk.initSuccess);
        // Reports are posted to the local test server off the main thread, so the test polls until
        // all three bodies have been served.
        CoreTestSupport.waitFor(() -> CoreTestSupport.served("/report", "\"end_login\"")
                && CoreTestSupport.served("/report", "\"pay_success\"") && CoreTestSupport.served("/report", "patch.zip"));
    }

    @Test
    public void eventDialogsShowAndTheirButtonsAct() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Dialogs need an activity, and reportResume is how this test gives the SDK one to show
        // them on.
        sdk.reportResume(activity);
        send(event(13).putExtra("alert_msg", "Maintenance").putExtra("negative_title", "Later")
                .putExtra("positive_title", "OK"));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Maintenance", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isShowing());

        send(event(26).putExtra("alert_msg", "Update?").putExtra("negative_title", "No").putExtra("positive_title", "Yes"));
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        send(event(26).putExtra("alert_msg", "Again?"));
        // While the first update dialog is still showing, a second event 26 does not replace it.
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button clears pendingDialog and tells observers with a message of type 26
        // and false.
        assertNull(sdk.pendingDialog);
        assertEquals("[26, false]", Arrays.toString(events.get(events.size() - 1)));

        send(event(18));
        AlertDialog abnormal = ShadowAlertDialog.getLatestAlertDialog();
        // Event 18 needs no extras, because its message comes from the SDK's own string resource.
        assertEquals(app.getString(R.string.lilith_sdk_order_abnormal_to_daike), shadowOf(abnormal).getMessage().toString());
        abnormal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDKBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The positive button opens the SDK browser on a url flagged with order_abnormity=true.
        assertTrue(browser.getStringExtra("extra_url").contains("order_abnormity=true"));

        activity.finish();
        send(event(18));
        // Once the activity has finished, event 18 shows no new dialog, so the latest dialog is
        // still the earlier one.
        assertSame(abnormal, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void restartEventReleasesAndSetsTheMainProcessUpAgain() {
        send(event(2));
        send(event(33).putExtra("device_score", "1"));
        // For a while after event 2, events are not delivered: the score sent straight away leaves
        // events empty.
        assertTrue(events.isEmpty());
        // After 400 ms of main-looper time the delayed setup has run, and the same observer gets
        // the next score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        send(event(33).putExtra("device_score", "2"));
        assertEquals("[33, 2]", Arrays.toString(events.get(0)));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.reportResume(activity);
        send(new Intent(ActionRegistry.VERIFY.getAction(app)).setPackage(app.getPackageName()).putExtra("type", 1000));
        assertEquals(BindActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only one receiver answers the verify broadcast, so one BindActivity start is queued, not
        // two.
        assertNull("the receiver of before the restart is gone", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void verifyEventsStartBindOrVerifyServiceOrFailWhileACaptchaRuns() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.reportResume(activity);
        Intent verify = new Intent(ActionRegistry.VERIFY.getAction(app)).setPackage(app.getPackageName());

        app.sendBroadcast(new Intent(verify).putExtra("type", 1000));
        ShadowLooper.idleMainLooper();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        // With only the type set, the bind screen opens for Google login.
        assertEquals(LoginType.TYPE_GOOGLE_LOGIN, bind.getSerializableExtra(BindActivity.EXTRA_BIND_TYPE));

        Intent start = new Intent(verify).putExtra("type", 1004).putExtra("verify_service_type", "captcha")
                .putExtra("notify_url", "http://127.0.0.1:18765/notify").putExtra("context", "ctx").putExtra("flag", "f1");
        app.sendBroadcast(start);
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyServiceActivity.class.getName(), service.getComponent().getClassName());
        // flag and notify_url pass from the broadcast to the started activity unchanged.
        assertEquals("f1", service.getStringExtra("flag"));
        assertEquals("http://127.0.0.1:18765/notify", service.getStringExtra("notify_url"));

        // With a captcha already running, the same request starts no activity and is answered by a
        // broadcast instead.
        sdk.isCaptchaing = true;
        app.sendBroadcast(start);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The SDK's reply is the last broadcast the app sent; it carries type 1005, error code 100
        // and the request's flag.
        Intent failure = sent.get(sent.size() - 1);
        assertEquals(1005, failure.getIntExtra("type", -1));
        assertEquals(100, failure.getIntExtra("error_code", -1));
        assertEquals("f1", failure.getStringExtra("flag"));
    }
}
