package com.galnotra.sdk;

/**
 * Sends the filled notification of a purchase to the pay server.
 */
public class PurchaseFlowFinishTask implements Runnable {
    final PurchaseDetailsFiller filler;

    public PurchaseFlowFinishTask(PurchaseDetailsFiller filler) {
        this.filler = filler;
    }

    @Override
    public void run() {
        PayRequestParser.post("/pay/notify", filler.params, null, filler.listener);
    }
}
