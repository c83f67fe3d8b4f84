package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galnotra.sdk.abroad.activity.BindActivity;
import com.galnotra.sdk.base.activity.VerifyServiceActivity;
import com.galnotra.sdk.common.constant.LoginType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreVerifyReceiverTest {
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void verifyEventsStartBindOrVerifyServiceOrFailWhileACaptchaRuns() throws Exception {
        LilithSDK sdk = CoreTestSupport.freshSdk();
        Application app = RuntimeEnvironment.getApplication();
        sdk.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.reportResume(activity);
        Intent verify = new Intent(ActionRegistry.Actions.verifyAction(app)).setPackage(app.getPackageName());

        app.sendBroadcast(new Intent(verify).putExtra("type", 1000));
        ShadowLooper.idleMainLooper();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(LoginType.TYPE_GOOGLE_LOGIN, bind.getSerializableExtra(BindActivity.EXTRA_BIND_TYPE));

        Intent start = new Intent(verify).putExtra("type", 1004).putExtra("verify_service_type", "captcha")
                .putExtra("notify_url", "http://127.0.0.1:18765/notify").putExtra("context", "ctx").putExtra("flag", "f1");
        app.sendBroadcast(start);
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("f1", service.getStringExtra("flag"));
        assertEquals("http://127.0.0.1:18765/notify", service.getStringExtra("notify_url"));

        sdk.isCaptchaing = true;
        app.sendBroadcast(start);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent failure = sent.get(sent.size() - 1);
        assertEquals(1005, failure.getIntExtra("type", -1));
        assertEquals(100, failure.getIntExtra("error_code", -1));
        assertEquals("f1", failure.getStringExtra("flag"));
    }
}
