package sh.lilithgame.hgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.R;
import com.galnotra.sdk.abroad.activity.ProtocolV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import sh.lilith.lilithchat.open.LilithChat;
import sh.lilith.lilithforum.common.ForumManager;
import sh.lilithgame.hgame.platform.Platform;
import sh.lilithgame.hgame.tools.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class ShellGameTest {

    @Test
    public void nonOfficialStartSetsAllUpAndPassesTheLifeCycleOn() throws Exception {
        ActivityController<AppActivity> c = ShellHost.launch();
        AppActivity game = c.get();
        assertEquals("android googleplay", Platform.mPlatformName + " " + Platform.mChannelName);
        assertTrue(ShellHost.nativeMessages().contains("native game loaded"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("sdk.ICrashReporter"));
        assertSame(game, LilithSDK.getInstance().getActivity());
        assertSame(game, ForumManager.getInstance().getActivity());
        assertTrue(LilithChat.getReactInstanceManager().isResumed());
        c.pause();
        assertFalse(LilithChat.getReactInstanceManager().isResumed());
        Intent intent = new Intent("open").putExtra("url", "game://mail");
        c.newIntent(intent);
        assertSame(intent, game.getIntent());
        game.onRequestPermissionsResult(3, new String[] {"android.permission.CAMERA"}, new int[] {-1});
        assertEquals("request 3: android.permission.CAMERA denied", ShadowLog.getLogsForTag("PermissionUtil").get(0).msg);
    }

    private AppActivity official(int button) throws Exception {
        Platform.mPlatformName = "lilith_official";
        AppActivity game = ShellHost.launch().get();
        ShellHost.runUntil(null, 100);
        assertEquals(ProtocolV2Activity.class, ShellHost.screens.get(1).getClass());
        assertTrue(ShellHost.nativeMessages().contains("native game loaded"));
        ShellHost.screens.get(1).findViewById(button).performClick();
        return game;
    }

    @Test
    public void officialStartAgreeingIsKeptAndLogsIn() throws Exception {
        AppActivity game = official(R.id.btn_confirm);
        assertNotNull(ShellHost.runUntil(m -> m.startsWith("login [\"success\""), 8000));
        assertFalse(SharePreferenceUtil.getBoolean(game, "is_first_launch", true));
        ShellHost.launch();
        ShellHost.runUntil(null, 100);
        assertEquals(1, ShellHost.screens.size());
    }

    @Test
    public void officialStartDecliningLeavesTheGame() throws Exception {
        AppActivity game = official(R.id.btn_cancel);
        ShellHost.runUntil(null, 100);
        assertTrue(game.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void volumeGoesToNativeBackToTheChatAndATvDeviceIsLeft() throws Exception {
        ActivityController<AppActivity> c = ShellHost.launch();
        AppActivity game = c.get();
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(0, KeyEvent.KEYCODE_VOLUME_DOWN));
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(0, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(ShellHost.nativeMessages().containsAll(java.util.Arrays.asList(
                "volume_change [\"down\"]", "volume_change [\"up\"]")));
        game.dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_BACK));
        assertFalse(game.isFinishing());

        shadowOf((UiModeManager) game.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        c.pause().resume();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Device not support", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.getButton(-1).performClick();
        ShellHost.runUntil(null, 0);
        assertTrue(game.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void onALowRamDeviceTheChatIsLeftOutAndBackLeaves() throws Exception {
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setIsLowRamDevice(true);
        LilithChat.onDestroy();
        AppActivity game = ShellHost.launch().get();
        ReactInstanceManager chat = LilithChat.getReactInstanceManager();
        assertTrue(chat == null || chat.getCurrentReactContext() == null);
        game.dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
    }
}
