package com.galnotra.sdk;

import android.text.TextUtils;

import com.galnotra.sdk.special.uiless.UILessAutoLoginActivity;

/**
 * Handles the captcha result during auto login and retries the pending bind or login with the
 * captcha values.
 */
public class AutoLoginCaptchaListener implements LoginFlowManager.CaptchaCallback {

    final UILessAutoLoginActivity activity;

    public AutoLoginCaptchaListener(UILessAutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptchaResult(String ticket, String randstr) {
        if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(randstr)) {
            // Clears the params first, so the retry sends only the captcha fields.
            UILessAutoLoginActivity.getRequestParams(this.activity)
                    .clear();
            UILessAutoLoginActivity.getRequestParams(this.activity)
                    .put("captcha_ticket", ticket);
            UILessAutoLoginActivity.getRequestParams(this.activity)
                    .put("captcha_randstr", randstr);
            // The activity's bind mode decides whether the retry is a bind or a login.
            if (UILessAutoLoginActivity.isBindMode(this.activity)) {
                UILessAutoLoginActivity.bindWithParams(this.activity, UILessAutoLoginActivity.getRequestParams(this.activity));
            } else {
                UILessAutoLoginActivity.loginWithParams(this.activity, UILessAutoLoginActivity.getRequestParams(this.activity));
            }

        } else {
            // An empty ticket or randstr reopens the captcha, as cancel does. Neither path leaves
            // the loop from here.
            LoginFlowManager.getInstance()
                    .showCaptcha(this.activity, "qq", "", "", UILessAutoLoginActivity.getCaptchaCallback(this.activity));
        }
    }

    @Override
    public void onCaptchaCancel() {
        LoginFlowManager.getInstance()
                .showCaptcha(this.activity, "qq", "", "", UILessAutoLoginActivity.getCaptchaCallback(this.activity));
    }
}
