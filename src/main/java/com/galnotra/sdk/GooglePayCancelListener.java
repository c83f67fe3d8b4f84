/*
 * Reports a payment as failed with code -51 when the dialog it is attached to is cancelled,
 * passing along the strategy's current pay parameters.
 */
package com.galnotra.sdk;

import android.content.DialogInterface;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;

/**
 * Google 支付取消监听器
 */
public class GooglePayCancelListener implements DialogInterface.OnCancelListener {
    final GooglePayStrategy strategy;

    public GooglePayCancelListener(GooglePayStrategy googlePayStrategy) {
        strategy = googlePayStrategy;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        strategy.notifyPayResult(false, -51, strategy.getPayParams());
    }
}
