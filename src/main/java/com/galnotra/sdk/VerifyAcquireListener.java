/*
 * Handles the verify widget's acquire button on the email recovery screen: it reads the screen's
 * account name and asks the module manager's AccountService handler to send a code only when
 * GlobalErrorHandler accepts that account.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.abroad.activity.FindPassByEmailActivity;
import com.galnotra.sdk.abroad.widget.VerifyWidget;

/**
 * Sends a verify code to the screen's email account.
 */
public class VerifyAcquireListener implements VerifyWidget.AcquireButtonClickListener {

    final FindPassByEmailActivity activity;

    public VerifyAcquireListener(FindPassByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAcquireClick(VerifyWidget widget) {
        String account = activity.getAccountName();
        // A rejected account sends no request; the false flag goes with this email path, while
        // PhoneAssociateActivity passes true for a phone number.
        if (GlobalErrorHandler.checkAccount(activity, account)) {
            ((AccountService) ModuleManager.getInstance().getHandler(6)).sendVerifyCode(account, false);
        }
    }
}
