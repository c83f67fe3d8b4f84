package com.galnotra.sdk;

/**
 * Tracks the steps of a Google purchase (event, order, pay context) through the analytics report.
 */
public class PayEventTracker {
    private static final PayEventTracker INSTANCE = new PayEventTracker();

    public static PayEventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event, String orderId, String context) {
        AnalyticsReporter.getInstance().report("pay_" + event.trim(), orderId + "|" + PayContextFormatter.format(context));
    }
}
