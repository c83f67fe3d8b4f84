/*
 * Only dismisses the dialog, so the activity stays open; ConfirmClickListener is the choice that
 * ends the login.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Stays on the screen: closes the dialog only.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

    final Activity activity;

    public CancelClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
