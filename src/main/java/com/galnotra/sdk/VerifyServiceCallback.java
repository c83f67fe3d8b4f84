/*
 * Finishes the verification activity when a captcha result arrives. On both success and failure it
 * unregisters the activity's observer, reports the result, clears LilithSDK's isCaptchaing flag
 * and finishes the activity, in that order. Success passes the token, notify_result and -1;
 * failure passes nulls and the error code.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.activity.VerifyServiceActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyServiceCallback extends CaptchaCallback {

    final VerifyServiceActivity activity;

    public VerifyServiceCallback(VerifyServiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map<String, String> headers, JSONObject data) {
        String token = "";
        String notifyInfo = "";
        // Both fields default to empty strings; if token is present but notify_result missing, the
        // token read so far is kept and notify_result stays empty.
        try {
            token = data.getString("token");
            notifyInfo = data.getString("notify_result");
        } catch (JSONException je) {
            je.printStackTrace();
        }
        ModuleManager.getInstance().unregisterObserver(this.activity.getObserver());

        // -1 is passed as the error code on success.
        this.activity.notifyResult(true, token, notifyInfo, -1);
        LilithSDK.getInstance().isCaptchaing = false;
        this.activity.finish();
    }

    @Override
    protected void onFailure(int errCode) {
        ModuleManager.getInstance().unregisterObserver(this.activity.getObserver());
        // Failure passes null token and info, unlike the empty strings used when success parsing
        // fails.
        this.activity.notifyResult(false, null, null, errCode);
        LilithSDK.getInstance().isCaptchaing = false;
        this.activity.finish();
    }
}
