package com.galnotra.sdk;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayManager;

/**
 * Re-queries the unhandled purchases of a manager; consumeNow consumes the cache at once.
 */
public class PurchaseConsumeController implements Runnable {
    final GooglePayManager manager;
    final boolean consumeNow;

    public PurchaseConsumeController(GooglePayManager manager, boolean consumeNow) {
        this.manager = manager;
        this.consumeNow = consumeNow;
    }

    @Override
    public void run() {
        manager.queryPurchases(new UnhandledPurchaseRefresher(this));
    }
}
