/*
 * Checks that init registers the SDK's two broadcast receivers and its crash handler, and that
 * calls made before the remote service connects are held and delivered once it does. It also
 * checks that unInit removes the receivers. Settings made before init, namely config, locale,
 * orientation and a diagnose url, are read back from the config store afterward.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreInitTest {

    /**
     * True if any receiver registered on the app has a filter that lists the action.
     */
    private static boolean registered(Application app, String action) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(action)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initRegistersReceiversInstallsCrashHandlerAndDeliversPendingCallsOnConnect() throws Exception {
        LilithSDK sdk = CoreTestSupport.freshSdk();
        Application app = RuntimeEnvironment.getApplication();
        // The activity is started with a view intent, so its data uri is what the SDK should store
        // as the launch url.
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?from=mail"))).setup().get();
        final List<Integer> lifeCycle = new ArrayList<>();
        // The observer overrides only onCreate and onStop, so reportPause leaves no trace in
        // lifeCycle.
        ModuleManager.getInstance().registerObserver(new LifeCycleObserver(Activity.class.getName()) {
            @Override
            protected void onCreate() {
                lifeCycle.add(1);
            }

            @Override
            protected void onStop() {
                lifeCycle.add(5);
            }
        }, 1);
        Bundle config = new Bundle();
        config.putString("activate_url", "http://127.0.0.1:18765/activate");
        sdk.setInitConfig(config);
        sdk.setLocale(Locale.JAPAN);
        sdk.setOrientation(6);

        sdk.init(app);
        assertTrue(registered(app, ActionRegistry.SDK_CALLBACK.getAction(app)));
        assertTrue(registered(app, ActionRegistry.VERIFY.getAction(app)));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        sdk.reportOnCreate(activity);
        sdk.reportStop(activity);
        sdk.addDiagnoseUrl(new URL("http://127.0.0.1:18765/diagnose"));
        sdk.reportPause(activity);
        // The SDK is still not connected here, so the calls above wait in pendingTasks until it
        // is.
        assertNull(sdk.getRemoteService());

        // Idling the main looper lets the service connection complete; the wait then also requires
        // pendingTasks to be empty.
        ShadowLooper.idleMainLooper();
        CoreTestSupport.waitFor(() -> sdk.getRemoteService() != null && sdk.pendingTasks.isEmpty());
        ConfigStore store = (ConfigStore) ModuleManager.getInstance().getManager(0);
        assertEquals("http://127.0.0.1:18765/activate", store.getString("activate_url"));
        // Locale.JAPAN is stored in its toString form, ja_JP, and the same value is added to the
        // common request params.
        assertEquals("ja_JP", store.getString("locale"));
        Map<String, String> params = new HashMap<>();
        ModuleManager.getInstance().addCommonParams(params);
        assertEquals("ja_JP", params.get("locale"));
        assertEquals("6", store.getString("orientation"));
        assertEquals("http://127.0.0.1:18765/diagnose", store.getString("diagnose_urls"));
        CoreTestSupport.waitFor(() -> "game://open?from=mail".equals(store.getString("launch_url")));
        // Create and then stop reach the observer in the order they were called before the SDK
        // connected.
        assertEquals("[1, 5]", lifeCycle.toString());
        assertEquals("game://open?from=mail", sdk.getLaunchUrl());
        // unInit unregisters both receivers that init registered.
        sdk.unInit();
        assertFalse(registered(app, ActionRegistry.SDK_CALLBACK.getAction(app)));
        assertFalse(registered(app, ActionRegistry.VERIFY.getAction(app)));
    }
}
