/*
 * Provides Google sign-in as a login method. preLogin builds a sign-in client for the activity and
 * registers a new GoogleSignInResultHandler, built with this strategy and the activity's class
 * name, with the ModuleManager. It then starts the sign-in screen with request code 20001. The
 * client and the two extras bundles are exposed through getters. A failed result is first reported
 * by the base class, and then GoogleLoginErrorTask is run on the UI thread.
 */
package com.galnotra.sdk.base.strategy.login.google;

import android.app.Activity;
import android.os.Bundle;

import com.galnotra.sdk.GoogleLoginErrorTask;
import com.galnotra.sdk.GoogleSignInResultHandler;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.Map;

/**
 * Google login: opens Google sign-in (request 20001) from the activity, whose result reaches
 * GoogleSignInResultHandler through the activity's life cycle events.
 */
public class GoogleLoginStrategy extends BaseLoginStrategy {
    private GoogleSignInClient signInClient;
    private GoogleSignInResultHandler observer;
    private final Bundle openIdExtras = new Bundle();
    private final Bundle tokenExtras = new Bundle();

    public GoogleLoginStrategy(Activity activity, LoginType type, PreLoginListener listener) {
        super(activity, type, listener);
    }

    public GoogleSignInClient getSignInClient() {
        return signInClient;
    }

    public GoogleSignInResultHandler getObserver() {
        return observer;
    }

    public Bundle getOpenIdExtras() {
        return openIdExtras;
    }

    public Bundle getTokenExtras() {
        return tokenExtras;
    }

    @Override
    public String getLoginName() {
        return "Google";
    }

    @Override
    protected void preLogin() {
        signInClient = GoogleSignIn.getClient(activity);
        // Unregistering the earlier handler first means repeated logins leave only the newest
        // handler registered.
        if (observer != null) {
            ModuleManager.getInstance().unregisterObserver(observer);
        }
        observer = new GoogleSignInResultHandler(this, activity.getClass().getName());
        ModuleManager.getInstance().registerObserver(observer, 0);
        activity.startActivityForResult(signInClient.getSignInIntent(), 20001);
    }

    @Override
    public void notifyLoginResult(boolean success, int errCode, Map<String, String> params) {
        // The base call runs first, so the PreLoginListener hears of a failure before the error
        // task is queued on the UI thread.
        super.notifyLoginResult(success, errCode, params);
        if (!success) {
            activity.runOnUiThread(new GoogleLoginErrorTask(this, errCode));
        }
    }
}
