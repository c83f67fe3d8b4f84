/*
 * Exercises the Google Play pay strategy and GooglePayManager against a billing client whose owned
 * and next purchases the tests set, and against the local server's request log. Each pay call
 * builds a fresh strategy with the shared listener, which records every result code in arrival
 * order; the test reads the first. Later checks look at whether a purchase is still owned, whether
 * the server saw a notify or report request naming its order id, and at GooglePayManager's static
 * order-id collections.
 */
package com.galnotra.sdk;

import static com.galnotra.sdk.CoreTestSupport.served;
import static com.galnotra.sdk.CoreTestSupport.waitFor;
import static com.galnotra.sdk.PayTestSupport.owned;
import static com.galnotra.sdk.PayTestSupport.purchase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.BasePayStrategy;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;
import com.galnotra.sdk.common.constant.PayType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayGoogleFlowTest {
    /**
     * Both success and failure codes land here; pay clears it before each attempt.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final BasePayStrategy.PayListener listener = new BasePayStrategy.PayListener() {
        public void onPaySuccess(int code, Map<String, String> map, BasePayStrategy s) {
            codes.add(code);
        }

        public void onPayFailed(int code, Map<String, String> map, BasePayStrategy s) {
            codes.add(code);
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.GameServer.start(18765);
        // ModuleManager is initialized on this activity, which is also the screen the pay strategy
        // is created with.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleManager.getInstance().release();
        ModuleManager.getInstance().init(activity);
    }

    private int pay(String sku, boolean cancelDialog) throws Exception {
        codes.clear();
        Map<String, String> info = new HashMap<>();
        info.put("pay_item_id", sku);
        info.put("context", "ctx");
        GooglePayStrategy strategy = (GooglePayStrategy) StrategyFactory.createPayStrategy(activity, PayType.TYPE_GOOGLE,
                listener);
        // Results may arrive after pay returns, so the wait below polls for the first code.
        strategy.setInitInfo(info).pay();
        if (cancelDialog) {
            // Cancels the dialog the flow showed, taking the cancel path instead of the purchase.
            ShadowDialog.getLatestDialog().cancel();
        }
        waitFor(() -> !codes.isEmpty());
        // With no item id, the check below expects the pay manager to have released billing, so a
        // query answers -1.
        if (sku == null) {
            int[] query = new int[1];
            strategy.getPayManager().queryPurchases(new BillingCallback() {
                public void onPurchasesQueried(int code, List p, List s) {
                    query[0] = code;
                }
            });
            // query[0] is read right after the call, so the callback must have run before
            // queryPurchases returns; otherwise it would still be 0 and the assert would fail.
            assertEquals("released", -1, query[0]);
        }
        // Only the first code counts; any later ones from the same attempt are ignored.
        return codes.get(0);
    }

    @Test
    public void unpaidFlowFailsWithItsCode() throws Exception {
        // Expected codes: -40 for an item left unpaid, -51 when its dialog is cancelled, -45 when
        // no item id is given, the last also toasting that Google pay is not valid.
        assertEquals(-40, pay("gem_unpaid", false));
        assertEquals(-51, pay("gem_unpaid", true));
        assertEquals(-45, pay(null, false));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.lilith_sdk_err_google_pay_not_valid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheFirstResultShowsItsError() {
        GooglePayStrategy strategy = (GooglePayStrategy) StrategyFactory.createPayStrategy(activity, PayType.TYPE_GOOGLE,
                listener);
        // Two failures in a row on one strategy; the test expects no toast from either, even once
        // the main looper has run.
        strategy.notifyPayResult(false, -40, null);
        strategy.notifyPayResult(false, -45, null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void itemAlreadyOwnedRequeriesAndConsumesUnhandled() throws Exception {
        // The item is already owned, so the attempt ends with -1, and the test then waits for that
        // purchase to be consumed and reported to the server.
        BillingClient.setOwned(purchase("GPA.owned-1", "gem_owned", ""));
        assertEquals(-1, pay("gem_owned", false));
        waitFor(() -> !owned("GPA.owned-1"));
        assertTrue(served("/pay/report", "GPA.owned-1"));
    }

    @Test
    public void paidPurchaseIsNotifiedThenConsumedNowOrFromCache() throws Exception {
        // A purchase delivered by this attempt is expected to go to /pay/notify and be consumed,
        // without a /pay/report request.
        BillingClient.setPurchase(purchase("GPA.now-1", "gem_now", ""), null);
        assertEquals(0, pay("gem_now", false));
        waitFor(() -> !owned("GPA.now-1"));
        assertTrue(served("/pay/notify", "GPA.now-1"));
        assertFalse(served("/pay/report", "GPA.now-1"));

        // The extra JSON marks the purchase acknowledged, which the test expects to go through
        // /pay/report.
        BillingClient.setPurchase(purchase("GPA.ack-1", "gem_ack", ",\"acknowledged\":true"), null);
        assertEquals(0, pay("gem_ack", false));
        waitFor(() -> !owned("GPA.ack-1"));
        assertTrue(served("/pay/report", "GPA.ack-1"));

        // purchaseState 2 fails with -43, keeps the purchase owned and out of the handled set, and
        // sends a type 18 broadcast.
        BillingClient.setPurchase(purchase("GPA.pending-1", "gem_pending", ",\"purchaseState\":2"), null);
        assertEquals(-43, pay("gem_pending", false));
        ShadowLooper.idleMainLooper();
        assertTrue(owned("GPA.pending-1"));
        assertFalse(GooglePayManager.getHandledOrderIds().contains("GPA.pending-1"));
        assertTrue(LoginTestSupport.broadcast(18) != null);
    }

    @Test
    public void handledSubscriptionIsNotCachedAgain() throws Exception {
        BillingClient.setOwned(purchase("GPA.sub-1", "vip_month", ",\"autoRenewing\":true"));
        BillingClient.setOwned(purchase("GPA.sub-2", "vip_week", ",\"autoRenewing\":true"));
        // The handled set is static, so this order id counts as handled for any manager, including
        // the one built below.
        GooglePayManager.getHandledOrderIds().add("GPA.sub-1");
        GooglePayManager manager = new GooglePayManager(activity, null);
        // Only sub-2 may enter the unhandled cache, while both subscriptions still appear in the
        // static subscription list.
        manager.refreshUnhandledPurchases(false);
        assertFalse(manager.getUnhandledOrderIds().contains("GPA.sub-1"));
        assertTrue(manager.getUnhandledOrderIds().contains("GPA.sub-2"));
        assertEquals(2, GooglePayManager.getSubscriptionList().size());
    }

    @Test
    public void orderConsumedElsewhereLeavesTheCache() throws Exception {
        GooglePayManager manager = new GooglePayManager(activity, null);
        Purchase gone = purchase("GPA.gone-1", "gem_gone", "");
        // The purchase is cached but was never set as owned on the billing client in this test;
        // consuming it must still drop it from the unhandled cache.
        manager.addPurchase(gone);
        manager.consumePurchases(Collections.singletonList(gone), null);
        assertFalse(manager.getUnhandledOrderIds().contains("GPA.gone-1"));
    }
}
