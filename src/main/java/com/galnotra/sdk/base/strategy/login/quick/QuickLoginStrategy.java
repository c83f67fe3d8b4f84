package com.galnotra.sdk.base.strategy.login.quick;

import android.app.Activity;

import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;

/**
 * Logs in with what the request carries already: the device (quick, guest login) or the account
 * and password of the login info (own-account login).
 */
public class QuickLoginStrategy extends BaseLoginStrategy {

    public QuickLoginStrategy(Activity activity, LoginType type, PreLoginListener listener) {
        super(activity, type, listener);
    }

    @Override
    public String getLoginName() {
        return getType() == LoginType.TYPE_QUICK_LOGIN ? "Guest" : "Lilith";
    }

    @Override
    protected void preLogin() {
        notifyLoginResult(true, 0, loginParams);
    }
}
