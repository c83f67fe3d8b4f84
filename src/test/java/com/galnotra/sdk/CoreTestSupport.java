/*
 * Builds a new SDK singleton for tests that need the remote service, and offers a polling wait and
 * a lookup in the local game server's request log. freshSdk restores the startup crash handler,
 * starts the server on port 18765, releases ModuleManager and registers a Robolectric-built
 * SDKRemoteService binder, so a later bindService for that intent connects to it. It then puts a
 * reflectively constructed LilithSDK into the static sInstance field.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.galnotra.sdk.base.service.SDKRemoteService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Helpers of the core tests: a fresh SDK whose service binder is registered as the host would, and waits. */
public final class CoreTestSupport {
    /**
     * Captured once when the class loads, before any SDK in the test run could install its own
     * handler.
     */
    private static final Thread.UncaughtExceptionHandler ORIGINAL = Thread.getDefaultUncaughtExceptionHandler();

    private CoreTestSupport() {
    }

    /** A new SDK (the crash handler of an earlier one taken away) with the service binder registered. */
    static LilithSDK freshSdk() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(ORIGINAL);
        server.GameServer.start(18765);
        ModuleManager.getInstance().release();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SDKRemoteService.class);
        SDKRemoteService service = Robolectric.buildService(SDKRemoteService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, SDKRemoteService.class), service.onBind(intent));
        Constructor<LilithSDK> c = LilithSDK.class.getDeclaredConstructor();
        c.setAccessible(true);
        LilithSDK sdk = c.newInstance();
        Field f = LilithSDK.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, sdk);
        return sdk;
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms each round, so a condition
     * gets roughly ten seconds; the final assert turns a timeout into a test failure instead of
     * returning quietly.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * True when some recorded request has exactly this path and a second element containing the
     * text; a request to any other path never matches.
     */
    public static boolean served(String path, String text) {
        for (String[] r : server.GameServer.requests) {
            if (r[0].equals(path) && r[1].contains(text)) {
                return true;
            }
        }
        return false;
    }
}
