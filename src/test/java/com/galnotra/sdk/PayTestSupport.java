package com.galnotra.sdk;

import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Helpers of the pay tests: purchases for the billing stand-in and bounded waits. */
public final class PayTestSupport {
    private PayTestSupport() {
    }

    public static Purchase purchase(String orderId, String sku, String extra) throws Exception {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\"" + extra + "}", "sig");
    }

    /** Runs the main looper until the condition holds (background threads included), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static boolean owned(String orderId) {
        for (Purchase p : new BillingClient(null).queryPurchases(BillingClient.SkuType.INAPP)) {
            if (p.getOrderId().equals(orderId)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the pay server got a request on this path naming this order. */
    public static boolean served(String path, String orderId) {
        for (String[] r : server.GameServer.requests) {
            if (r[0].equals(path) && r[1].contains(orderId)) {
                return true;
            }
        }
        return false;
    }
}
