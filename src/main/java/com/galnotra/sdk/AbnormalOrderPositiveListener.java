/*
 * Handles the contact button of the abnormal order dialog: it closes the dialog and opens the
 * customer service conversation with the order_abnormity flag set.
 */
package com.galnotra.sdk;

import android.content.DialogInterface;

/**
 * Contact button of the abnormal order dialog (event 18): opens the customer service conversation.
 */
public class AbnormalOrderPositiveListener implements DialogInterface.OnClickListener {
    final LilithSDK.SdkEventReceiver receiver;

    public AbnormalOrderPositiveListener(LilithSDK.SdkEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LilithSDK sdk = LilithSDK.getInstance();
        // The conversation opens only when the reference is set and its activity is still
        // reachable; otherwise the click just closes the dialog.
        if (sdk.activityRef != null && sdk.activityRef.get() != null) {
            android.os.Bundle config = new android.os.Bundle();
            config.putBoolean("order_abnormity", true);
            sdk.showConversation(sdk.activityRef.get(), config);
        }
    }
}
