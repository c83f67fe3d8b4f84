/*
 * Handles the login result for the switch-or-link activity. Every outcome first calls the
 * activity's base success or failure hook. On success it then branches on action type 2. On
 * failure it branches on the error code: 135 and 136 reopen the captcha, 137 goes to the
 * activity's special error handler, and any other code shows a login error.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity;

import java.util.Map;

import org.json.JSONObject;

public class SwitchOrLinkLoginCallback extends BindResultCallback {

    final UILessSwitchOrLinkActivity activity;

    public SwitchOrLinkLoginCallback(UILessSwitchOrLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(int errCode, Map<String, String> params, JSONObject data) {
        this.activity.onLoginSuccess();
        if (this.activity.getActionType() == 2) {
            this.activity.onLoginSuccessForTypeTwo();
        } else {
            this.activity.onLoginSuccessForOtherTypes();
        }
    }

    @Override
    protected void onFailure(int errCode, Map<String, String> params, JSONObject data) {
        this.activity.onLoginFailed();
        if (errCode == 135) {
            LoginFlowManager.getInstance()
                    .showCaptcha(this.activity, "qq", "", "", this.activity.getCaptchaCallback());
        } else if (errCode == 136) {
            LoginFlowManager.getInstance()
                    .showCaptcha(this.activity, "qq", "", "", this.activity.getCaptchaCallback());
        } else if (errCode == 137) {
            this.activity.handleSpecialLoginError();
        } else {
            // The login type is rebuilt from the request's "type" and "auth_type" entries, using
            // -1 for a missing key; for example, params {type=3} give parseValue(3, -1).
            LoginType loginType = LoginType.parseValue(params.containsKey("type") ? Integer.parseInt(params.get("type")) : -1, params.containsKey("auth_type") ? Integer.parseInt(params.get("auth_type")) : -1);
            this.activity.showLoginError(loginType, errCode, true);
        }

    }
}
