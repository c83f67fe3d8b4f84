/*
 * Routes the login outcomes that LoginResultCallback filters out of the event stream straight to
 * the login activity. Success goes to onLoginSuccess and failure to onLoginFailure, each with the
 * error code, request params and server JSON passed on unchanged.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.abroad.activity.BaseLoginActivity;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;

import java.util.Map;

import org.json.JSONObject;

/**
 * Hands the login results to the login screen while it is resumed.
 */
public class LifeCycleCallback extends LoginResultCallback {

    final BaseLoginActivity activity;
    final BaseLoginStrategy.PreLoginListener listener;

    public LifeCycleCallback(BaseLoginActivity activity, BaseLoginStrategy.PreLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onSuccess(int errCode, Map<String, String> params, JSONObject data) {
        activity.onLoginSuccess(errCode, params, data);
    }

    @Override
    protected void onFailure(int errCode, Map<String, String> params, JSONObject data) {
        activity.onLoginFailure(errCode, params, data);
    }
}
