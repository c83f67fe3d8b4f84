/*
 * Runs PayActivity under Robolectric against the local game server on port 18765 and checks the
 * broadcast it sends back. Each test starts the server and re-creates ModuleManager from a release
 * and an init. Results are read from the application's recorded broadcasts by picking the one
 * whose "type" extra is 5. One test seeds a billing purchase and waits for the asynchronous
 * success. The other swaps the first supported pay type through reflection, so creation fails with
 * no wait.
 */
package com.galnotra.sdk.abroad.activity;

import static com.galnotra.sdk.CoreTestSupport.served;
import static com.galnotra.sdk.CoreTestSupport.waitFor;
import static com.galnotra.sdk.PayTestSupport.purchase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.common.constant.PayType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.GameServer.start(18765);
        app = RuntimeEnvironment.getApplication();
        // Release comes before init, so each test starts from module state built for this test and
        // not from a previous test's.
        ModuleManager.getInstance().release();
        ModuleManager.getInstance().init(app);
    }

    /**
     * Scans every broadcast recorded so far and returns the first with type 5, or null. An intent
     * with no type extra reads as 0, so it never matches.
     */
    private Intent result() {
        for (Intent it : shadowOf(app).getBroadcastIntents()) {
            if (it.getIntExtra("type", 0) == 5) {
                return it;
            }
        }
        return null;
    }

    @Test
    public void paysWithFirstStrategyAndBroadcastsType5() throws Exception {
        // Seeds the billing client with a gem_60 purchase and its SKU details; 4990000 micros is
        // 4.99 USD.
        BillingClient.setPurchase(purchase("GPA.act-1", "gem_60", ""), new SkuDetails(
                "{\"productId\":\"gem_60\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}"));
        Intent intent = new Intent(app, PayActivity.class).putExtra("pay_item_id", "gem_60")
                .putExtra("pay_value", 499).putExtra("context", "ctx-1");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The dialog is already showing right after setup, before any result exists.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The purchase completes asynchronously, so the test polls until the result broadcast
        // shows up instead of reading it at once.
        waitFor(() -> result() != null);
        Intent r = result();
        assertTrue(r.getBooleanExtra("success", false));
        // The broadcast price matches the pay_value extra passed in, 499, and so does the amount
        // the server saw in the notify request below.
        assertEquals(499, r.getIntExtra("price", 0));
        assertEquals("gem_60", r.getStringExtra("item_id"));
        assertEquals(PayType.TYPE_GOOGLE, r.getSerializableExtra("pay_type"));
        assertTrue(activity.isFinishing());
        // served checks that the server logged a /pay/notify request whose body holds the amount
        // as the string "499".
        assertTrue(served("/pay/notify", "\"amount\":\"499\""));
    }

    @Test
    public void noStrategyFailsAtOnceWithTypeNone() throws Exception {
        // SUPPORTED_PAY_TYPES is a static array, so setting an element through reflection changes
        // what every PayActivity sees. The finally block puts TYPE_GOOGLE back so later tests in
        // the same JVM see the usual array.
        Field field = PayActivity.class.getDeclaredField("SUPPORTED_PAY_TYPES");
        field.setAccessible(true);
        PayType[] types = (PayType[]) field.get(null);
        types[0] = PayType.TYPE_SAMSUNG;
        try {
            // Only create() runs and the result is read with no wait, so the failure broadcast has
            // to be sent during onCreate itself.
            Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)
                    .putExtra("pay_item_id", "gem_60")).create();
        } finally {
            types[0] = PayType.TYPE_GOOGLE;
        }
        Intent r = result();
        assertNotNull(r);
        assertFalse(r.getBooleanExtra("success", true));
        // The -1 default makes a missing price fail the check, while the expected 0 shows the
        // failure carries price 0.
        assertEquals(0, r.getIntExtra("price", -1));
        assertEquals(PayType.TYPE_NONE, r.getSerializableExtra("pay_type"));
    }
}
