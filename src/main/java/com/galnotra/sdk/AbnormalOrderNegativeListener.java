package com.galnotra.sdk;

/**
 * Cancel button of the abnormal order dialog (event 18): closes it.
 */
public class AbnormalOrderNegativeListener extends ConfirmDialogPositiveListener {
    public AbnormalOrderNegativeListener(LilithSDK.SdkEventReceiver receiver) {
        super(receiver);
    }
}
