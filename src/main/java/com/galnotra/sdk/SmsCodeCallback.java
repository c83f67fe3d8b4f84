package com.galnotra.sdk;

import java.util.Map;

/**
 * Listener of the phone association by SMS code that AccountService posts; success carries the
 * phone number and its service code.
 */
public abstract class SmsCodeCallback extends EventListener {

    @Override
    @SuppressWarnings("unchecked")
    public void onUpdate(int identifier, Object[] params) {
        if (identifier != AccountService.EVENT_SMS_CODE) {
            return;
        }
        if ((Boolean) params[0]) {
            onSuccess((Integer) params[1], (Integer) params[2], (Map<String, String>) params[3],
                    (String) params[4], (String) params[5]);
        } else {
            onFailure((Integer) params[1], (Integer) params[2], (Map<String, String>) params[3]);
        }
    }

    protected abstract void onSuccess(int statusCode, int errCode, Map<String, String> headers, String phoneNum,
            String serviceCode);

    protected abstract void onFailure(int statusCode, int errCode, Map<String, String> headers);
}
