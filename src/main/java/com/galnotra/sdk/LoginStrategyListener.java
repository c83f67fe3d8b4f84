/*
 * Bridges a login strategy's button click to the login activity. onClick forwards the button and
 * strategy to onLoginStart and returns that boolean unchanged, so the activity decides the result
 * of the click.
 */
package com.galnotra.sdk;

import android.view.View;

import com.galnotra.sdk.abroad.activity.BaseLoginActivity;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;

/**
 * Lets the login screen start (or stop) a login button's login.
 */
public class LoginStrategyListener implements BaseLoginStrategy.ExternalClickListener {

    final BaseLoginActivity activity;

    public LoginStrategyListener(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(View button, BaseLoginStrategy strategy) {
        return activity.onLoginStart(button, strategy);
    }
}
