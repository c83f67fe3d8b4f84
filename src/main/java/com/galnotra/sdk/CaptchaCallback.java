package com.galnotra.sdk;

import org.json.JSONObject;

import java.util.Map;

/**
 * Listener of the verify service's result that LoginFlowManager posts: the request's params and
 * the answer, or the error code.
 */
public abstract class CaptchaCallback extends EventListener {

    @Override
    @SuppressWarnings("unchecked")
    public void onUpdate(int identifier, Object[] params) {
        if (identifier != AccountService.EVENT_CAPTCHA) {
            return;
        }
        if ((Boolean) params[0]) {
            onSuccess((Map<String, String>) params[2], (JSONObject) params[3]);
        } else {
            onFailure((Integer) params[1]);
        }
    }

    protected abstract void onSuccess(Map<String, String> headers, JSONObject data);

    protected abstract void onFailure(int errCode);
}
