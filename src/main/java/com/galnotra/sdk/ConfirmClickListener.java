package com.galnotra.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirms leaving the login: the login ends as failed and the screen closes.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    final Activity activity;

    public ConfirmClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(ActionRegistry.SDK_CALLBACK.getAction(activity));
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", 3);
        intent.putExtra("success", false);
        intent.putExtra("", -1);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
