/*
 * Builds purchases from minimal JSON and checks by order id whether the billing client still lists
 * one as an owned in-app purchase.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

/** Helpers of the pay tests: purchases for the billing stand-in. */
public final class PayTestSupport {
    private PayTestSupport() {
    }

    public static Purchase purchase(String orderId, String sku, String extra) throws Exception {
        // extra is spliced in after productId, so ",\"acknowledged\":true" yields
        // {"orderId":"GPA.ack-1","productId":"gem_ack","acknowledged":true}; it must be empty or
        // begin with a comma.
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\"" + extra + "}", "sig");
    }

    public static boolean owned(String orderId) {
        for (Purchase p : new BillingClient(null).queryPurchases(BillingClient.SkuType.INAPP)) {
            if (p.getOrderId().equals(orderId)) {
                return true;
            }
        }
        return false;
    }
}
