/*
 * Robolectric tests that start the game activity through GameRun.launch, directly or through the
 * consent helper, and check what start-up and the activity's handlers leave behind. They look at
 * the platform and channel names, the default crash handler, the activity held by the SDK and the
 * forum, the chat host's resumed flag, log lines, dialogs and whether the process was killed.
 * Effects that arrive later are read through GameRun.await or through GameRun.screens after a
 * runUntil step.
 */
package sh.lilithgame.hgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.R;
import com.galnotra.sdk.abroad.activity.ProtocolV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import sh.lilith.lilithchat.open.LilithChat;
import sh.lilith.lilithforum.common.ForumManager;
import sh.lilithgame.hgame.platform.Platform;
import sh.lilithgame.hgame.tools.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class ShellGameTest {

    @Test
    public void nonOfficialStartAndLifeCycle() throws Exception {
        ActivityController<AppActivity> c = GameRun.launch();
        AppActivity game = c.get();
        // The default build is expected to report platform android and channel googleplay.
        assertEquals("android googleplay", Platform.mPlatformName + " " + Platform.mChannelName);
        GameRun.await("native game loaded");
        // By the time the native game has loaded, the default uncaught-exception handler must be
        // the crash reporter, whose toString begins with sdk.ICrashReporter.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().toString().startsWith("sdk.ICrashReporter"));
        assertSame(game, LilithSDK.getInstance().getActivity());
        assertSame(game, ForumManager.getInstance().getActivity());
        assertTrue(LilithChat.getReactInstanceManager().isResumed());
        // In the ReactInstanceManager shown, isResumed only turns false through onHostPause or
        // onHostDestroy, so pausing the controller must reach one of them.
        c.pause();
        assertFalse(LilithChat.getReactInstanceManager().isResumed());
        c.newIntent(new Intent("open"));
        assertEquals("open", game.getIntent().getAction());
        // Request code 3 with CAMERA denied must give exactly this text as the first
        // PermissionUtil log line.
        game.onRequestPermissionsResult(3, new String[] {"CAMERA"}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("request 3: CAMERA denied", ShadowLog.getLogsForTag("PermissionUtil").get(0).msg);
    }

    /**
     * Launches the game, waits for the native load, expects the second entry of GameRun.screens to
     * be the protocol screen and clicks the given button on it, with a runUntil(null, 100) step
     * before and after the click.
     */
    private static AppActivity consent(int button) throws Exception {
        AppActivity game = GameRun.launch().get();
        GameRun.await("native game loaded");
        GameRun.runUntil(null, 100);
        assertEquals(ProtocolV2Activity.class, GameRun.screens.get(1).getClass());
        GameRun.screens.get(1).findViewById(button).performClick();
        GameRun.runUntil(null, 100);
        return game;
    }

    @Test
    public void officialStartDeclineOrAgree() throws Exception {
        // This test sets the official platform name before any launch, so both consent runs and
        // the later relaunch see it.
        Platform.mPlatformName = "lilith_official";
        AppActivity game = consent(R.id.btn_cancel);
        // Cancel must both finish the activity and kill the process.
        assertTrue(game.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
        game = consent(R.id.btn_confirm);
        GameRun.await("login [\"success\"");
        // The first-launch flag is read with default true, so it only reads false once something
        // has stored false after the confirm.
        assertFalse(SharePreferenceUtil.getBoolean(game, "is_first_launch", true));
        GameRun.launch();
        GameRun.runUntil(null, 100);
        // The relaunch is expected to show a single screen, with no consent screen on top.
        assertEquals(1, GameRun.screens.size());
    }

    @Test
    public void volumeBackLowRamAndTvKeys() throws Exception {
        ActivityController<AppActivity> c = GameRun.launch();
        AppActivity game = c.get();
        // Volume keys are passed with a null event, and each must come back as a volume_change
        // message, down then up.
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        GameRun.await("volume_change [\"down\"]");
        GameRun.await("volume_change [\"up\"]");
        // A full back press (down, then up) must not finish the game and must give exactly one
        // LilithChat log line.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(game.isFinishing());
        assertEquals("one press, handled once", 1, ShadowLog.getLogsForTag("LilithChat").size());

        // A television UI mode followed by pause and resume must raise the "Device not support"
        // dialog, and its positive button (button1) finishes the game and kills the process.
        shadowOf((UiModeManager) game.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        c.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Device not support", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.findViewById(android.R.id.button1).performClick();
        GameRun.runUntil(null, 0);
        assertTrue(game.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));

        // On a low-RAM device, with LilithChat initialised on an unrelated activity, a fresh
        // launch must leave no React context, and a back key down alone finishes the game.
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        LilithChat.init(Robolectric.buildActivity(Activity.class).get());
        game = GameRun.launch().get();
        assertNull(LilithChat.getReactInstanceManager().getCurrentReactContext());
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
    }

    @Test
    public void deviceInfo() throws Exception {
        GameRun.launch();
        Platform.getInstance().getDeviceInfo();
        // Backslashes are stripped so that the JSON inside the message can be matched with plain
        // quotes.
        String m = GameRun.await("getDeviceInfo").replace("\\", "");
        assertTrue(m.contains("\"channel_name\":\"googleplay\",") && m.contains("\"is_notch_screen\":false,")
                && m.contains("\"os_version\":\"15\""));
    }
}
