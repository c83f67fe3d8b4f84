/*
 * Shares one instance for login steps driven from activities. showCaptcha asks the account handler
 * for a new captcha and, once the reply arrives, shows a dialog with a text field whose input and
 * the reply's randstr go to the callback. startVerifyService opens the verify screen with its
 * values as intent extras. onActivityResult rebroadcasts the activity's result as an event to
 * ModuleManager's observers.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.galnotra.sdk.base.activity.VerifyServiceActivity;

import java.util.HashMap;

/**
 * Steps of the login flows outside the strategies: the captcha, the verify service screen and the
 * activity results of the game's activity.
 */
public class LoginFlowManager {
    private static final LoginFlowManager INSTANCE = new LoginFlowManager();

    public interface CaptchaCallback {
        void onCaptchaResult(String ticket, String randstr);

        void onCaptchaCancel();
    }

    public static LoginFlowManager getInstance() {
        return INSTANCE;
    }

    public void showCaptcha(final Activity activity, String service, String appId, String extra,
            final CaptchaCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("service", service);
        ((AccountService) ModuleManager.getInstance().getHandler(6)).post("/captcha/new", params, (code, data) -> {
            // The reply can arrive after the activity has started closing. A dialog shown then
            // would fail, so the reply is dropped and the callback is never called.
            if (activity.isFinishing()) {
                return;
            }
            final EditText input = new EditText(activity);
            final String randstr = data.optString("randstr");
            // The dialog is not cancelable, so it closes only through its two buttons, and exactly
            // one callback method runs.
            AlertDialog dialog = DialogHelper.createBuilder(activity).setCancelable(false)
                    .setMessage(data.optString("captcha"))
                    .setView(input)
                    .setPositiveButton(R.string.lilith_sdk_abroad_common_confirm,
                            (d, which) -> callback.onCaptchaResult(input.getText().toString(), randstr))
                    .setNegativeButton(R.string.lilith_sdk_abroad_common_cancel, (d, which) -> callback.onCaptchaCancel())
                    .create();
            dialog.show();
        });
    }

    public void startVerifyService(Activity activity, String verifyServiceType, String context, String notifyUrl,
            String flag, Object extra) {
        Intent intent = new Intent(activity, VerifyServiceActivity.class);
        intent.putExtra("verify_service_type", verifyServiceType);
        intent.putExtra("context", context);
        intent.putExtra("notify_url", notifyUrl);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity != null) {
            // Event 100 carries the activity's class name, the value 7 and an array of the request
            // code, result code and data.
            ModuleManager.getInstance().notifyObservers(100, activity.getClass().getName(), 7,
                    new Object[]{requestCode, resultCode, data});
        }
    }
}
