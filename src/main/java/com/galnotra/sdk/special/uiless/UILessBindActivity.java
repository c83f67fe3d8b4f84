/*
 * Binds the intent's "login_type" to the current user from ConfigStore and reports the outcome
 * through AccountService.sendResult as type 4, with that login type. A strategy is made only when
 * a user exists and the requested type is given and differs from the user's own type. Otherwise a
 * failure with -1 is reported at once. The result of startBind reaches callback, which is
 * registered just before the bind and released in onDestroy.
 */
package com.galnotra.sdk.special.uiless;

import android.os.Bundle;

import com.galnotra.sdk.AccountService;
import com.galnotra.sdk.BindActivityLoginCallback;
import com.galnotra.sdk.BindResultCallback;
import com.galnotra.sdk.ConfigStore;
import com.galnotra.sdk.ModuleManager;
import com.galnotra.sdk.StrategyFactory;
import com.galnotra.sdk.base.BaseActivity;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.strategy.login.BaseLoginStrategy;
import com.galnotra.sdk.common.constant.LoginType;

import java.util.Map;

/**
 * Binds a login ("login_type") to the current user without SDK screens; reports type 4.
 */
@NotifyLifeCycle
public class UILessBindActivity extends BaseActivity implements BaseLoginStrategy.PreLoginListener {

    private final BindResultCallback callback = new BindActivityLoginCallback(this);
    private LoginType loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparentTheme(true);
        super.onCreate(savedInstanceState);
        loginType = (LoginType) getIntent().getSerializableExtra("login_type");
        User user = ((ConfigStore) ModuleManager.getInstance().getManager(0)).getCurrentUser();
        BaseLoginStrategy strategy = null;
        // For example, a user who signed in with type X asking to bind X gets no strategy, so the
        // bind fails with -1; the factory may also return null for a valid type.
        if (user != null && loginType != null && loginType != user.getLoginType()) {
            strategy = StrategyFactory.createLoginStrategy(this, loginType, this);
        }
        if (strategy == null) {
            // loginType may be null here, and it is reported as it is.
            onLoginFailed(loginType, -1);
            return;
        }
        registerCallback(callback, 0);
        strategy.startBind();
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
        AccountService.sendResult(this, 4, true, loginType, 0);
    }

    /**
     * The parameter shadows the field, so the report names whichever type the caller passes.
     */
    public void onLoginFailed(LoginType loginType, int errCode) {
        AccountService.sendResult(this, 4, false, loginType, errCode);
    }

    @Override
    public void onPreLoginSuccess(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy) {
    }

    /**
     * A pre-login failure ends the bind and carries the pre-login's code.
     */
    @Override
    public void onPreLoginFailed(int errCode, Map<String, String> valueMap, BaseLoginStrategy strategy) {
        onLoginFailed(loginType, errCode);
    }
}
