/*
 * Passes a JSON request's outcome to the auto-login activity: success marks its loginView as
 * succeeded and hands on the headers, failure marks it as failed and hands on the status code and
 * headers. The response body is not used on either path.
 */
package com.galnotra.sdk;

import android.app.Activity;

import com.galnotra.sdk.base.activity.CommonAutoLoginActivity;

import java.util.Map;

import org.json.JSONObject;

public class AutoLoginCallback extends JsonCallback {

    final CommonAutoLoginActivity activity;

    public AutoLoginCallback(CommonAutoLoginActivity activity, Activity target) {
        super(target);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(int statusCode, Map<String, String> headers, JSONObject data) {
        this.activity.markSuccess(this.activity.loginView);
        this.activity.onAutoLoginSuccess(headers);
    }

    @Override
    protected void onFailure(int statusCode, Map<String, String> headers, JSONObject data) {
        this.activity.markFailure(this.activity.loginView);
        this.activity.onAutoLoginFailed(statusCode, headers);
    }
}
