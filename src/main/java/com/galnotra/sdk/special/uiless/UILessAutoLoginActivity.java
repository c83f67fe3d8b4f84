/*
 * Runs an auto login without SDK screens and reports its outcome through
 * AccountService.sendResult, as type 3 for a plain login or type 4 in bind mode. The inherited
 * auto login ends in onAutoLoginSuccess or onAutoLoginFailed. Outside bind mode, a failure starts
 * a login with the lazily built strategy, and its result comes to loginCallback. In bind mode, a
 * success starts a bind whose result comes to bindCallback. Each callback is registered just
 * before its start and released in onDestroy.
 */
package com.galnotra.sdk.special.uiless;

import android.os.Bundle;

import com.galnotra.sdk.AccountService;
import com.galnotra.sdk.AutoLoginBindCallback;
import com.galnotra.sdk.AutoLoginCaptchaListener;
import com.galnotra.sdk.LoginFlowManager;
import com.galnotra.sdk.LoginResultCallback;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.StrategyFactory;
import com.galnotra.sdk.StrategyLoginHandler;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.activity.CommonAutoLoginActivity;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * UI-less auto login by the stored user's token, else the login of "login_type" (quick by default)
 * with the captcha on 135/136; in "bind_mode" that login is bound to the user. Reports type 3 (4).
 */
@NotifyLifeCycle
public class UILessAutoLoginActivity extends CommonAutoLoginActivity implements BaseLoginStrategy.PreLoginListener {

    /**
     * One map kept for the activity's life and handed out by getRequestParams; this class itself
     * never writes to it.
     */
    private final Map<String, String> requestParams = new HashMap<>();
    /**
     * Built with this activity, passed to showCaptcha by loginCallback and handed out by
     * getCaptchaCallback.
     */
    private final LoginFlowManager.CaptchaCallback captchaCallback = new AutoLoginCaptchaListener(this);
    private final LoginResultCallback bindCallback = new AutoLoginBindCallback(this);
    private final LoginResultCallback loginCallback = new LoginResultCallback() {
        @Override
        protected void onSuccess(int errCode, Map<String, String> params, JSONObject data) {
            finishWith(3, true, 0);
        }

        @Override
        protected void onFailure(int errCode, Map<String, String> params, JSONObject data) {
            // Codes 135 and 136 don't end the flow: the captcha opens with "qq" and two empty
            // strings, and what follows is left to captchaCallback. Any other code ends with a
            // type 3 failure carrying that code.
            if (errCode == 135 || errCode == 136) {
                LoginFlowManager.getInstance().showCaptcha(UILessAutoLoginActivity.this, "qq", "", "", captchaCallback);
            } else {
                finishWith(3, false, errCode);
            }
        }
    };
    private BaseLoginStrategy strategy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Chosen before super.onCreate runs, so the base class's setup already sees the
        // transparent theme.
        setTransparentTheme(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are released, although at most one of them may ever have been registered.
        unregisterCallback(loginCallback);
        unregisterCallback(bindCallback);
    }

    /**
     * Built once and reused, so startLogin, startBind, loginWithParams and bindWithParams all use
     * the same instance; a missing "login_type" falls back to TYPE_QUICK_LOGIN, and a null from
     * the factory is not kept, so the next call asks the factory again.
     */
    private BaseLoginStrategy strategy() {
        if (strategy == null) {
            LoginType type = (LoginType) getIntent().getSerializableExtra("login_type");
            strategy = StrategyFactory.createLoginStrategy(this, type == null ? LoginType.TYPE_QUICK_LOGIN : type, this);
        }
        return strategy;
    }

    @Override
    public void onAutoLoginSuccess(Map<String, String> responseMap) {
        // Without bind mode a success ends as type 3 at once; in bind mode a missing strategy ends
        // as a type 4 failure with -1.
        if (!isBindMode()) {
            finishWith(3, true, 0);
        } else if (strategy() == null) {
            finishWith(4, false, -1);
        } else {
            registerCallback(bindCallback, 0);
            strategy().startBind();
        }
    }

    @Override
    public void onAutoLoginFailed(int errCode, Map<String, String> responseMap) {
        // For example, with bind_mode false, a null strategy and errCode 7, this reports
        // finishWith(3, false, 7); in bind mode the same failure reports type 4.
        if (isBindMode() || strategy() == null) {
            finishWith(isBindMode() ? 4 : 3, false, errCode);
        } else {
            registerCallback(loginCallback, 0);
            strategy().startLogin();
        }
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public LoginFlowManager.CaptchaCallback getCaptchaCallback() {
        return captchaCallback;
    }

    /**
     * Read from the intent on each call; a missing extra means false.
     */
    public boolean isBindMode() {
        return getIntent().getBooleanExtra("bind_mode", false);
    }

    /**
     * Hands the shared strategy, which may be null, to manager 0's login with no second argument.
     */
    public void loginWithParams(Map<String, String> params) {
        ((StrategyLoginHandler) ModuleManager.getInstance().getManager(0)).login(params, null, strategy());
    }

    public void bindWithParams(Map<String, String> params) {
        ((AccountService) ModuleManager.getInstance().getHandler(6)).bind(params, strategy());
    }

    public void onBindSuccess() {
        finishWith(4, true, 0);
    }

    /**
     * A bind failure carries -1, whatever its cause.
     */
    public void onBindFailed() {
        finishWith(4, false, -1);
    }

    /**
     * Reports from this activity never name a login type.
     */
    private void finishWith(int type, boolean success, int errCode) {
        AccountService.sendResult(this, type, success, null, errCode);
    }

    /**
     * Nothing to do here: the strategy goes on by itself after a successful pre-login.
     */
    @Override
    public void onPreLoginSuccess(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy) {
    }

    /**
     * The failure's type follows bind mode, as in onAutoLoginFailed.
     */
    @Override
    public void onPreLoginFailed(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy) {
        finishWith(isBindMode() ? 4 : 3, false, errCode);
    }
}
