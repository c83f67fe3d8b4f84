package com.galnotra.sdk;

/**
 * Cancel button of the notice dialogs (events 13, 27, 28): closes the notice.
 */
public class ConfirmDialogNegativeListener extends ConfirmDialogPositiveListener {
    public ConfirmDialogNegativeListener(LilithSDK.SdkEventReceiver receiver) {
        super(receiver);
    }
}
