package com.galnotra.sdk;

import android.text.TextUtils;

import com.galnotra.sdk.special.uiless.UILessSwitchOrLinkActivity;

/**
 * Captcha handler for the switch-or-link flow. It retries login through module 0 with the
 * activity's current strategy.
 */
public class SwitchOrLinkCaptchaListener implements LoginFlowManager.CaptchaCallback {

    final UILessSwitchOrLinkActivity activity;

    public SwitchOrLinkCaptchaListener(UILessSwitchOrLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptchaResult(String ticket, String randstr) {
        if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(randstr)) {
            // Added to the stored params, so the retry keeps what the failed login sent.
            UILessSwitchOrLinkActivity.getRequestParams(this.activity)
                    .put("captcha_ticket", ticket);
            UILessSwitchOrLinkActivity.getRequestParams(this.activity)
                    .put("captcha_randstr", randstr);
            ((StrategyLoginHandler) ModuleManager.getInstance()
                    .getModule(0)).login(UILessSwitchOrLinkActivity.getRequestParams(this.activity), null, UILessSwitchOrLinkActivity.getCurrentStrategy(this.activity));
        } else {
            // An empty ticket or randstr reopens the captcha, as cancel does.
            LoginFlowManager.getInstance()
                    .showCaptcha(this.activity, "qq", "", "", UILessSwitchOrLinkActivity.getCaptchaCallback(this.activity));
        }
    }

    @Override
    public void onCaptchaCancel() {
        LoginFlowManager.getInstance()
                .showCaptcha(this.activity, "qq", "", "", UILessSwitchOrLinkActivity.getCaptchaCallback(this.activity));
    }
}
