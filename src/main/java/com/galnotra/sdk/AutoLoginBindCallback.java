/*
 * Routes the outcome of a bind request back to the auto-login activity that started it. A success
 * calls the activity's onBindSuccess and a failure calls its onBindFailed, each after a debug log
 * tagged with the activity's name.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.common.util.LogUtils;
import com.galnotra.sdk.special.uiless.UILessAutoLoginActivity;

import java.util.Map;

import org.json.JSONObject;

public class AutoLoginBindCallback extends LoginResultCallback {

    /**
     * Held so that both outcomes report to the same screen instance.
     */
    final UILessAutoLoginActivity activity;

    public AutoLoginBindCallback(UILessAutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(int errCode, Map<String, String> params, JSONObject data) {
        LogUtils.d("UILessAutoLoginActivity", "Bind success...");
        this.activity.onBindSuccess();
    }

    @Override
    protected void onFailure(int errCode, Map<String, String> params, JSONObject data) {
        LogUtils.d("UILessAutoLoginActivity", "Bind failed, errCode = " + errCode);
        this.activity.onBindFailed();
    }
}
