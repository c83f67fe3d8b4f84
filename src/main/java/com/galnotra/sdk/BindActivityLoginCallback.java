/*
 * Forwards the result of a login started from the bind activity. Success calls onLoginSuccess, and
 * failure passes the activity's login type and the error code to onLoginFailed; each follows a
 * debug log.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.common.util.LogUtils;
import com.galnotra.sdk.special.uiless.UILessBindActivity;

import java.util.Map;

import org.json.JSONObject;

public class BindActivityLoginCallback extends BindResultCallback {

    final UILessBindActivity activity;

    public BindActivityLoginCallback(UILessBindActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(int errCode, Map<String, String> params, JSONObject data) {
        LogUtils.d("UILessBindActivity", "Login success...");
        this.activity.onLoginSuccess();
    }

    @Override
    protected void onFailure(int errCode, Map<String, String> params, JSONObject data) {
        LogUtils.d("UILessBindActivity", "onLoginFail, errCode=" + errCode);
        // The type is read from the activity when the failure arrives, not captured when the
        // callback was built.
        this.activity.onLoginFailed(this.activity.getLoginType(), errCode);
    }
}
