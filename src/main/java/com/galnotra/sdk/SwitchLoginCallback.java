package com.galnotra.sdk;

import com.galnotra.sdk.special.uiless.UILessSwitchLoginActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reports the switch result in two steps: first the activity's login state, then the switch
 * notification with its login type.
 */
public class SwitchLoginCallback extends BindResultCallback {

    final UILessSwitchLoginActivity activity;

    public SwitchLoginCallback(UILessSwitchLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(int errCode, Map<String, String> params, JSONObject data) {
        UILessSwitchLoginActivity.onLoginSuccess(this.activity);
        UILessSwitchLoginActivity.notifySwitchSuccess(this.activity, UILessSwitchLoginActivity.getLoginType(this.activity));
    }

    @Override
    protected void onFailure(int errCode, Map<String, String> params, JSONObject data) {
        UILessSwitchLoginActivity.onLoginFailed(this.activity, errCode);
        UILessSwitchLoginActivity.notifySwitchFailed(this.activity, UILessSwitchLoginActivity.getLoginType(this.activity));
    }
}
