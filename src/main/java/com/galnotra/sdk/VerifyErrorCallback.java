/*
 * Result callback of a verify-code request on the email recovery screen: success shows a short
 * code-sent toast, and failure hands the error code to GlobalErrorHandler to show on that screen.
 */
package com.galnotra.sdk;

import android.widget.Toast;

import com.galnotra.sdk.abroad.activity.FindPassByEmailActivity;

import java.util.Map;

/**
 * Tells whether the email's verify code was sent.
 */
public class VerifyErrorCallback extends ErrorCallback {

    final FindPassByEmailActivity activity;

    public VerifyErrorCallback(FindPassByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(int statusCode, int errCode, Map<String, String> headers) {
        Toaster.makeText(activity, R.string.lilith_sdk_abroad_code_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onFailure(int statusCode, int errCode, Map<String, String> headers) {
        // Only errCode is used here; the status code and headers are ignored.
        GlobalErrorHandler.showError(activity, errCode);
    }
}
