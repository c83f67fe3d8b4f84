/*
 * Checks that purchases the app owns but never handled are listed, and that
 * refreshUnHandledPurchase then splits them: an ordinary item is consumed at once, while goods and
 * points goods are handed to the game through SDKObserver and stay owned until consumeGoods. The
 * SDK comes from CoreTestSupport.freshSdk, and setUp waits for its remote service to bind before
 * the test runs.
 */
package com.galnotra.sdk;

import static com.galnotra.sdk.CoreTestSupport.served;
import static com.galnotra.sdk.CoreTestSupport.waitFor;
import static com.galnotra.sdk.PayTestSupport.owned;
import static com.galnotra.sdk.PayTestSupport.purchase;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayUnhandledTest {
    /**
     * Each callback appends its whole sku array, so the first entry is the first batch delivered.
     */
    private final List<String[]> goods = new ArrayList<>();
    private final List<String[]> points = new ArrayList<>();
    private LilithSDK sdk;

    @Before
    public void setUp() throws Exception {
        sdk = CoreTestSupport.freshSdk();
        sdk.init(RuntimeEnvironment.getApplication());
        sdk.addSDKObserver(new SDKObserver() {
            protected void onGetConsumeGoods(String[] skus) {
                goods.add(skus);
            }

            protected void onGetConsumePointsGoods(String[] skus) {
                points.add(skus);
            }
        });
        // freshSdk registered the service binder; this waits until init has bound to it.
        waitFor(() -> sdk.getRemoteService() != null);
    }

    @Test
    public void unhandledPurchasesAndGoodsAreReportedThenConsumed() throws Exception {
        BillingClient.setOwned(purchase("GPA.unh-1", "gem_unh", ""));
        BillingClient.setOwned(purchase("GPA.gift-1", "gift_card_100", ""));
        BillingClient.setOwned(purchase("GPA.pts-1", "points_500", ""));
        // Listing happens before the refresh, so all three order ids are still unhandled.
        assertTrue(sdk.getUnHandledTransactions().containsAll(Arrays.asList("GPA.unh-1", "GPA.gift-1", "GPA.pts-1")));

        sdk.refreshUnHandledPurchase();
        // The three conditions may be met in any order, so they are polled together.
        waitFor(() -> !owned("GPA.unh-1") && !goods.isEmpty() && !points.isEmpty());
        assertArrayEquals(new String[]{"gift_card_100"}, goods.get(0));
        assertArrayEquals(new String[]{"points_500"}, points.get(0));
        assertTrue("goods wait for the game", owned("GPA.gift-1") && owned("GPA.pts-1"));

        // The report sent for these goods is expected to carry the receipts joined as r1,r2.
        sdk.consumeGoods(new String[]{"gift_card_100", "points_500"}, new String[]{"r1", "r2"});
        waitFor(() -> !owned("GPA.gift-1") && !owned("GPA.pts-1"));
        assertTrue(served("/pay/report", "r1,r2"));
    }
}
