package com.galnotra.sdk;

import android.content.DialogInterface;

/**
 * Cancel button of the notice dialogs (events 13, 27, 28): closes the notice.
 */
public class ConfirmDialogNegativeListener implements DialogInterface.OnClickListener {
    final LilithSDK.SdkEventReceiver receiver;

    public ConfirmDialogNegativeListener(LilithSDK.SdkEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
