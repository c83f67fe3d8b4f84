/*
 * Reports a login result to the switch-login activity in two steps. First the activity's own
 * success or failure handling runs, then the matching switch notification, which carries the
 * activity's current login type.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.special.uiless.UILessSwitchLoginActivity;

import java.util.Map;

import org.json.JSONObject;

public class SwitchLoginCallback extends BindResultCallback {

    final UILessSwitchLoginActivity activity;

    public SwitchLoginCallback(UILessSwitchLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(int errCode, Map<String, String> params, JSONObject data) {
        this.activity.onLoginSuccess();
        this.activity.notifySwitchSuccess(this.activity.getLoginType());
    }

    @Override
    protected void onFailure(int errCode, Map<String, String> params, JSONObject data) {
        // The error code goes only to onLoginFailed; notifySwitchFailed receives just the type.
        this.activity.onLoginFailed(errCode);
        this.activity.notifySwitchFailed(this.activity.getLoginType());
    }
}
