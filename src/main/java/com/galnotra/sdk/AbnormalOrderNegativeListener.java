package com.galnotra.sdk;

import android.content.DialogInterface;

/**
 * Cancel button of the abnormal order dialog (event 18): closes it.
 */
public class AbnormalOrderNegativeListener implements DialogInterface.OnClickListener {
    final LilithSDK.SdkEventReceiver receiver;

    public AbnormalOrderNegativeListener(LilithSDK.SdkEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
