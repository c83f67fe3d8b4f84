/*
 * Shows the user-facing reaction to a failed payment on the strategy's activity. It does nothing
 * when the payment succeeded or no activity is available.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;

/**
 * Google 支付错误处理
 */
public class PurchaseErrorHandler implements Runnable {
    final GooglePayStrategy strategy;
    final boolean success;
    final int errorCode;

    public PurchaseErrorHandler(GooglePayStrategy googlePayStrategy, boolean paySuccess, int error) {
        strategy = googlePayStrategy;
        success = paySuccess;
        errorCode = error;
    }

    @Override
    public void run() {
        Activity activity = strategy.getActivity();
        if (activity == null || success) return;
        switch (errorCode) {
            // -51 and -40 are the codes reported by the cancel listener and by the billing
            // listener's cancel callback, so cancels show nothing.
            case -51:
            case -40: {
                break;
            }

            case -45: {
                Toaster.makeText(activity, R.string.lilith_sdk_err_google_pay_not_valid, Toast.LENGTH_SHORT).show();
                break;
            }

            case -43: {
                // Code -43 is not shown locally; it is broadcast as an SDK callback intent of type
                // 18.
                Intent it = new Intent(ActionRegistry.SDK_CALLBACK.getAction(activity));
                it.putExtra("type", 18);
                activity.sendBroadcast(it);
                break;
            }

            default: {
                // 错误通用提示
                GlobalErrorHandler.showError(activity, errorCode);
                break;
            }
        }

    }
}
