/*
 * Receives the result of a captcha challenge for the auto-login activity and either retries the
 * pending request or shows the challenge again. A result with both values present becomes the
 * activity's request parameters and is resubmitted as a bind or a login, depending on the
 * activity's mode. An empty value or a cancel reopens the captcha with the activity's own
 * callback.
 */
package com.galnotra.sdk;

import android.text.TextUtils;

import com.galnotra.sdk.special.uiless.UILessAutoLoginActivity;

public class AutoLoginCaptchaListener implements LoginFlowManager.CaptchaCallback {

    final UILessAutoLoginActivity activity;

    public AutoLoginCaptchaListener(UILessAutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptchaResult(String ticket, String randstr) {
        if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(randstr)) {
            // Clearing first means the retry carries only the two captcha fields and none of the
            // earlier request's values.
            this.activity.getRequestParams()
                    .clear();
            this.activity.getRequestParams()
                    .put("captcha_ticket", ticket);
            this.activity.getRequestParams()
                    .put("captcha_randstr", randstr);
            if (this.activity.isBindMode()) {
                this.activity.bindWithParams(this.activity.getRequestParams());
            } else {
                this.activity.loginWithParams(this.activity.getRequestParams());
            }

        } else {
            LoginFlowManager.getInstance()
                    .showCaptcha(this.activity, "qq", "", "", this.activity.getCaptchaCallback());
        }
    }

    @Override
    public void onCaptchaCancel() {
        LoginFlowManager.getInstance()
                .showCaptcha(this.activity, "qq", "", "", this.activity.getCaptchaCallback());
    }
}
