/*
 * Ties a BindActivity to the bind result: success finishes it as successful, and failure passes
 * the error code to finishBind with true. The request params and answer body are not used.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.abroad.activity.BindActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Ends the bind screen with the bind's result.
 */
public class BindLoginCallback extends BindResultCallback {

    final BindActivity activity;

    public BindLoginCallback(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(int errCode, Map<String, String> params, JSONObject data) {
        activity.finishWithSuccess();
    }

    @Override
    protected void onFailure(int errCode, Map<String, String> params, JSONObject data) {
        activity.finishBind(errCode, true);
    }
}
