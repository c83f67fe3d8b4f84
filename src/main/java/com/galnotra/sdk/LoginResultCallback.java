package com.galnotra.sdk;

import org.json.JSONObject;

import java.util.Map;

/**
 * Listener of login and bind results that AccountService posts: success, error code, the
 * request's params and the server's answer.
 */
public abstract class LoginResultCallback extends EventListener {

    @Override
    @SuppressWarnings("unchecked")
    public void onUpdate(int identifier, Object[] params) {
        if (identifier != AccountService.EVENT_LOGIN) {
            return;
        }
        if ((Boolean) params[0]) {
            onSuccess((Integer) params[1], (Map<String, String>) params[2], (JSONObject) params[3]);
        } else {
            onFailure((Integer) params[1], (Map<String, String>) params[2], (JSONObject) params[3]);
        }
    }

    protected abstract void onSuccess(int errCode, Map<String, String> params, JSONObject data);

    protected abstract void onFailure(int errCode, Map<String, String> params, JSONObject data);
}
