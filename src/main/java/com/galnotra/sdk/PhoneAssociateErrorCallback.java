/*
 * Shows a short toast with the connection-error message, filled in with the error code, when the
 * request fails; success does nothing.
 */
package com.galnotra.sdk;

import android.widget.Toast;

import com.galnotra.sdk.base.activity.PhoneAssociateActivity;

import java.util.Map;

public class PhoneAssociateErrorCallback extends ErrorCallback {

    final PhoneAssociateActivity activity;

    public PhoneAssociateErrorCallback(PhoneAssociateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSuccess(int statusCode, int errCode, Map<String, String> headers) {

    }

    @Override
    protected void onFailure(int statusCode, int errCode, Map<String, String> headers) {
        // The code is formatted as a string into the lilith_sdk_err_connection resource, so
        // errCode 500 shows that message with "500" in it.
        Toaster.makeText(this.activity, this.activity.getResources().getString(R.string.lilith_sdk_err_connection, String.valueOf(errCode)), Toast.LENGTH_SHORT).show();
    }
}
