/*
 * Holds only two callback interfaces for purchase results: a batch of successes with a list of
 * errors, or one purchase with its error.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Results of purchase queries and consumption.
 */
public class PurchaseQueryManager {
    public interface PurchaseQueryListener {
        void onPurchasesResult(List<Purchase> successList, List<BillingError> errors);
    }

    public interface PurchaseResultCallback {
        void onPurchaseResult(Purchase purchase, BillingError error);
    }
}
