/*
 * Runs a captcha that a web page asked for, over a translucent window. On create it flags the SDK
 * as captcha-ing, registers its observer and asks LoginFlowManager to show the captcha for the
 * intent's verify_service_type and context. A solved captcha is posted to the path of notify_url.
 * That answer, or a cancel, goes to observers as EVENT_CAPTCHA, and notifyResult broadcasts the
 * outcome inside this package with the caller's flag.
 */
package com.galnotra.sdk.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galnotra.sdk.AccountService;
import com.galnotra.sdk.ActionRegistry;
import com.galnotra.sdk.CaptchaCallback;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.LoginFlowManager;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.VerifyServiceCallback;
import com.galnotra.sdk.base.BaseActivity;

import java.util.HashMap;

/**
 * The verify service a web page asks for: a captcha checked at its notify address; the result goes
 * to the verify receiver (type 1005).
 */
public class VerifyServiceActivity extends BaseActivity implements LoginFlowManager.CaptchaCallback {

    private final CaptchaCallback observer = new VerifyServiceCallback(this);

    public CaptchaCallback getObserver() {
        return observer;
    }

    public void notifyResult(boolean success, String token, String notifyInfo,
            int errCode) {
        // setPackage limits delivery to receivers in this app.
        Intent intent = new Intent(ActionRegistry.VERIFY.getAction(this));
        intent.setPackage(getPackageName());
        intent.putExtra("type", 1005);
        intent.putExtra("success", success);
        // A null token or notify info becomes an empty string, so receivers always read a string.
        intent.putExtra("token", token == null ? "" : token);
        intent.putExtra("notify_result", notifyInfo == null ? "" : notifyInfo);
        intent.putExtra("error_code", errCode);
        // The flag from the starting intent is sent back with the result.
        intent.putExtra("flag", getIntent().getStringExtra("flag"));
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparentTheme(true);
        super.onCreate(savedInstanceState);
        LilithSDK.getInstance().isCaptchaing = true;
        registerCallback(observer, 0);
        LoginFlowManager.getInstance().showCaptcha(this, getIntent().getStringExtra("verify_service_type"), "",
                getIntent().getStringExtra("context"), this);
    }

    @Override
    public void onCaptchaResult(String ticket, String randstr) {
        // The map is final so the post callback can pass the same params to observers; the event
        // carries success (code 0), the code, these params and the answer data.
        final HashMap<String, String> params = new HashMap<>();
        params.put("captcha_ticket", ticket);
        params.put("captcha_randstr", randstr);
        // String.valueOf turns a missing context into the text "null" rather than a null value.
        params.put("context", String.valueOf(getIntent().getStringExtra("context")));
        // Only the path of notify_url is kept, and the post goes through AccountService, so the
        // URL's host is not used.
        String path = Uri.parse(String.valueOf(getIntent().getStringExtra("notify_url"))).getPath();
        ((AccountService) ModuleManager.getInstance().getHandler(6)).post(path, params,
                (code, data) -> ModuleManager.getInstance().notifyObservers(AccountService.EVENT_CAPTCHA, code == 0,
                        code, params, data));
    }

    @Override
    public void onCaptchaCancel() {
        // A cancel reports failure with code -1 and no params or data.
        ModuleManager.getInstance().notifyObservers(AccountService.EVENT_CAPTCHA, false, -1, null, null);
    }
}
