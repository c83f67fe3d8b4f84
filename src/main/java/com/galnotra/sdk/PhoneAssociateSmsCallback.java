/*
 * Handles the result of an SMS code request for phone association. On success it broadcasts an SDK
 * callback intent with type 17 and the phone number, then finishes every open BaseActivity. On
 * failure it shows a toast chosen by error code, falling back to the generic connection message
 * with the code filled in.
 */
package com.galnotra.sdk;

import android.content.Intent;
import android.widget.Toast;

import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.activity.PhoneAssociateActivity;

import java.util.Map;

public class PhoneAssociateSmsCallback extends SmsCodeCallback {

    final PhoneAssociateActivity activity;

    public PhoneAssociateSmsCallback(PhoneAssociateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSuccess(int statusCode, int errCode, Map<String, String> headers, String phoneNum, String serviceCode) {
        // The action string comes from ActionRegistry for this context; receivers tell this event
        // apart by the type extra 17.
        Intent intent = new Intent(ActionRegistry.SDK_CALLBACK.getAction(this.activity));
        intent.putExtra("type", 17);
        intent.putExtra("phone_num", phoneNum);
        this.activity.sendBroadcast(intent);

        // sendBroadcast is asynchronous, so finishing the activities right after does not stop
        // delivery of the intent.
        BaseActivity.finishAll();
    }

    @Override
    protected void onFailure(int statusCode, int errCode, Map<String, String> headers) {
        // For example errCode 134 shows the SMS-limit message, while an unlisted code such as 200
        // falls through to the connection message with "200" in it.
        switch (errCode) {
            case 118:
                Toaster.makeText(activity, R.string.lilith_sdk_err_phone_action_registered, Toast.LENGTH_SHORT).show();
                break;
            case 132:
                Toaster.makeText(activity, R.string.lilith_sdk_err_send_code_error, Toast.LENGTH_SHORT).show();
                break;
            case 113:
                Toaster.makeText(activity, R.string.lilith_sdk_err_code_not_correct, Toast.LENGTH_SHORT).show();
                break;
            case 134:
                Toaster.makeText(activity, R.string.lilith_sdk_err_sms_limit, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toaster.makeText(this.activity, this.activity.getResources().getString(R.string.lilith_sdk_err_connection, String.valueOf(errCode)), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
