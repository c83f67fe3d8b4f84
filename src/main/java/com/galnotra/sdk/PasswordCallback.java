package com.galnotra.sdk;

import java.util.Map;

/**
 * Listener of the password reset that AccountService posts: the server's error code and the
 * request's params.
 */
public abstract class PasswordCallback extends EventListener {

    @Override
    @SuppressWarnings("unchecked")
    public void onUpdate(int identifier, Object[] params) {
        if (identifier != AccountService.EVENT_PASSWORD) {
            return;
        }
        if ((Boolean) params[0]) {
            onSuccess((Map<String, String>) params[2]);
        } else {
            onFailure((Integer) params[1], (Map<String, String>) params[2]);
        }
    }

    protected abstract void onSuccess(Map<String, String> params);

    protected abstract void onFailure(int errCode, Map<String, String> params);
}
