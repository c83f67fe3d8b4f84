/*
 * Shows the switch-or-link activity's error dialog for a third-party login that has no account,
 * reaching the activity and login type through the holder's parent's owner. It dismisses the
 * progress indicator and fills the channel name into the error string. It then shows a cancelable
 * dialog whose confirm button is handled by ThirdPartyNoAccountConfirmListener.
 */
package com.galnotra.sdk;

import android.app.AlertDialog;
import android.content.res.Resources;

import com.galnotra.sdk.common.util.LogUtils;
import com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity;

class ThirdPartyNoAccountDialogRunnable implements Runnable {

    final ThirdPartyErrorContext holder;

    ThirdPartyNoAccountDialogRunnable(ThirdPartyErrorContext holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.parent.owner.activity.dismissProgress();
        Resources res = this.holder.parent.owner.activity.getResources();
        String errMsg = res.getString(R.string.lilith_sdk_sp_uiless_switch_or_link_third_no_account_err);
        // This default name is used for any login type other than the three cases below.
        String channel = "Facebook";
        switch (this.holder.parent.owner.loginType) {
            case TYPE_GOOGLE_LOGIN:
                channel = "Google";
                break;
            case TYPE_LINE_LOGIN:
                channel = "Line";
                break;
            case TYPE_TWITTER_LOGIN:
                channel = "Twitter";
                break;
            default:
                break;
        }

        errMsg = String.format(errMsg, channel);
        AlertDialog dialog = DialogHelper.createBuilder(this.holder.parent.owner.activity).setCancelable(true).setMessage(errMsg).setNegativeButton(R.string.lilith_sdk_abroad_common_confirm, new ThirdPartyNoAccountConfirmListener(this)).create();
        dialog.setCanceledOnTouchOutside(true);
        DialogHelper.styleDialog(dialog, null);
        try {
            // The dialog is skipped once the activity is finishing, and any exception from showing
            // it is logged as a warning rather than thrown.
            if (!this.holder.parent.owner.activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            LogUtils.w("UILessSwitchOrLinkActivity", "warning:", e);
        }

    }
}
