/*
 * Handles captcha outcomes for the switch-or-link activity. When both ticket and randstr are
 * non-empty, they are added to the activity's request parameters and the login is resent through
 * the strategy login handler with the activity's current strategy. An empty value or a cancel
 * shows the captcha again with the activity's callback.
 */
package com.galnotra.sdk;

import android.text.TextUtils;

import com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity;

public class SwitchOrLinkCaptchaListener implements LoginFlowManager.CaptchaCallback {

    final UILessSwitchOrLinkActivity activity;

    public SwitchOrLinkCaptchaListener(UILessSwitchOrLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptchaResult(String ticket, String randstr) {
        if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(randstr)) {
            // Added to the stored params, so the retry keeps what the failed login sent.
            this.activity.getRequestParams()
                    .put("captcha_ticket", ticket);
            this.activity.getRequestParams()
                    .put("captcha_randstr", randstr);
            ((StrategyLoginHandler) ModuleManager.getInstance()
                    .getManager(0)).login(this.activity.getRequestParams(), null, this.activity.getCurrentStrategy());
        } else {
            LoginFlowManager.getInstance()
                    .showCaptcha(this.activity, "qq", "", "", this.activity.getCaptchaCallback());
        }
    }

    @Override
    public void onCaptchaCancel() {
        // Cancelling does not end the flow; it reopens the same challenge.
        LoginFlowManager.getInstance()
                .showCaptcha(this.activity, "qq", "", "", this.activity.getCaptchaCallback());
    }
}
