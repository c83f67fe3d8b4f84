package com.galnotra.sdk;

import android.content.DialogInterface;

/**
 * Positive button of the SDK's dialog (event 26): closes it, allows the next one and tells the observers [26, true].
 */
public class SdkDialogPositiveListener implements DialogInterface.OnClickListener {
    final LilithSDK.SdkEventReceiver receiver;

    public SdkDialogPositiveListener(LilithSDK.SdkEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        receiver.answerDialog(dialog, true);
    }
}
