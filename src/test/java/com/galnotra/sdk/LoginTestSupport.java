/*
 * Shared steps for the login tests: init resets the SDK, device and server state; start and
 * startedBy launch screens and keep their controllers until end tears them down; signIn, click and
 * broadcast fake user actions and read what the SDK sent. Tests call init first, and every screen
 * started afterwards stays alive until the next end or init, which calls end.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Login tests' helpers: a fresh SDK on a new device, protocol agreed; screens; waits; broadcasts. */
public final class LoginTestSupport {
    /**
     * Controllers of every screen started since the last end, in start order.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private LoginTestSupport() {
    }

    /** Starts the screen; end() destroys it, so its callbacks leave ModuleManager. */
    public static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup runs the screen through create, start and resume, so its views exist on return.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** Makes the SDK call from the game's screen and starts the screen that the call started. */
    public static <T extends android.app.Activity> T startedBy(Class<T> type,
            java.util.function.Consumer<android.app.Activity> call) {
        android.app.Activity game = start(android.app.Activity.class, null);
        call.accept(game);
        // The intent the SDK call fired; the assert fails if it aimed at another screen, and the
        // lookup throws if nothing was started.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    public static void end() {
        for (ActivityController<?> controller : STARTED) {
            try {
                // A screen that already finished may refuse a lifecycle step; the exception is
                // dropped so the remaining screens still get torn down.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        STARTED.clear();
    }

    public static Application init() throws Exception {
        end();
        server.GameServer.start(18765);
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier broadcasts so broadcast and awaitBroadcast see only this test's.
        shadowOf(app).clearBroadcastIntents();
        // A fresh ANDROID_ID per call makes the server meet a new device each time.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        ModuleManager.getInstance().release();
        ModuleManager.getInstance().init(app);
        // Leaves no logged-in user and marks the protocol agreed, so login screens skip the
        // protocol step unless a test removes the flag.
        store().setCurrentUser(null);
        store().putString("protocol_agreed", "1");
        server.AccountRoutes.activationGate = false;
        return app;
    }

    public static ConfigStore store() {
        // Manager index 0 is cast to the config store as ModuleManager hands it out.
        return (ConfigStore) ModuleManager.getInstance().getManager(0);
    }

    /** The Google sign-in screen answers the screen's request with the account, or nobody. */
    public static void signIn(android.app.Activity activity, String googleId) {
        com.google.android.gms.auth.api.signin.GoogleSignIn.setAccount(googleId == null ? null
                : new com.google.android.gms.auth.api.signin.GoogleSignInAccount(googleId, "t" + googleId));
        // Answers the activity's most recent startActivityForResult with RESULT_OK and an empty
        // intent; the activity must have started one.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent());
    }

    /** Clicks after a second, past the screens' click throttling, and runs what the click posted. */
    public static void click(android.view.View view) {
        // Advances the main looper clock by one second before clicking, then runs whatever the
        // click posted.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static Intent broadcast(int type) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Searches newest first, so the latest broadcast of the type wins; a broadcast without a
        // type extra reads as -1 and matches only a request for -1.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).getIntExtra("type", -1) == type) {
                return sent.get(i);
            }
        }
        return null;
    }

    /**
     * Returns as soon as any broadcast of the type exists, including one sent before the current
     * step.
     */
    public static Intent awaitBroadcast(int type) throws InterruptedException {
        CoreTestSupport.waitFor(() -> broadcast(type) != null);
        return broadcast(type);
    }
}
