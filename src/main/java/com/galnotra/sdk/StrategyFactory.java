package com.galnotra.sdk;

import android.app.Activity;

import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.base.strategy.login.google.GoogleLoginStrategy;
import com.galnotra.sdk.base.strategy.login.quick.QuickLoginStrategy;
import com.galnotra.sdk.base.strategy.pay.BasePayStrategy;
import com.galnotra.sdk.base.strategy.pay.google.GooglePayStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.PayType;

/**
 * Creates the login and pay strategies of the SDK.
 */
public class StrategyFactory {

    /**
     * Quick (guest), own-account and Google logins have strategies here; other types are not supported.
     */
    public static boolean isLoginTypeSupported(LoginType type) {
        return type == LoginType.TYPE_QUICK_LOGIN || type == LoginType.TYPE_LILITH_LOGIN
                || type == LoginType.TYPE_GOOGLE_LOGIN;
    }

    public static BaseLoginStrategy createLoginStrategy(Activity activity, LoginType type,
            BaseLoginStrategy.PreLoginListener listener) {
        if (type == LoginType.TYPE_QUICK_LOGIN || type == LoginType.TYPE_LILITH_LOGIN) {
            return new QuickLoginStrategy(activity, type, listener);
        } else if (type == LoginType.TYPE_GOOGLE_LOGIN) {
            return new GoogleLoginStrategy(activity, type, listener);
        }
        return null;
    }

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
