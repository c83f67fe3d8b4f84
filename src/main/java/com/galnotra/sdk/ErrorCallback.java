package com.galnotra.sdk;

import java.util.Map;

/**
 * Listener of the verify code sending that AccountService posts: HTTP status (-1 without an
 * answer), the server's error code and the request's params.
 */
public abstract class ErrorCallback extends EventListener {

    @Override
    @SuppressWarnings("unchecked")
    public void onUpdate(int identifier, Object[] params) {
        if (identifier != AccountService.EVENT_VERIFY_CODE) {
            return;
        }
        if ((Boolean) params[0]) {
            onSuccess((Integer) params[1], (Integer) params[2], (Map<String, String>) params[3]);
        } else {
            onFailure((Integer) params[1], (Integer) params[2], (Map<String, String>) params[3]);
        }
    }

    protected abstract void onSuccess(int statusCode, int errCode, Map<String, String> headers);

    protected abstract void onFailure(int statusCode, int errCode, Map<String, String> headers);
}
