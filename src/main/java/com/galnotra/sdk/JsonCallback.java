package com.galnotra.sdk;

import android.app.Activity;

import org.json.JSONObject;

import java.util.Map;

/**
 * Listener of the auto login's JSON answer, delivered on the target activity's UI thread: the
 * server's code (-1 without an answer), the request's params and the answer.
 */
public abstract class JsonCallback extends EventListener {

    private final Activity target;

    public JsonCallback(Activity target) {
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onUpdate(int identifier, final Object[] params) {
        if (identifier != AccountService.EVENT_AUTO_LOGIN) {
            return;
        }
        target.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((Boolean) params[0]) {
                    onSuccess((Integer) params[1], (Map<String, String>) params[2], (JSONObject) params[3]);
                } else {
                    onFailure((Integer) params[1], (Map<String, String>) params[2], (JSONObject) params[3]);
                }
            }
        });
    }

    protected abstract void onSuccess(int statusCode, Map<String, String> headers, JSONObject data);

    protected abstract void onFailure(int statusCode, Map<String, String> headers, JSONObject data);
}
