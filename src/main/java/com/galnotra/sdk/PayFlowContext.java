/*
 * Holds the strategy, the result callback and two runnables for one purchase while its server
 * notification is pending. onPayResult records any accepted transaction ids as handled. It then
 * posts a PurchaseNotifyTask to the main handler, so the follow-up work runs on the main thread
 * whatever thread the reply came on.
 */
package com.galnotra.sdk;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;

import java.util.Map;
import java.util.Set;

/**
 * One purchase's server notification: its reply goes on to PurchaseNotifyTask on the main thread.
 */
public class PayFlowContext extends PayRequestListener {
    final GooglePayStrategy strategy;
    final PurchaseQueryManager.PurchaseResultCallback callback;
    final Runnable onSuccess;
    final Runnable onFail;

    public PayFlowContext(GooglePayStrategy strategy, PurchaseQueryManager.PurchaseResultCallback callback,
                          Runnable onSuccess, Runnable onFail) {
        this.strategy = strategy;
        this.callback = callback;
        this.onSuccess = onSuccess;
        this.onFail = onFail;
    }

    @Override
    public void onPayResult(Purchase purchase, Map<String, String> params, Bundle extras, boolean success, int code,
                            Set<String> transactions) {
        // Only a success with a non-null set marks orders as handled. A failure or a null set
        // leaves the handled ids unchanged.
        if (success && transactions != null) {
            GooglePayManager.getHandledOrderIds().addAll(transactions);
        }
        ModuleManager.getInstance().getThreadManager().getMainHandler()
                .post(new PurchaseNotifyTask(this, success, purchase, transactions));
    }
}
