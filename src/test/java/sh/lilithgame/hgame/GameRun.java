/*
 * Hosts the game shell under Robolectric and plays Android's part in starting and finishing
 * screens. launch starts the local server, hands the SDK remote service's binder to each bound
 * RemoteServiceConnection, resets the shared screen state and starts AppActivity. runUntil
 * repeatedly idles the main looper and lets hostNext handle one started screen. It then prints
 * each new native log line and returns the first one that matches. hostNext delivers results from
 * finished screens to their callers and tears those screens down. await wraps runUntil with an
 * 8-second limit, and the run test plays a full session from login to bind.
 */
package sh.lilithgame.hgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.KeyEvent;

import com.galnotra.sdk.R;
import com.galnotra.sdk.RemoteServiceConnection;
import com.galnotra.sdk.base.service.SDKRemoteService;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.*;
import java.util.function.Predicate;

import sh.lilithgame.hgame.platform.Platform;

/**
 * Start command (README): makes the native game's calls. Plays Android's part here and in tests (screens
 * started, another app's answering OK, results); prints native messages and screens.
 */
@RunWith(RobolectricTestRunner.class)
public final class GameRun {
    /**
     * Hosted screens in start order; index 0 is the game, and tests read this list.
     */
    public static final List<Activity> screens = new ArrayList<>();
    /**
     * Maps a screen started for result to its caller and start intent, so its result can be sent
     * back when it finishes.
     */
    private static final Map<Activity, Object[]> forResult = new HashMap<>();
    /**
     * Controllers of live screens, kept so each finished screen is paused, stopped and destroyed
     * exactly once.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * How many native log lines have been read already, so each line is handled once.
     */
    private static int nativeSeen;

    public static ActivityController<AppActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.GameServer.start(18765);
        // The binder comes straight from onBind, without going through a real service binding.
        IBinder binder = Robolectric.setupService(SDKRemoteService.class).onBind(null);
        ComponentName name = new ComponentName(app, SDKRemoteService.class);
        ShadowLooper.idleMainLooper();
        // Only RemoteServiceConnection instances get the binder; other connections are left alone.
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            if (c instanceof RemoteServiceConnection) {
                c.onServiceConnected(name, binder);
            }
        }
        // The lists and counter are static, so launch clears them to drop screens from an earlier
        // launch.
        screens.clear();
        forResult.clear();
        controllers.clear();
        nativeSeen = 0;
        Cocos2dxActivity.mNeedRestart = false; // each launch is a cold start, in a process of its own
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        screens.add(game.get());
        controllers.put(game.get(), game);
        return game;
    }

    private static boolean hostNext() throws Exception {
        // The top is the last screen in the list that is not finishing. If all are finishing, it
        // stays the game at index 0.
        Activity top = screens.get(0);
        for (Activity a : screens) {
            top = a.isFinishing() ? top : a;
        }
        // One started activity is taken per call, and only from the top screen.
        IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        // An explicit component is built and set up as a new hosted screen. A requestCode of 0 or
        // more marks it as started for result, while Robolectric records a plain start with -1.
        if (next != null && next.intent.getComponent() != null) {
            Class<?> cls = Class.forName(next.intent.getComponent().getClassName());
            System.out.println("screen: " + cls.getSimpleName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls.asSubclass(Activity.class), next.intent);
            screens.add(c.setup().get());
            controllers.put(c.get(), c);
            if (next.requestCode >= 0) {
                forResult.put(screens.get(screens.size() - 1), new Object[] {top, next.intent});
            }
        } else if (next != null && next.requestCode >= 0) {
            System.out.println("screen: " + next.intent.getAction());
            shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        }
        // The keys are copied because entries are removed while iterating; remove != null ensures
        // a result is sent once.
        for (Activity a : new ArrayList<>(forResult.keySet())) {
            Object[] from = forResult.get(a);
            if (a.isFinishing() && forResult.remove(a) != null) {
                shadowOf((Activity) from[0]).receiveResult((Intent) from[1], shadowOf(a).getResultCode(),
                        shadowOf(a).getResultIntent());
            }
        }
        // As Android does, a finished screen is paused, stopped and destroyed, so its callbacks go away.
        for (Map.Entry<Activity, ActivityController<? extends Activity>> e : new ArrayList<>(controllers.entrySet())) {
            if (e.getKey().isFinishing() && controllers.remove(e.getKey()) != null) {
                e.getValue().pause().stop().destroy();
            }
        }
        // Returns true when a started activity was handled, so runUntil ends its pass and idles
        // again before reading messages.
        return next != null;
    }

    /** Runs until a native message matches (null: ms pass); the match or null. */
    public static String runUntil(Predicate<String> wanted, long ms) throws Exception {
        // do-while means one pass always runs, even with a limit of 0.
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            List<ShadowLog.LogItem> m = ShadowLog.getLogsForTag(Cocos2dxActivity.NATIVE_TAG);
            // A handled screen start stops the pass, and the next pass idles the looper again.
            // Messages are read only once nothing new was started.
            while (!hostNext() && nativeSeen < m.size()) {
                String message = m.get(nativeSeen++).msg;
                System.out.println("native: " + message);
                if (wanted != null && wanted.test(message)) {
                    return message;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public static String await(String prefix) throws Exception {
        // Searches for up to 8000 ms and throws an AssertionError naming the prefix when nothing
        // matches.
        String m = runUntil(s -> s.startsWith(prefix), 8000);
        if (m == null) {
            throw new AssertionError(prefix);
        }
        return m;
    }

    @Test
    public void run() throws Exception {
        // The channel system property overrides the platform name; without it, the current name is
        // kept.
        Platform.mPlatformName = System.getProperty("channel", Platform.mPlatformName); // official: PLATFORM_NAME
        AppActivity game = launch().get();
        Platform p = Platform.getInstance();
        runUntil(null, 300);
        // If a second screen shows within 300 ms, the test clicks its confirm button, or its
        // cancel button when the decline system property is true. Otherwise it calls login
        // directly.
        boolean decline = screens.size() > 1 && Boolean.getBoolean("decline");
        if (screens.size() > 1) {
            screens.get(1).findViewById(decline ? R.id.btn_cancel : R.id.btn_confirm).performClick();
        } else {
            p.login();
        }
        // Declining prints whether the game activity is finishing and ends the run without logging
        // in.
        if (decline) {
            runUntil(null, 300);
            System.out.println("left the game: " + game.isFinishing());
            return;
        }
        await("login");
        p.getDeviceInfo();
        await("getDeviceInfo");
        p.pay("gem_pack_1", "serial-1");
        await("pay");
        p.switchOrLink();
        await("switch");
        p.bindLoginType("TYPE_GOOGLE_LOGIN");
        await("bind");
        // Sends volume-up with a null event, then runs 500 ms more to print whatever follows.
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        runUntil(null, 500);
    }
}
