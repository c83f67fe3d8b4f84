/*
 * Logs in with the intent's "login_type" to switch accounts, reporting through
 * AccountService.sendResult as type 6 with that type. The result of startLogin reaches callback,
 * which is registered just before the login. onLoginSuccess and onLoginFailed only release it, and
 * the failure also keeps its code. The reports themselves come from notifySwitchSuccess and
 * notifySwitchFailed.
 */
package com.galnotra.sdk.special.uiless;

import android.os.Bundle;

import com.galnotra.sdk.AccountService;
import com.galnotra.sdk.LoginResultCallback;
import com.galnotra.sdk.StrategyFactory;
import com.galnotra.sdk.SwitchLoginCallback;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;

import java.util.Map;

/**
 * Switches the account by logging in with another login ("login_type") without SDK screens;
 * reports type 6.
 */
@NotifyLifeCycle
public class UILessSwitchLoginActivity extends BaseActivity implements BaseLoginStrategy.PreLoginListener {

    private final LoginResultCallback callback = new SwitchLoginCallback(this);
    private LoginType loginType;
    /**
     * Starts at -1, so a failure reported before any code is known, such as a null strategy,
     * carries -1. onLoginFailed and onPreLoginFailed overwrite it, and notifySwitchFailed reads
     * it.
     */
    private int errCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparentTheme(true);
        super.onCreate(savedInstanceState);
        loginType = (LoginType) getIntent().getSerializableExtra("login_type");
        // A missing "login_type" goes to the factory as null.
        BaseLoginStrategy strategy = StrategyFactory.createLoginStrategy(this, loginType, this);
        if (strategy == null) {
            notifySwitchFailed(loginType);
            return;
        }
        registerCallback(callback, 0);
        strategy.startLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCallback(callback);
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void onLoginSuccess() {
        unregisterCallback(callback);
    }

    public void onLoginFailed(int errCode) {
        // The code is kept so that a later notifySwitchFailed reports it instead of -1.
        unregisterCallback(callback);
        this.errCode = errCode;
    }

    public void notifySwitchSuccess(LoginType loginType) {
        AccountService.sendResult(this, 6, true, loginType, 0);
    }

    public void notifySwitchFailed(LoginType loginType) {
        AccountService.sendResult(this, 6, false, loginType, errCode);
    }

    @Override
    public void onPreLoginSuccess(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy) {
    }

    @Override
    public void onPreLoginFailed(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy) {
        // Stored before the report so that the report carries this pre-login's code.
        this.errCode = errCode;
        notifySwitchFailed(loginType);
    }
}
