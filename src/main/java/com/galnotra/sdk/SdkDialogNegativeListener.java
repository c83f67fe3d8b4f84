package com.galnotra.sdk;

import android.content.DialogInterface;

/**
 * Negative button of the SDK's dialog (event 26): closes it, allows the next one and tells the observers [26, false].
 */
public class SdkDialogNegativeListener implements DialogInterface.OnClickListener {
    final LilithSDK.SdkEventReceiver receiver;

    public SdkDialogNegativeListener(LilithSDK.SdkEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        receiver.answerDialog(dialog, false);
    }
}
