/*
 * Handles the result of a bind request in the switch-or-link activity. Success calls the
 * bind-success hook and then notifies of it. Failure calls the bind-failure hook. For error code
 * 114 only, it then builds a fresh login request for the same login type and asks the activity to
 * confirm switching accounts; any other code reports a failed bind result.
 */
package com.galnotra.sdk;

import android.util.Pair;

import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SwitchOrLinkResultCallback extends LoginResultCallback {

    final UILessSwitchOrLinkActivity activity;

    public SwitchOrLinkResultCallback(UILessSwitchOrLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(int errCode, Map<String, String> params, JSONObject data) {
        this.activity.onBindSuccess();
        this.activity.notifyBindSuccess();
    }

    @Override
    protected void onFailure(int errCode, Map<String, String> params, JSONObject data) {
        this.activity.onBindFailed();
        if (errCode == 114) {
            // Without params the login type cannot be read, so handling stops after onBindFailed
            // with no result notification.
            if (params == null) {
                return;
            }

            LoginType loginType = LoginType.parseValue(params.containsKey("type") ? Integer.parseInt(params.get("type")) : -1, params.containsKey("auth_type") ? Integer.parseInt(params.get("auth_type")) : -1);
            Pair<BaseLoginStrategy, Map<String, String>> loginInfo = this.activity.getLoginInfoMap().get(loginType);
            // The switch is offered only when both a strategy and a parameter map are stored for
            // that type; otherwise nothing more is reported.
            if (loginInfo == null || loginInfo.first == null || loginInfo.second == null) {
                return;
            }

            Map<String, String> loginParam = new HashMap<>();
            // Starts from the common params and copies only the player_id, pass, type and
            // auth_type entries the stored map actually has.
            ModuleManager.getInstance().addCommonParams(loginParam);
            if (loginInfo.second.containsKey("player_id")) {
                loginParam.put("player_id", loginInfo.second.get("player_id"));
            }

            if (loginInfo.second.containsKey("pass")) {
                loginParam.put("pass", loginInfo.second.get("pass"));
            }

            if (loginInfo.second.containsKey("type")) {
                loginParam.put("type", loginInfo.second.get("type"));
            }

            if (loginInfo.second.containsKey("auth_type")) {
                loginParam.put("auth_type", loginInfo.second.get("auth_type"));
            }

            this.activity.confirmSwitchAccount(loginParam, loginInfo.first);
        } else {
            this.activity.notifyBindResult(false);
        }
    }
}
