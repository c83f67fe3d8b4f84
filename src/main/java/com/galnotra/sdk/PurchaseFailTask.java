package com.galnotra.sdk;

/**
 * The server did not take a paid purchase: the pay fails with -43 (abnormal order, see PurchaseErrorHandler).
 */
public class PurchaseFailTask implements Runnable {
    final GooglePayBillingListener listener;

    public PurchaseFailTask(GooglePayBillingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.strategy.notifyPayResult(false, -43, listener.strategy.getPayParams());
    }
}
