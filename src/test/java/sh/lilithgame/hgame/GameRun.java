package sh.lilithgame.hgame;

import android.os.Bundle;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import sh.lilithgame.hgame.platform.Platform;

/** The start command (README): mvn -B test -Dtest=GameRun [-Dchannel=lilith_official [-Dagree=false]]. */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    private static void call(Runnable nativeCall, String answer) throws Exception {
        nativeCall.run();
        ShellHost.runUntil(m -> m.startsWith(answer), 8000);
    }

    @Test
    public void run() throws Exception {
        if (System.getProperty("channel") != null) {
            // what PLATFORM_NAME in an official build's manifest gives
            Platform.mPlatformName = System.getProperty("channel");
        }
        System.out.println("channel: " + Platform.mPlatformName + " / " + Platform.mChannelName);
        AppActivity game = ShellHost.launch().get();
        Platform p = Platform.getInstance();
        ShellHost.runUntil(null, 300);
        if (ShellHost.screens.size() > 1) {
            boolean agree = !"false".equals(System.getProperty("agree"));
            call(() -> ShellHost.screens.get(1).findViewById(agree ? com.galnotra.sdk.R.id.btn_confirm
                    : com.galnotra.sdk.R.id.btn_cancel).performClick(), "login");
        } else {
            call(p::login, "login");
        }
        if (game.isFinishing()) {
            System.out.println("left the game; process ended: " + ShadowProcess.wasKilled(android.os.Process.myPid()));
            return;
        }
        call(p::getDeviceInfo, "getDeviceInfo");
        call(() -> p.pay("gem_pack_1", "serial-1"), "pay");
        call(p::switchOrLink, "switch");
        call(() -> p.bindLoginType("TYPE_GOOGLE_LOGIN"), "bind");
        p.showFaq(new Bundle());
        p.showConversation(new Bundle());
        p.report("level_up", "level", "2");
        p.reportRevenue("order-1", "gem_pack_1", "USD", 0.99);
        p.onConsumeGoods(new String[] {"gem_pack_1"}, new String[] {"receipt-1"});
        call(() -> game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(0, KeyEvent.KEYCODE_VOLUME_UP)), "volume");
        ShellHost.runUntil(null, 500);
    }
}
