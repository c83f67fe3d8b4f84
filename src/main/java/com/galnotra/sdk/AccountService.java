/*
 * Sends account requests (login, auto login, bind, verify code, password reset, phone association)
 * to the server and turns each answer into an event for ModuleManager's observers. post adds the
 * common params, runs the HTTP call on the thread pool and hands the code and body back on the
 * main handler, so every Answer and every notify runs on the main thread. Login and auto login
 * store the returned user in ConfigStore before notifying, while bind replaces only the token.
 * sendResult is how a screen broadcasts its outcome and closes.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.content.Intent;

import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.model.UserInfo;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.util.HttpUtils;
import com.galnotra.sdk.common.util.LogUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * The account requests to the server, each posting its result to ModuleManager's listeners under
 * its event. Login and bind results are one event: a screen registers the callback of its request.
 */
public class AccountService {
    /**
     * Event ids passed to notifyObservers; listeners such as CaptchaCallback filter on them. Bind
     * results reuse EVENT_LOGIN.
     */
    public static final int EVENT_LOGIN = 201;
    public static final int EVENT_AUTO_LOGIN = 203;
    public static final int EVENT_VERIFY_CODE = 204;
    public static final int EVENT_SMS_CODE = 205;
    public static final int EVENT_PASSWORD = 206;
    public static final int EVENT_CAPTCHA = 207;
    /**
     * Server code that means an activation code is needed before login can go on.
     */
    public static final int ERR_NEED_ACTIVATE = 109;
    private static final String TAG = "AccountService";

    public interface Answer {
        void onAnswer(int code, JSONObject data);
    }

    /**
     * Manager 0 is taken to be the ConfigStore; the cast throws if another type is registered
     * there.
     */
    private static ConfigStore store() {
        return (ConfigStore) ModuleManager.getInstance().getManager(0);
    }

    private static void notify(int event, Object... params) {
        ModuleManager.getInstance().notifyObservers(event, params);
    }

    public void post(final String path, final Map<String, String> params, final Answer answer) {
        final ModuleManager manager = ModuleManager.getInstance();
        // Common params are added on the calling thread, before the request is queued.
        manager.addCommonParams(params);
        manager.getThreadManager().getThreadPool().execute(() -> {
            JSONObject data = null;
            try {
                data = HttpUtils.post(manager.getContext(), path, params);
            } catch (Exception e) {
                LogUtils.w(TAG, "warning:", e);
            }
            // A failed or null call becomes an empty object, so optInt gives -1 and callers get a
            // failure code instead of null; for example, a network exception yields code -1.
            final JSONObject result = data == null ? new JSONObject() : data;
            // The answer is posted to the main handler, so callbacks may touch views.
            manager.getThreadManager().getMainHandler()
                    .post(() -> answer.onAnswer(result.optInt("code", -1), result));
        });
    }

    private static void saveUser(JSONObject data, LoginType type) {
        // Builds the user from app_uid, app_token, is_new_reg and ip; missing fields read as 0,
        // empty or false through the opt getters.
        store().setCurrentUser(new User(data.optLong("app_uid"), data.optString("app_token"), type,
                new UserInfo(data.optBoolean("is_new_reg"), data.optString("ip"))));
    }

    /**
     * Sends a screen's result as an SDK event of the type and ends the screen: the current user on
     * success, else the login type and the error code.
     */
    public static void sendResult(Activity activity, int type, boolean success, LoginType loginType, int errCode) {
        // The action is the package name plus the callback suffix, and setPackage limits delivery
        // to receivers in this app.
        Intent intent = new Intent(ActionRegistry.SDK_CALLBACK.getAction(activity));
        intent.setPackage(activity.getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("success", success);
        User user = store().getCurrentUser();
        // A success with no stored user falls to the else branch, so the broadcast carries success
        // true with only the given login type and code.
        if (success && user != null) {
            intent.putExtra("uid", user.getAppUid());
            intent.putExtra("token", user.getAppToken());
            intent.putExtra("login_type", user.getLoginType());
        } else {
            intent.putExtra("login_type", loginType);
            intent.putExtra("", errCode);
        }
        activity.sendBroadcast(intent);
        // The screen always ends here, whatever the result.
        activity.finish();
    }

    public void login(Map<String, String> params, final JSONObject savedProfile, final BaseLoginStrategy strategy) {
        // The put order sets precedence: strategy params first, then type and auth_type, then the
        // caller's params, which override any key they share. A stored activation code is put last
        // and wins.
        final Map<String, String> request = new HashMap<>();
        if (strategy != null) {
            request.putAll(strategy.getLoginParams());
            request.put("type", String.valueOf(strategy.getType().getLoginType()));
            request.put("auth_type", String.valueOf(strategy.getType().getAuthType()));
        }
        if (params != null) {
            request.putAll(params);
        }
        // A code saved by the activation dialog goes with each login for as long as it stays in
        // the store.
        if (store().contains("activate_code")) {
            request.put("activate_code", store().getString("activate_code"));
        }
        post("/account/login", request, (code, data) -> {
            if (code == 0) {
                // With a null strategy the user is saved with a null login type.
                saveUser(data, strategy == null ? null : strategy.getType());
            }
            final Activity activity = strategy == null ? null : strategy.getActivity();
            // On code 109 with a live activity the dialog decides. Result 3 reports the failure,
            // and any other result (confirm gives 1) retries the whole login with the same params,
            // now carrying the stored code.
            if (code == ERR_NEED_ACTIVATE && activity != null && !activity.isFinishing()) {
                new ActivationCodeDialog(activity, (dialog, result) -> {
                    if (result == 3) {
                        notify(EVENT_LOGIN, false, code, request, data);
                    } else {
                        login(params, savedProfile, strategy);
                    }
                }).show();
                // Returning here sends no second event; the dialog's callback notifies or retries.
                return;
            }
            // Event params: success, code, the request map and the answer body.
            notify(EVENT_LOGIN, code == 0, code, request, data);
        });
    }

    public void autoLogin(final User user) {
        final Map<String, String> request = new HashMap<>();
        request.put("app_uid", String.valueOf(user.getAppUid()));
        request.put("app_token", user.getAppToken());
        post("/account/auto_login", request, (code, data) -> {
            if (code == 0) {
                saveUser(data, user.getLoginType());
            }
            notify(EVENT_AUTO_LOGIN, code == 0, code, request, data);
        });
    }

    public void bind(Map<String, String> params, final BaseLoginStrategy strategy) {
        final User user = store().getCurrentUser();
        // Unlike login, strategy and params must be non-null here. The caller's params override
        // the strategy's, and then type and auth_type override both.
        final Map<String, String> request = new HashMap<>(strategy.getLoginParams());
        request.putAll(params);
        request.put("type", String.valueOf(strategy.getType().getLoginType()));
        request.put("auth_type", String.valueOf(strategy.getType().getAuthType()));
        if (user != null) {
            request.put("app_uid", String.valueOf(user.getAppUid()));
            request.put("app_token", user.getAppToken());
        }
        post("/account/bind", request, (code, data) -> {
            // On success the uid, login type and user info are kept and only the token is replaced
            // by the answer's; with no user logged in, nothing is saved.
            if (code == 0 && user != null) {
                store().setCurrentUser(new User(user.getAppUid(), data.optString("app_token"), user.getLoginType(),
                        user.userInfo));
            }
            notify(EVENT_LOGIN, code == 0, code, request, data);
        });
    }

    public void sendVerifyCode(String to, boolean phone) {
        final Map<String, String> request = new HashMap<>();
        // The key names the target: phone for numbers, account otherwise.
        request.put(phone ? "phone" : "account", to);
        // Event params: success, then -1 for a negative code or else 200, the raw code and the
        // request. For example, server code 3 gives false, 200, 3.
        post("/account/send_code", request,
                (code, data) -> notify(EVENT_VERIFY_CODE, code == 0, code < 0 ? -1 : HttpURLConnection.HTTP_OK, code, request));
    }

    public void resetPassword(String account, String password, String verifyCode, int type) {
        final Map<String, String> request = new HashMap<>();
        request.put("account", account);
        request.put("password", password);
        request.put("code", verifyCode);
        request.put("account_type", String.valueOf(type));
        // Event params: success, code and the request.
        post("/account/reset_password", request, (code, data) -> notify(EVENT_PASSWORD, code == 0, code, request));
    }

    public void associatePhone(String phone, String smsCode) {
        final Map<String, String> request = new HashMap<>();
        User user = store().getCurrentUser();
        if (user != null) {
            request.put("app_uid", String.valueOf(user.getAppUid()));
            request.put("app_token", user.getAppToken());
        }
        request.put("phone", phone);
        request.put("code", smsCode);
        // Same shape as the verify code event, plus the answer's phone_num and service_code, which
        // are empty strings when absent.
        post("/account/associate_phone", request, (code, data) -> notify(EVENT_SMS_CODE, code == 0,
                code < 0 ? -1 : HttpURLConnection.HTTP_OK, code, request, data.optString("phone_num"), data.optString("service_code")));
    }
}
