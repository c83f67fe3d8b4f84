package sdk;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.base.activity.SDKBrowserActivity;
import com.galnotra.sdk.common.constant.LoginType;
import com.google.android.gms.auth.api.signin.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sh.lilithgame.hgame.ShellHost;
import sh.lilithgame.hgame.platform.Platform;

@RunWith(RobolectricTestRunner.class)
public class ShellBridgeTest {
    private final Platform platform = Platform.getInstance();

    private static String await(String prefix) throws Exception {
        String m = ShellHost.runUntil(s -> s.startsWith(prefix), 8000);
        assertNotNull(prefix, m);
        return m;
    }

    private static boolean served(String path, String text) {
        return server.GameServer.requests.stream().anyMatch(r -> r[0].equals(path) && r[1].contains(text));
    }

    @Before
    public void logIn() throws Exception {
        GoogleSignIn.setAccount(null);
        ShellHost.launch();
        platform.login();
        assertTrue(await("login ").matches("login \\[\"success\",\"\\d+\",\"\\w+\",\"127.0.0.1\"]"));
        assertEquals("conversation_notify [\"0\"]", await("conversation_notify"));
    }

    @Test
    public void aFailedLoginSendsFailOnly() throws Exception {
        LilithSDK.getInstance().notifySDKObservers(new Object[] {3, false, LoginType.TYPE_QUICK_LOGIN, 100});
        assertEquals("login [\"fail\"]", await("login"));
    }

    @Test
    public void payIsUnpaidUnlessThePlayAccountPays() throws Exception {
        platform.pay("gem_shell", "serial-1");
        assertTrue(await("pay").startsWith("pay [\"fail\",\"0\",\"gem_shell\""));
        BillingClient.setPurchase(new Purchase("{\"orderId\":\"GPA.shell-1\",\"productId\":\"gem_shell\"}", "s"), null);
        platform.pay("gem_shell", "serial-2");
        assertTrue(await("pay").startsWith("pay [\"success\""));
        assertTrue(served("/pay/notify", "GPA.shell-1"));
    }

    @Test
    public void switchOrLinkAndBindAnswerSwitchAndBind() throws Exception {
        platform.switchOrLink();
        assertEquals("switch [\"fail\"]", await("switch"));
        platform.bindLoginType("TYPE_WECHAT_LOGIN");
        assertEquals("bind [\"fail\"]", await("bind"));
        GoogleSignIn.setAccount(new GoogleSignInAccount("g-shell", "id-token-g-shell"));
        platform.bindLoginType("TYPE_GOOGLE_LOGIN");
        assertTrue(await("bind").startsWith("bind [\"success\""));
    }

    @Test
    public void customerServiceReportsAndGoodsReachTheSdk() throws Exception {
        platform.showFaq(new Bundle());
        Bundle extra = new Bundle();
        extra.putString("role_name", "Knight");
        platform.setConversationExtraInfo(extra);
        platform.report("level_up", "level", "7");
        platform.reportRevenue("order-9", "gem_pack", "USD", 0.99);
        ShellHost.runUntil(null, 500);
        assertEquals(SDKBrowserActivity.class, ShellHost.screens.get(ShellHost.screens.size() - 1).getClass());
        assertTrue(served("/cs/extra", "Knight") && served("/report", "level_up") && served("/report", "order-9"));

        BillingClient.setOwned(new Purchase("{\"orderId\":\"GPA.gift-1\",\"productId\":\"gift_card_5\"}", "s"));
        BillingClient.setOwned(new Purchase("{\"orderId\":\"GPA.pts-1\",\"productId\":\"points_50\"}", "s"));
        BillingClient.setOwned(new Purchase("{\"orderId\":\"GPA.own-1\",\"productId\":\"gem_own\"}", "s"));
        platform.onConsumeGoods(new String[] {"gem_own"}, new String[] {"receipt-1"});
        ShellHost.runUntil(null, 500);
        assertTrue(served("/pay/report", "GPA.own-1"));
        LilithSDK.getInstance().refreshUnHandledPurchase();
        assertEquals("consume [\"Goods\",\"[\\\"gift_card_5\\\"]\"]", await("consume [\"Goods\""));
        assertEquals("consume [\"PointsGoods\",\"[\\\"points_50\\\"]\"]", await("consume [\"PointsGoods\""));
    }

    @Test
    public void deviceInfoCarriesChannelNotchAndDevice() throws Exception {
        platform.getDeviceInfo();
        String m = await("getDeviceInfo");
        JSONObject info = new JSONObject(new JSONArray(m.substring(m.indexOf('['))).getString(0));
        assertEquals("googleplay false 15", info.getString("channel_name") + " "
                + info.getBoolean("is_notch_screen") + " " + info.getString("os_version"));
        assertTrue(info.has("device_model") && info.has("total_memory_size"));
    }
}
