package com.galnotra.sdk;

import android.app.Activity;
import android.content.DialogInterface;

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
        AccountService.sendResult(activity, 3, false, null, -1);
    }
}
