package com.galnotra.sdk;

import android.content.DialogInterface;

/**
 * Confirm button of the notice dialogs (events 13, 27, 28): closes the notice.
 */
public class ConfirmDialogPositiveListener implements DialogInterface.OnClickListener {
    final LilithSDK.SdkEventReceiver receiver;

    public ConfirmDialogPositiveListener(LilithSDK.SdkEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
