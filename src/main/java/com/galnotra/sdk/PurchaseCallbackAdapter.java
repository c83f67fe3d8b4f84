/*
 * Adapts a multi-purchase query result to a single-purchase callback: only the first successful
 * purchase is passed on, or null when the list is null or empty, and the error list is replaced by
 * a null error.
 */
package com.galnotra.sdk;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;

import java.util.List;

public class PurchaseCallbackAdapter implements PurchaseQueryManager.PurchaseQueryListener {
    final GooglePayManager manager;
    final PurchaseQueryManager.PurchaseResultCallback callback;

    public PurchaseCallbackAdapter(GooglePayManager gpManager, PurchaseQueryManager.PurchaseResultCallback callback) {
        this.manager = gpManager;
        this.callback = callback;
    }

    @Override
    public void onPurchasesResult(List<Purchase> successList, List<BillingError> errors) {
        Purchase purchase = successList != null && !successList.isEmpty() ? successList.get(0) : null;
        if (callback != null) {
            callback.onPurchaseResult(purchase, null);
        }
    }
}
