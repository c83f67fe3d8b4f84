package com.galnotra.sdk;

/**
 * The server took the purchase: the pay succeeds.
 */
public class PurchaseSuccessTask implements Runnable {
    final GooglePayBillingListener listener;

    public PurchaseSuccessTask(GooglePayBillingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.strategy.notifyPayResult(true, 0, listener.strategy.getPayParams());
    }
}
