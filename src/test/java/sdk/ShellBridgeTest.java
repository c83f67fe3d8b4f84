/*
 * Drives the game shell's Platform bridge through GameRun, which hosts the screens the shell
 * starts and reads its native messages. Before each test the Google account is cleared, the game
 * is launched and login is called. Setup then waits for the login and conversation_notify
 * messages. Each test calls Platform methods, awaits the message starting with the matching prefix
 * and checks its bracketed arguments. It also uses served to check the requests the local server
 * logged.
 */
package sdk;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.android.billingclient.api.*;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.base.activity.SDKBrowserActivity;
import com.google.android.gms.auth.api.signin.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galnotra.sdk.CoreTestSupport.served;
import static com.galnotra.sdk.PayTestSupport.purchase;
import static sh.lilithgame.hgame.GameRun.await;

import sh.lilithgame.hgame.GameRun;
import sh.lilithgame.hgame.platform.Platform;

@RunWith(RobolectricTestRunner.class)
public class ShellBridgeTest {
    /**
     * Platform.getInstance() is fetched once per test instance and used across the fresh launch
     * that each setup runs.
     */
    private final Platform platform = Platform.getInstance();

    @Before
    public void logIn() throws Exception {
        GoogleSignIn.setAccount(null);
        GameRun.launch();
        platform.login();
        // The login reply must be "success", then a run of digits, then word characters, then
        // 127.0.0.1.
        assertTrue(await("login ").matches("login \\[\"success\",\"\\d+\",\"\\w+\",\"127.0.0.1\"]"));
        assertEquals("conversation_notify [\"0\"]", await("conversation_notify"));
    }

    @Test
    public void payUnpaidOrPaid() throws Exception {
        // No purchase is seeded yet, so the first pay answers fail for gem_shell.
        platform.pay("gem_shell", "serial-1");
        assertTrue(await("pay").startsWith("pay [\"fail\",\"0\",\"gem_shell\""));
        // Unlike PayActivityTest, this purchase is seeded with null SKU details. The pay that
        // follows succeeds, and the server's notify log holds the purchase id.
        BillingClient.setPurchase(purchase("GPA.shell-1", "gem_shell", ""), null);
        platform.pay("gem_shell", "serial-2");
        assertTrue(await("pay").startsWith("pay [\"success\""));
        assertTrue(served("/pay/notify", "GPA.shell-1"));
    }

    @Test
    public void loginFailSwitchOrLinkAndBind() throws Exception {
        // Pushes the array {3, false, null, 100} straight to the SDK observers, and the shell
        // answers with a login fail.
        LilithSDK.getInstance().notifySDKObservers(new Object[] {3, false, null, 100});
        assertEquals("login [\"fail\"]", await("login"));
        platform.switchOrLink();
        assertEquals("switch [\"fail\"]", await("switch"));
        // A login type the bind does not take and a null type both answer bind fail.
        platform.bindLoginType("TYPE_WECHAT_LOGIN");
        assertEquals("bind [\"fail\"]", await("bind"));
        platform.bindLoginType(null);
        assertEquals("bind [\"fail\"]", await("bind"));
        // With a Google account set, binding Google succeeds. The runUntil below skips the
        // conversation messages that may come first.
        GoogleSignIn.setAccount(new GoogleSignInAccount("g-shell", "id-token-g-shell"));
        platform.bindLoginType("TYPE_GOOGLE_LOGIN");
        // One answer a call: the finished switch screen answers nothing more.
        assertTrue(GameRun.runUntil(s -> !s.startsWith("conversation"), 8000).startsWith("bind [\"success\""));
        // runUntil returns null only after 300 ms pass with no match, so this shows no extra
        // switch or login answer followed the bind.
        assertNull(GameRun.runUntil(s -> s.startsWith("switch") || s.startsWith("login"), 300));
    }

    @Test
    public void customerServiceReportsAndGoods() throws Exception {
        platform.showFaq(new Bundle());
        Bundle extra = new Bundle();
        extra.putString("role", "Knight");
        platform.setConversationExtraInfo(extra);
        platform.report("level_up", "level", "7");
        platform.reportRevenue("order-9", "gem_pack", "USD", 0.99);
        BillingClient.setOwned(purchase("GPA.own-1", "gem_own", ""));
        platform.onConsumeGoods(new String[] {"gem_own"}, new String[] {"receipt-1"});
        // Runs the host for 500 ms with no target, so the screens open and the requests reach the
        // server before the checks.
        GameRun.runUntil(null, 500);
        // The third hosted screen, index 2, is the SDK browser.
        assertEquals(SDKBrowserActivity.class, GameRun.screens.get(2).getClass());
        assertTrue(served("/cs/extra", "Knight") && served("/report", "\"event\":\"level_up\"") && served("/report", "order-9"));
        assertTrue(served("/pay/report", "GPA.own-1"));

        // Two more owned purchases are seeded. Refreshing unhandled purchases answers one consume
        // message for Goods and one for PointsGoods, each listing its product id as an escaped
        // JSON array.
        BillingClient.setOwned(purchase("GPA.gift-1", "gift_card_5", ""));
        BillingClient.setOwned(purchase("GPA.pts-1", "points_50", ""));
        LilithSDK.getInstance().refreshUnHandledPurchase();
        assertEquals("consume [\"Goods\",\"[\\\"gift_card_5\\\"]\"]", await("consume [\"Goods\""));
        assertEquals("consume [\"PointsGoods\",\"[\\\"points_50\\\"]\"]", await("consume [\"PointsGoods\""));
    }
}
