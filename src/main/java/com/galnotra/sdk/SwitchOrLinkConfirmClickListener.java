/*
 * Dialog button handler that starts a login with a prepared parameter map and strategy once the
 * user confirms. It dismisses the dialog and shows a connecting progress message. It then copies
 * the params into the activity's request parameters and records the strategy as current before
 * calling the login handler, so a captcha retry can resend the same request.
 */
package com.galnotra.sdk;

import android.content.DialogInterface;

import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity;

import java.util.Map;

public class SwitchOrLinkConfirmClickListener implements DialogInterface.OnClickListener {

    final UILessSwitchOrLinkActivity activity;

    final Map params;

    final BaseLoginStrategy strategy;

    public SwitchOrLinkConfirmClickListener(UILessSwitchOrLinkActivity activity, Map params, BaseLoginStrategy strategy) {
        this.activity = activity;
        this.params = params;
        this.strategy = strategy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        this.activity.showProgress(this.activity.getString(R.string.lilith_sdk_abroad_connecting));
        // Clearing before putAll leaves only this request's keys in the stored map.
        this.activity.getRequestParams()
                .clear();
        this.activity.getRequestParams()
                .putAll(this.params);
        this.activity.setCurrentStrategy(this.strategy);
        ((StrategyLoginHandler) ModuleManager.getInstance()
                .getManager(0)).login(this.params, null, this.strategy);
    }
}
