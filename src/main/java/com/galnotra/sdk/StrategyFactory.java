package com.galnotra.sdk;

import android.app.Activity;

import com.galnotra.sdk.base.strategy.pay.BasePayStrategy;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;
import com.galnotra.sdk.common.constant.PayType;

/**
 * Creates the login and pay strategies of the SDK.
 */
public class StrategyFactory {

    /**
     * Google pay is the only pay strategy in this SDK; other types give null.
     */
    public static BasePayStrategy createPayStrategy(Activity activity, PayType type, BasePayStrategy.PayListener listener) {
        if (type == PayType.TYPE_GOOGLE) {
            return new GooglePayStrategy(activity, listener);
        }
        return null;
    }
}
