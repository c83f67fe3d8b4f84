package sh.lilithgame.hgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.IBinder;
import android.widget.TextView;

import com.galnotra.sdk.RemoteServiceConnection;
import com.galnotra.sdk.base.service.SDKRemoteService;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.*;
import java.util.function.Predicate;

/**
 * Android's part for the tests and the start command: the server stand-in, the SDK service's binder
 * handed to the SDK's connection, each screen the game starts (Google's sign-in answers as its stand-in
 * says) with results handed back; prints each native message, screen and dialog reached.
 */
public final class ShellHost {
    public static final List<Activity> screens = new ArrayList<>();
    private static final Map<Activity, Object[]> forResult = new HashMap<>();
    private static int nativeSeen;
    private static int dialogsSeen;

    public static ActivityController<AppActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.GameServer.start(app.getPackageManager().getApplicationInfo(app.getPackageName(), 128)
                .metaData.getString("lilith_sdk_server"));
        IBinder binder = Robolectric.setupService(SDKRemoteService.class).onBind(null);
        ComponentName name = new ComponentName(app, SDKRemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        ShadowLooper.idleMainLooper();
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            if (c instanceof RemoteServiceConnection) {
                c.onServiceConnected(name, binder);
            }
        }
        screens.clear();
        forResult.clear();
        nativeSeen = 0;
        dialogsSeen = 0;
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        screens.add(game.get());
        return game;
    }

    public static List<String> nativeMessages() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxActivity.NATIVE_TAG)) {
            out.add(item.msg);
        }
        return out;
    }

    private static boolean hostNext() throws Exception {
        Activity caller = screens.get(0);
        for (Activity a : screens) {
            caller = a.isFinishing() ? caller : a;
        }
        IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        if (next != null && next.intent.getComponent() != null) {
            Class<?> cls = Class.forName(next.intent.getComponent().getClassName());
            System.out.println("screen: " + cls.getSimpleName());
            Activity screen = Robolectric.buildActivity(cls.asSubclass(Activity.class), next.intent).setup().get();
            screens.add(screen);
            if (next.requestCode >= 0) {
                forResult.put(screen, new Object[] {caller, next.intent});
            }
        } else if (next != null) {
            System.out.println("screen: " + next.intent.getAction());
            if (GoogleSignInClient.ACTION_SIGN_IN.equals(next.intent.getAction())) {
                shadowOf(caller).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
            }
        }
        for (Map.Entry<Activity, Object[]> e : new ArrayList<>(forResult.entrySet())) {
            if (e.getKey().isFinishing()) {
                forResult.remove(e.getKey());
                shadowOf((Activity) e.getValue()[0]).receiveResult((Intent) e.getValue()[1],
                        shadowOf(e.getKey()).getResultCode(), shadowOf(e.getKey()).getResultIntent());
                return true;
            }
        }
        for (List<Dialog> d = ShadowDialog.getShownDialogs(); dialogsSeen < d.size(); dialogsSeen++) {
            TextView text = d.get(dialogsSeen).findViewById(android.R.id.message);
            System.out.println("dialog: " + (text != null ? text.getText() : d.get(dialogsSeen).getClass().getSimpleName()));
        }
        return next != null;
    }

    /** Runs the app until a native message matches (with null: until ms pass); the match or null. */
    public static String runUntil(Predicate<String> wanted, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            if (hostNext()) {
                continue;
            }
            for (List<String> m = nativeMessages(); nativeSeen < m.size(); ) {
                String message = m.get(nativeSeen++);
                System.out.println("native: " + message);
                if (wanted != null && wanted.test(message)) {
                    return message;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
