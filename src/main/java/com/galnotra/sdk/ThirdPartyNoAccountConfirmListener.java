package com.galnotra.sdk;

import android.content.DialogInterface;

/**
 * Closes the "no account" dialog and ends the switch as failed.
 */
public class ThirdPartyNoAccountConfirmListener implements DialogInterface.OnClickListener {

    final ThirdPartyNoAccountDialogRunnable runnable;

    ThirdPartyNoAccountConfirmListener(ThirdPartyNoAccountDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        runnable.holder.parent.owner.activity.notifySwitchResult(false, 137);
    }
}
